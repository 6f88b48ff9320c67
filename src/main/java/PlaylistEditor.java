/*
 * Edits a list of strings kept in the settings table under listKey. The constructor loads them
 * lowercased into the body list. The menu either opens a TextEntry to add, copy or edit an entry,
 * or deletes the current one. A finished TextEntry comes back through onCallback, where its state
 * chooses between appending an item and replacing the current item's text. confirm writes the body
 * items back as a String array.
 */
import java.util.Vector;

public final class PlaylistEditor extends TextInputForm {
    private SettingsTable store;
    private TextItem addButton;
    private TextItem copyButton;
    private TextItem editButton;
    private TextItem deleteButton;
    private String listKey;
    private String defaultName;

    public PlaylistEditor(ItemCanvas canvas, String listName, String key, String defaultString) {
        super(canvas, listName);
        store = super.settings;
        listKey = key;
        defaultName = defaultString;

        Vector vector = new Vector();
        // The store must already hold a String array under listKey, since its length is read
        // directly.
        String files[] = (String[]) store.get(listKey);
        for (int i = 0; i < files.length; i++) {
            vector.addElement(new TextItem(files[i].toLowerCase()));
        }
        super.body.setItems(vector);

        addButton = new TextItem(LocaleStrings.lookup("sead"));
        copyButton = new TextItem(LocaleStrings.lookup("seac"));
        editButton = new TextItem(LocaleStrings.lookup("seed"));
        deleteButton = new TextItem(LocaleStrings.lookup("sede"));
        Vector menuItems = new Vector();
        menuItems.addElement(editButton);
        menuItems.addElement(addButton);
        menuItems.addElement(copyButton);
        menuItems.addElement(deleteButton);
        showMenu(menuItems);
    }

    /**
     * Подтверждение и сохранение изменений
     *
     */
    public final void confirm() {
        super.confirm();
        Vector bodyItems = super.body.items;
        String names[] = new String[bodyItems.size()];
        for (int ii = 0; ii < bodyItems.size(); ii++) {
            names[ii] = ((TextItem) bodyItems.elementAt(ii)).text;
        }
        // Saved order matches the body list order, including appended and deleted items.
        store.put(listKey, names);
    }

    /**
     * Команда сборки формы на основе действий пользователя
     *
     * @param obj Идентификатор действия
     */
    public final void onCallback(Object obj) {
        super.onCallback(obj);
        if (obj == addButton) {
            // Add starts from defaultName and copy from the current item's text. Both leave the
            // entry's state at 0, so their result is appended.
            new TextEntry(this, defaultName).showSelf();
            hideMenu();
        }
        if (obj == copyButton && super.body.getCurrentItem() != null) {
            new TextEntry(this, super.body.getCurrentText()).showSelf();
            hideMenu();
        }
        // The editButton entry opens with state 1, so its result replaces the current item.
        if (obj == editButton && super.body.items.size() > 0) {
            TextEntry textEntry = new TextEntry(this, super.body.getCurrentText());
            textEntry.state = 1;
            textEntry.showSelf();
            hideMenu();
        }
        if (obj == deleteButton && super.body.items.size() > 0) {
            Vector vector = super.body.items;
            int index = super.body.selected;
            vector.removeElementAt(index);
            super.body.setItems(vector);
            // After a delete, the previous item is selected. When index 0 is removed, no select
            // call is made.
            if (index > 0)
                super.body.select(index - 1);
            super.body.refresh();
            hideMenu();
        }
        if (obj instanceof TextEntry) {
            TextEntry entry = (TextEntry) obj;
            String s = entry.text.toLowerCase();
            // An empty result is ignored, so it neither adds a blank item nor clears the current
            // one.
            if (s.length() > 0) {
                Vector vector1 = super.body.items;
                if (entry.state == 0) {
                    vector1.addElement(new TextItem(s));
                    super.body.setItems(vector1);
                    super.body.select(vector1.size() - 1);
                } else {
                    super.body.getCurrentItem().setText(s);
                }
                super.body.refresh();
            }
        }
    }
}
