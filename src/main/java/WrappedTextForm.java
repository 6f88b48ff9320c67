import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class WrappedTextForm extends TextInputForm
{
    private String	message;

    public WrappedTextForm(final ItemCanvas host, final String title, final String message)
    {
	// An empty cancel label leaves only the OK button active.
	super(host, title, LocaleStrings.lookup("geok"), "");
	this.message = message;

	layoutText(this.message);
    }

    private void layoutText(final String text)
    {
	final Vector	itemList = new Vector();
	String	complete;
	char	buffer[];
	int	i = 0, lextrema = i, rextrema = i;
	final int	lwidth = body.contentWidth;

	// Before layout the body width is 0, so nothing is built; sizeChanged() runs this again.
	if (lwidth == 0)
	    return;

	final Font	font = body.font;

	buffer = new char[text.length()];
	text.getChars(0, text.length(), buffer, 0);

	// lextrema marks the start of the current line and rextrema the last separator seen. A line
	// breaks at that separator once the text up to the current one, or to the end, is too wide.
	while (i <= buffer.length) {
	    if ((i == buffer.length) ||
		(buffer[i] == ' ') ||
		(buffer[i] == '/') ||
		(buffer[i] == '\n')) {
		/* break at the previous separator, if the line has one, once it is too wide */
		if (font.charsWidth(buffer, lextrema, i - lextrema) > lwidth &&
		    rextrema > lextrema) {
		    complete = (new String(buffer,
					   lextrema,
					   rextrema - lextrema)).trim();

		    itemList.addElement(new TextItem(complete));

		    lextrema = rextrema;
		}

		rextrema = i;
	    }

	    // A newline always ends the line, whatever its width.
	    if ((i < buffer.length) && (buffer[i] == '\n')) {
		complete = (new String(buffer,
				       lextrema,
				       i - lextrema)).trim();

		itemList.addElement(new TextItem(complete));

		lextrema = i;
		rextrema = i;
	    }

	    i++;
	}

	// Adds trailing text after the last break, unless it is empty after trim().
	if ((lextrema < buffer.length) &&
	    (((complete = (new String(buffer,
				     lextrema,
				     buffer.length - lextrema)).trim())).length() > 0))
	    itemList.addElement(new TextItem(complete));

	body.setItems(itemList);
    }

    public final void sizeChanged(final int width, final int height)
    {
	super.sizeChanged(width, height);

	layoutText(message);
    }
}
