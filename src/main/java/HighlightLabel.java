import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text list entry that underlines a single run of selected characters.
 */
public final class HighlightLabel extends TextItem
{
    /**
     * The index of the first selected character.
     */
    private int selectionStart;
    /**
     * The number of selected characters.
     */
    private int selectionLength;
    
    /**
     * Construct a new highlight label.
     *
     * @param caption the text to show
     */
    public HighlightLabel(final String caption)
    {
        super(caption);
        this.text = caption;
        this.selectionStart = 0;
        this.selectionLength = 0;
    }
    
    /**
     * Set the selected substring.
     *
     * @param offset the number of leading characters to unselect
     * @param length the number of characters to draw selected
     */
    public final void setSelection(final int offset, final int length)
    {
        // Nothing is checked here. paint() deals with a run that extends past the text.
        this.selectionStart = offset;
        this.selectionLength = length;
    }
    
    /**
     * @return always true
     */
    public final boolean isSelected()
    {
        // This label always reports itself as selected.
        return true;
    }
    
    /**
     * Draw the text and underline the selected characters.
     *
     * @param g the graphics object to paint with
     * @param list the list that provides the line height
     * @param left the left-most drawing location
     * @param top the top drawing location
     * @param textWidth the available paint width
     */
    public final void paint(final Graphics g, final Button list, final int left, final int top, final int textWidth)
    {
        int height = list.height;
        // The text is drawn 1 px in from left, and the underline uses the same offset so the two
        // line up.
        g.drawString(super.text, left + 1, top, 0);
        if (this.selectionLength > 0)
        {
            final Font font = g.getFont();
            final int start = font.substringWidth(super.text, 0, this.selectionStart);
            // The fallback width is 6 px, used when start plus length runs past the end of the
            // text.
            int end = 6;
            if (this.selectionStart + this.selectionLength <= super.text.length())
            {
                // end is the width of the selected run, not an x position. The line below adds it
                // to start.
                end = font.substringWidth(super.text, this.selectionStart, this.selectionLength);
            }
            // underline the selected run
            g.drawLine(left + 1 + start, top + height - 1, left + 1 + start + end, top + height - 1);
        }
    }
}
