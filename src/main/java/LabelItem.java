import javax.microedition.lcdui.Graphics;

public final class LabelItem extends UiComponent {
    public String text;
    public int alignment;

    public LabelItem(ItemCanvas canvas, int x, int y, int w, int h, String text) {
        super(canvas, x, y, w, h);
        this.alignment = 0;
        this.text = text;
    }

    public LabelItem(ItemCanvas canvas, String text) {
        this(canvas, 0, 0, 0, 0, text);
    }


    /**
     * Форматированный вывод текста с заданным выравниваением (прокрученный, по центру, по правому краю)
     *
     * @param graphics
     */
    public final void paintContent(Graphics graphics) {
        // The background is filled with borderColor and the text is drawn in fillColor.
        synchronized (graphics) {
            graphics.setColor(borderColor);
            graphics.fillRect(0, 0, contentWidth, contentHeight);
            graphics.setColor(fillColor);
            // 0 scrolls long text, 1 centres with HCENTER|TOP (17), 2 right-aligns with RIGHT|TOP
            // (24); other values draw only the background.
            if (alignment == 0) {
                // бегущая строка, если текст не помещается
                UiComponent.drawScrolledText(this, graphics, text, 0, 0, 0, 0, idleCount);
            } else if (alignment == 1) {
                // выравнивание по центру
                graphics.drawString(text, contentWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
            } else if (alignment == 2) {
                // выравнивание по правому краю
                graphics.drawString(text, contentWidth - 1, 0, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    /**
     * Установка текста
     *
     * @param s текст
     */
    public final void setText(String s) {
        // Null becomes an empty string, so computeWidth and drawing never receive null.
        if (s == null)
            s = "";
        text = s;
        resetIdle();
        repaintArea();
    }

    /**
     * Вычисление ширины текста
     *
     * @return ширина текста
     */
    public final int computeWidth() {
        return font.stringWidth(text);
    }

    /**
     * Вычисление высоты текста
     *
     * @return высота текста
     */
    public final int computeHeight() {
        // Height is always one text line, whatever the text is.
        return fontHeight;
    }
}
