import javax.microedition.lcdui.Graphics;

/**
 * Progress bar shows the status of a task by filling a colored rectangle
 * over a background rectangle.
 */
public final class ProgressBar extends UiComponent
{
    /**
     * The position value that should be displayed.
     */
    private int value = 0;
    /**
     * The minimum position value. Default: 0.
     */
    private int minimum = 0;
    /**
     * The maximum position value. Default: 100.
     */
    private int maximum = 0;
    
    /**
     * Construct a new progress bar.
     *
     * @param item the parent canvas
     * @param left the location of the left edge
     * @param top the location of the top edge
     * @param width the size of the component
     * @param height the size of the component
     */
    public ProgressBar(final ItemCanvas item, final int left, final int top, final int width, final int height)
    {
        // These assignments set the 0..100 range, so value is read as a count out of 100 unless
        // the range is changed.
        super(item, left, top, width, height);
        this.value = 0;
        this.minimum = 0;
        this.maximum = 100;
    }
    public ProgressBar(final ItemCanvas item)
    {
        this(item, 0, 0, 0, 0);
    }
    
    /**
     * Draw the empty box and fill it with the primary color.
     */
    public final void paintContent(final Graphics g)
    {
        synchronized (g)
        {
            // The whole content area is filled in the border color first and then overdrawn from
            // the left with the fill.
            g.setColor(this.borderColor);
            g.fillRect(0, 0, this.contentWidth, this.contentHeight);
            g.setColor(this.fillColor);
            // The fill width scales value to the content width. For example, value 25 on a 200 px
            // bar with range 0..100 gives 25*200/100 = 50 px. The minimum is not subtracted from
            // value.
            g.fillRect(0, 0, this.value*this.contentWidth/(this.maximum-this.minimum), this.contentHeight);
        }
    }

    /**
     * Set the filling bar level and schedule a repaint.
     *
     * @param value the new value
     */
    public final void setValue(final int value)
    {
        // Only stores the value and requests a repaint. The new width is computed at the next
        // paint.
        this.value = value;
        this.repaintArea();
    }
}
