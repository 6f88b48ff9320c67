/*
 * Paints a backdrop of two fans of lines across a borderColor fill. The endpoints are random and
 * drawn fresh on each paint, and the lines shade from the background colour toward fillColor.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class NoiseBackground extends UiComponent
{
    public NoiseBackground(final ItemCanvas display, final int x, final int y, final int width, final int height)
    {
	super(display, x, y, width, height);
    }

    public NoiseBackground(final ItemCanvas display)
    {
	this(display, 0, 0, 0, 0);
    }

    public final void paintContent(final Graphics g)
    {
	synchronized (g) {
	    g.setColor(super.borderColor);
	    g.fillRect(0, 0, super.contentWidth, super.contentHeight);
	    drawLines(g);
	}
    }

    private void drawLines(final Graphics g)
    {
	final Random	r = new Random();
	// nextInt() % 42 lies in -41..41, so x1 stays between -141 and -59 and x2 - contentWidth
	// between 59 and 141; neither divisor below is zero.
	int	x1 = -100 + r.nextInt() % 42;
	int	y1 = 40 + r.nextInt() % 40;
	int	x2 = contentWidth + 100 + r.nextInt() % 42;
	int	y2 = 50 + r.nextInt() % 40;
	final int	y3 = (contentHeight - y1) * (x2 - x1) / -x1 + y1;
	final int	y4 = (contentHeight - y2) * (x2 - x1) / (x2 - contentWidth) + y2;

	final int dt2 = 23;
	int fade1[] = new int[3];
	int fade2[] = new int[3];

	fade1[0] = (super.borderColor & 0xff0000) >> 16;
	fade1[1] = (super.borderColor & 0x00ff00) >> 8;
	fade1[2] = (super.borderColor & 0x0000ff);
	fade2[0] = (super.fillColor & 0xff0000) >> 16;
	fade2[1] = (super.fillColor & 0x00ff00) >> 8;
	fade2[2] = (super.fillColor & 0x0000ff);

	for (int d = 0; d < dt2; d++) {
	    // shade falls from 100 at d = 0 to 2 at d = 22, so the first pair is drawn in borderColor
	    // and later pairs approach fillColor.
	    final int shade = 20000 / (100 * d / dt2 + 100) - 100;
	    int fade[] = new int[3];
	    for (int i = 0; i < 3; i++)
		fade[i] = fade2[i] + 100 * shade * (fade1[i] - fade2[i]) / 10000;
	    g.setColor((fade[0] << 16) | (fade[1] << 8) | fade[2]);

	    /* top beam */
	    g.drawLine(x1, y1, x2, y2 + d * (y3 - y2) / (dt2 - d + 1) / dt2);
	    /* bottom beam */
	    g.drawLine(x2, y2, x1, y1 + d * (y4 - y1) / (dt2 - d + 1) / dt2);
	}
    }
}
