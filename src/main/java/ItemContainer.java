/*
 * Holds UiComponents in a Vector and places them inside a given rectangle according to layoutMode.
 * layoutItems first sets the container's own size: mode 5 takes the whole rectangle, and other
 * modes measure their visible children through computeSize. It then sets the origin. In modes 3, 4
 * and 5 it calls distributeItems, which lays the visible children side by side across the width.
 * addItemAt stores a preferred size on the component, and distributeItems reads it back through
 * getPrefWidth.
 */
import java.util.Vector;

public final class ItemContainer extends Vector {
    public int layoutMode;
    private int originX;
    private int originY;
    public int width;
    public int height;

    public ItemContainer(int mode) {
        layoutMode = mode;
    }

    /**
     * Добавление элемента в контейнер
     *
     * @param component элемент
     */
    public final void addItem(UiComponent component) {
        addElement(component);
    }

    /**
     * Позиционирование элемента в контейнере
     *
     * @param component элемент
     * @param preferredWidth предельная ширина
     * @param preferredHeight предельная высота
     */
    public final void addItemAt(UiComponent component, int preferredWidth, int preferredHeight) {
        addItem(component);
        component.setPrefSize(preferredWidth, preferredHeight);
    }

    /**
     * Расчет размеров контейнера
     *
     * @param containerWidth
     * @param containerHeight
     */
    private void computeSize(int containerWidth, int containerHeight) {
        // In modes 3, 4 and 5 the width is the full available width. In other modes it is the
        // widest visible child's outer width, or 0 when no child is visible.
        if (hasFixedHeight()) {
            width = containerWidth;
        } else {
            int maxWidth = 0;
            int w;
            for (int i = 0; i < size(); i++) {
                UiComponent component;
                if ((component = (UiComponent) elementAt(i)) != null && component.visible &&
                        (w = component.getOuterWidth()) > maxWidth)
                    maxWidth = w;
            }
            width = maxWidth;
        }
        // Modes 1, 2 and 5 take the full available height. Other modes use the tallest visible
        // child, and fall back to the available height when no visible child has any height.
        if (hasFixedWidth()) {
            height = containerHeight;
        } else {
            int maxHeight = 0;
            int h;
            for (int j = 0; j < size(); j++) {
                UiComponent component;
                if ((component = (UiComponent) elementAt(j)) != null && component.visible &&
                        (h = component.getOuterHeight()) > maxHeight)
                    maxHeight = h;
            }
            if (maxHeight == 0)
                maxHeight = containerHeight;
            height = maxHeight;
        }
    }

    /**
     * Управление макетом внутренних элементов
     *
     * @param containerX
     * @param containerY
     * @param containerWidth
     * @param containerHeight
     */
    public final void layoutItems(int containerX, int containerY, int containerWidth, int containerHeight) {
        if (layoutMode == 5) {
            width = containerWidth;
            height = containerHeight;
        } else
            computeSize(containerWidth, containerHeight);
        if (layoutMode == 1)
            originX = containerX;
        else
            originX = (containerX + containerWidth - width);
        originX = containerX;
        // Mode 3 pins the container to the top of the rectangle; other modes align its bottom
        // edges, e.g. y 10, rectangle height 50, container height 20 gives originY 40.
        if (layoutMode == 3)
            originY = containerY;
        else
            originY = (containerY + containerHeight - height);
        if (hasFixedHeight())
            distributeItems();
    }

    /**
     * Признак наличия фиксированной ширины
     *
     * @return
     */
    public final boolean hasFixedWidth() {
        return layoutMode == 1 || layoutMode == 2 || layoutMode == 5;
    }

    /**
     * Признак наличия фиксированной высоты
     *
     * @return
     */
    public final boolean hasFixedHeight() {
        return layoutMode == 3 || layoutMode == 4 || layoutMode == 5;
    }

    /**
     * Распределение внутренних элементов
     */
    private void distributeItems() {
        // First pass: each visible child with a preferred width uses that width up from freeWidth.
        // Children without one are counted as flexible and share whatever is left.
        int flexibleCount = 0;
        int remainingSpace = 0;
        int freeWidth = width;
        int i;
        for (i = 0; i < size(); i++) {
            UiComponent component;
            if ((component = (UiComponent) elementAt(i)) != null && component.visible) {
                int prefWidth;
                if ((prefWidth = component.getPrefWidth()) > 0)
                    freeWidth -= prefWidth;
                else
                    flexibleCount++;
            }
        }
        // Prevents a division by zero when every visible child has a fixed width.
        if (flexibleCount == 0)
            flexibleCount = 1;
        // ширины считаются в тысячных долях пикселя, чтобы распределить остаток
        int spacePerItem = 1000 * freeWidth / flexibleCount;
        int offset = 0;
        int gap = 0;
        for (i = 0; i < size(); i++) {
            UiComponent component1;
            int itemWidth;
            if ((component1 = (UiComponent) elementAt(i)) == null || !component1.visible)
                continue;
            // Fixed-width children after the first get one extra pixel, which the gap taken off
            // below offsets.
            if ((itemWidth = 1000 * component1.getPrefWidth()) == 0) {
                itemWidth = spacePerItem;
            } else if (i > 0) {
                itemWidth += 1000;
            }
            // The last child is narrowed by one pixel if it would otherwise end past the container
            // width.
            if (i == size() - 1 && offset / 1000 + gap + itemWidth / 1000 - gap > width)
                itemWidth -= 1000;
            component1.setBounds(originX + offset / 1000 + gap, originY, itemWidth / 1000 - gap, height);
            // gap is the one-pixel separator before the next child. It is dropped when the
            // thousandths carried so far plus this child's fraction exceed a whole pixel. For
            // width 100 and three flexible children, spacePerItem is 33333, and the children land
            // at x 0, 34 and 67 with widths 33, 32 and 32.
            if ((offset % 1000) + itemWidth % 1000 > 1000)
                gap = 0;
            else
                gap = 1;
            offset += itemWidth;
        }
    }
}
