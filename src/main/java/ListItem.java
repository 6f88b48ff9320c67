/*
 * Base list entry with do-nothing defaults: an empty title, ignored text, one column, not
 * focusable or selectable, no painting, and commands left unhandled. Subclasses override what they
 * need.
 */
import javax.microedition.lcdui.Graphics;

/** 
 * <p>
 * List interface for {@link Button}.
 * </p>
 */
public abstract class ListItem
{

	public String getTitle()
		{
			return "";
		}

	public void setText(String value)
		{
		}

	public int shortcutKey;

	public final int getColumns()
		{
			return 1;
		}

	public boolean isFocusable()
		{
			return false;
		}

	public boolean isSelectable()
		{
			return false;
		}

	public boolean isSelected()
		{
			return false;
		}

	public void paint(Graphics g, Button view, int width, int height, int cellNo)
		{
		}

	public boolean handleCommand(int keyCode, UiComponent parent)
		{
			return false;
		}

}
