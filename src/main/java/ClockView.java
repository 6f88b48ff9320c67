/*
 * Shows the current time as an HH:MM or HH:MM:SS string that is refreshed on each timer tick. It
 * is drawn either as centred text (mode 1) or as large glyphs drawn through paintCommands (mode
 * 2). onTick rebuilds timeText and requests a repaint. paintContent fills the area with
 * borderColor and draws in fillColor. setShowSeconds ties the seconds field to the tick period.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

public final class ClockView extends TimedItem
{
    /* mode:
	1 - text clock
	2 - large drawn digits
    */
    public int   mode;

    /**
     * Left and right margin for mode 2; it is subtracted twice from the width the glyphs share.
     */
    public int   offsetX;
    /**
     * When positive, this sets the glyph height in mode 2 as a percentage of the width left after
     * margins; otherwise the full content height is used.
     */
    public int   widthPercent;

    private boolean showSeconds;

    private String  timeText;


    public ClockView(final ItemCanvas display, final int x, final int y, final int width, final int height)
    {
	super(display, x, y, width, height);

	setShowSeconds(false);
	mode = 1;

	// Builds timeText at once so the first paint has a string to draw.
	onTick();
    }

    public ClockView(final ItemCanvas display)
    {
	this(display, 0, 0, 0, 0);
    }

    public final void onTick()
    {
	final Calendar  calendar = Calendar.getInstance();
	final int hr = calendar.get(Calendar.HOUR_OF_DAY);
	final int min = calendar.get(Calendar.MINUTE);
	String h = Integer.toString(hr);

	if (h.length() == 1)
	    h = "0" + h;

	String m = Integer.toString(min);

	if (m.length() == 1)
	    m = "0" + m;

	// Zero padding keeps the width fixed, e.g. 9 h 5 min becomes "09:05".
	timeText = h + ':' + m;

	if (showSeconds) {
	    String s = Integer.toString(calendar.get(Calendar.SECOND));

	    if (s.length() == 1)
		s = "0" + s;

	    timeText = timeText + ':' + s;
	}

	repaintArea();
    }

    public final void paintContent(final Graphics g)
    {
	synchronized (g) {
	    g.setColor(super.borderColor);
	    g.fillRect(0, 0, contentWidth, contentHeight);

	    g.setColor(super.fillColor);

	    if (mode == 1)
		drawTime(g);
	    else
	    if (mode == 2)
		drawDigits(g);
	}
    }

    private void drawTime(final Graphics g)
    {
	g.drawString(timeText,
		     contentWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawDigits(final Graphics g)
    {
	final int	expand = showSeconds ? 5 : 0;
	int		cx = 0;
	final int	spacing = 16;
	/* advances are kept in 1/16 pixel units */
	final int	h1 = spacing * (contentWidth - (offsetX << 1)) / (9 + expand);
	final int	w1 = h1 << 1;

	int		h = contentHeight;
	int	y = 0;

	if (widthPercent > 0) {
	    // E.g. a usable width of 90 and widthPercent 40 give h 36; with contentHeight 60 the
	    // glyphs start at y 12.
	    h = (contentWidth - (offsetX << 1)) * widthPercent / 100;

	    if (h > contentHeight)
		h = contentHeight;

	    y = (contentHeight - h) >> 1;
	}

	g.setColor(fillColor);

	for (int i = 0; i < timeText.length(); i++) {
	    final char ch = timeText.charAt(i);

	    if ((ch >= '0') && (ch <= '9')) {
		paintCommands(g, 7 + ch - '0', offsetX + (cx >> 4), y, w1 >> 4, h);

		cx += w1;
	    } else
	    if (ch == ':') {
		// The colon is drawn in a digit-wide box but advances only half that width.
		paintCommands(g, 17, offsetX + (cx >> 4), y, w1 >> 4, h);

		cx += h1;
	    }
	}
    }

    public final void setShowSeconds(final boolean showSeconds)
    {
	this.showSeconds = showSeconds;
	// Ticks every 1000 when seconds are shown, otherwise every 30000, and running is set either
	// way.
	final int	interval = showSeconds ? 1000 : 30000;

	super.running = true;
	super.period = interval;
    }

    public final int computeHeight()
    {
	int		height = fontHeight;

	if (mode == 2)
	    height = 0;

	return height;
    }
}
