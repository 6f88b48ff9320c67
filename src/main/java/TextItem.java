/**
 * List entry holding one string that serves as both its title and its text.
 */
public class TextItem extends ListItem
{
    public String	text;

    public TextItem(final String title)
    {
	this.text = title;
    }

    public final String getTitle()
    {
	return text;
    }

    public final void setText(final String text)
    {
	this.text = text;
    }
}
