import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling list of ListItems, one row of fontHeight each: the track list, the body of a form and
 * the pop-up menu of a canvas. Up and down move the selection, select activates the item.
 */
public class Button extends TimedItem {
    public Vector items = new Vector();
    public int selected = 0;
    public int height;

    // First row shown
    private int top = 0;

    public Button(ItemCanvas canvas, int x, int y, int w, int h) {
        super(canvas, x, y, w, h);
        height = fontHeight;
    }

    public Button(ItemCanvas canvas) {
        this(canvas, 0, 0, 0, 0);
    }

    /**
     * Shows a new list with the first item selected.
     */
    public final void setItems(Vector list) {
        items = list;
        selected = 0;
        top = 0;
    }

    public final void select(int index) {
        selected = index;
        refresh();
    }

    public final void refresh() {
        repaintArea();
    }

    /**
     * @return the selected item, null when the list is empty
     */
    public final ListItem getCurrentItem() {
        if (items.size() == 0) {
            return null;
        }
        return (ListItem) items.elementAt(selected);
    }

    public final String getCurrentText() {
        return getCurrentItem().getTitle();
    }

    public void paintContent(Graphics g) {
        g.setFont(font);
        g.setColor(borderColor);
        g.fillRect(0, 0, contentWidth, contentHeight);
        // Scrolls so that the selected row is on screen.
        int rows = contentHeight / height;
        if (selected < top) {
            top = selected;
        } else if (rows > 0 && selected >= top + rows) {
            top = selected - rows + 1;
        }
        for (int i = top; i < items.size() && (i - top) * height < contentHeight; i++) {
            ListItem item = (ListItem) items.elementAt(i);
            int y = (i - top) * height;
            g.setColor(fillColor);
            if (i == selected) {
                g.fillRect(0, y, contentWidth, height);
                g.setColor(borderColor);
            }
            if (item.isSelected()) {
                item.paint(g, this, 0, y, i == selected ? idleCount : 0);
            } else {
                g.drawString(item.getTitle(), 0, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public void onAnimate(int keyCode) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        ListItem item = getCurrentItem();
        if (keyCode == -1 || keyCode == -6) {
            // Wraps at both ends; a held key repeats through the animation timer.
            selected = (selected + (keyCode == -1 ? count - 1 : 1)) % count;
            requestRepaint();
            enableAnimation();
        } else if (keyCode == -20) {
            if (item.isFocusable()) {
                requestRepaint();
            } else {
                host.onCallback(item);
            }
        } else if (item.isSelectable() && item.handleCommand(keyCode, this)) {
            requestRepaint();
        }
        for (int i = 0; i < items.size(); i++) {
            if (((ListItem) items.elementAt(i)).shortcutKey == keyCode) {
                host.onCallback(items.elementAt(i));
            }
        }
    }

    public int computeWidth() {
        int width = 0;
        for (int i = 0; i < items.size(); i++) {
            width = Math.max(width, font.stringWidth(((ListItem) items.elementAt(i)).getTitle()));
        }
        return width + fontHeight;
    }

    public int computeHeight() {
        return items.size() * height;
    }
}
