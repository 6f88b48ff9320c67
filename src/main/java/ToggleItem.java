/*
 * List entry drawn as a paintCommands icon, chosen by action, followed by its text. With action
 * 18, key code -5 passes the item to the owning component's host through onCallback.
 */
import javax.microedition.lcdui.Graphics;

public final class ToggleItem extends TextItem
{
    public int			action;

    public ToggleItem(final String title, final int action)
    {
	super(title);
	this.action = action;
    }

    public final boolean isSelectable()
    {
	return true;
    }

    public final boolean isSelected()
    {
	return true;
    }

    public final void paint(final Graphics g,
			    final Button instance,
			    final int x,
			    final int y,
			    final int lineHeight)
    {
	final int h = instance.fontHeight;
	// The colour is saved and restored around paintCommands so the text keeps the caller's colour.
	final int cur = g.getColor();
	instance.paintCommands(g, action, x, y, h, h);
	g.setColor(cur);

	g.drawString(text, x + h, y, 0);
    }

    /* Invoked on a key event.  Returns True if the key was actually
       handled.  */
    public final boolean handleCommand(final int keyCode, final UiComponent instance)
    {
	if (keyCode == -5) {
	    switch (action) {
		case 18: {
		    instance.host.onCallback(this);

		    break;
		}
		default:
		    break;
	    }
	}

	return false;
    }
}
