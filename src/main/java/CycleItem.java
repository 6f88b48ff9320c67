import javax.microedition.lcdui.Graphics;

/**
 * Check box that cycles through states 0..maxState: 0 draws an empty box, 1 a filled box, 2 a box
 * filled only on its left part.
 */
public class CycleItem extends ListItem {
    public String text;
    public int state;
    public boolean checked;
    public int maxState;

    public CycleItem(String label, int states) {
        text = label;
        state = 0;
        checked = false;
        maxState = states;
    }

    /**
     * Проверяет, активен ли пункт списка
     *
     * @return true
     */
    public final boolean isSelected() {
        return true;
    }

    /**
     * Универсальный метод для отрисовки пунктов списка
     *
     * @param graphics
     * @param listcanvas
     * @param x
     * @param y
     * @param idleCount
     */
    public final void paint(Graphics graphics, Button listcanvas, int x, int y, int idleCount) {
        // Box size scales with font height: fontHeight 16 gives an 8 px box inset 4 px, and the
        // text starts 16 px right of x.
        int border = listcanvas.fontHeight;
        int cornerSize = border >> 2;
        int size = border >> 1;
        graphics.drawRect(x + cornerSize, y + cornerSize, size, size);
        if (state == 1) {
            graphics.fillRect(x + cornerSize, y + cornerSize, size, size);
        } else if (state == 2) {
            graphics.fillRect(x + cornerSize, y + cornerSize, cornerSize + 1, size);
        }
        if (checked) {
            graphics.drawRect(x + cornerSize - 2, y + cornerSize - 2, size + 4, size + 4);
        }
        UiComponent.drawScrolledText(listcanvas, graphics, text, x + border, y, 0, border, idleCount);
    }

    /**
     * Переключение состояния элемента по кругу
     *
     * @return true
     */
    public boolean isFocusable() {
        // Each call advances the state and wraps to 0 after maxState.
        state++;
        if (state > maxState) {
            state = 0;
        }
        return true;
    }
}
