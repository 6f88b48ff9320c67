import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Lock screen whose menu items replay key codes through the parent PlayerScreen.
 */
public final class LightSettings extends SettingsScreen {
    private AnimatedIndicator statusIcon;
    private LabelItem titleLabel;
    private LabelItem authorLabel;
    private TextItem onItem;
    private TextItem dimItem;
    private TextItem offItem;
    private boolean dirty;

    public LightSettings(PlayerScreen screen) {
        // Each menu item's shortcutKey is the key code passed to the parent in onCallback: the '8',
        // '0' and '*' keys.
        super(screen);
        // default set
        onItem = new TextItem(LocaleStrings.lookup("lsnx"));
        onItem.shortcutKey = Canvas.KEY_NUM8;
        dimItem = new TextItem(LocaleStrings.lookup("lsst"));
        dimItem.shortcutKey = Canvas.KEY_NUM0;
        offItem = new TextItem(LocaleStrings.lookup("lsun"));
        offItem.shortcutKey = Canvas.KEY_STAR;

        Vector menuItems = new Vector();
        menuItems.addElement(onItem);
        menuItems.addElement(dimItem);
        menuItems.addElement(offItem);
        showMenu(menuItems);
        // select colors
        int colorScheme;
        // ls_colors 0, the default, gives black on white and 1 gives white on black; other values
        // keep the inherited colors.
        if ((colorScheme = super.settings.getInt("ls_colors", 0)) == 0) {
            super.backColor = 0xffffff;
            super.foreColor = 0;
        } else if (colorScheme == 1) {
            super.backColor = 0;
            super.foreColor = 0xffffff;
        }
    }

    /**
     * Создание элементов формы
     *
     */
    public final void buildItems() {
        // Two rows in mode-4 containers: an indicator with the title, then the state indicator
        // with the author. Both must exist before setStatus or setMetadata is called.
        ItemContainer container = super.overlays.addCell(4);
        AnimatedIndicator item = new AnimatedIndicator(this);
        // This indicator stays at frame 24; only statusIcon follows setStatus.
        item.setFrame(24);
        super.addItem(item, container, item.fontHeight, 0);
        titleLabel = new LabelItem(this, "");
        super.addItem(titleLabel, container);
        ItemContainer container1 = super.overlays.addCell(4);
        item = new AnimatedIndicator(this);
        statusIcon = item;
        super.addItem(item, container1, item.fontHeight, 0);
        authorLabel = new LabelItem(this, "");
        super.addItem(authorLabel, container1);
        super.buildItems();
    }

    /**
     * Установка состояния воспроизведения
     *
     * @param state
     */
    public final void setStatus(int state) {
        statusIcon.setFrame(state);
    }

    /**
     * Установка метаданных
     *
     * @param hashtable таблица метаданных
     */
    public final void setMetadata(Hashtable hashtable) {
        // A null table leaves the labels unchanged; a missing key becomes empty text through
        // LabelItem.setText.
        if (hashtable != null) {
            authorLabel.setText((String) hashtable.get("author"));
            titleLabel.setText((String) hashtable.get("title"));
            authorLabel.repaintArea();
            titleLabel.repaintArea();
        }
    }

    /**
     * Команда сборки формы на основе действий пользователя
     *
     * @param obj Идентификатор действия
     */
    public final void onCallback(Object obj) {
        super.onCallback(obj);
        if (obj == offItem) {
            super.returnToParent();
        } else if (obj == onItem || obj == dimItem) {
            PlayerScreen player;
            TextItem item = (TextItem) obj;
            player = (PlayerScreen) super.parent;
            hideMenu();
            player.handleKey(item.shortcutKey);
        }
    }

    /**
     * Пометка о необходимости обновить подсветку при следующем показе формы
     *
     */
    public final void markDirty() {
        dirty = true;
    }

    /**
     * Показ формы
     *
     */
    public final void showNotify() {
        super.showNotify();
        // The backlight is refreshed once per markDirty, on the next show.
        if (dirty) {
            super.parent.resetBacklight();
        }
        dirty = false;
    }

    /**
     * Обработка нажатий клавиш
     *
     * @param code код нажатой клавиши
     */
    public final void keyPressed(int code) {
        super.keyPressed(code);
        int level;
        // Every key press reapplies a positive ls_backlight level; 0 leaves the backlight alone.
        if (super.settings != null &&
                (level = super.settings.getInt("ls_backlight", 0)) > 0) {
            super.parent.flashBacklight(level);
        }
    }
}
