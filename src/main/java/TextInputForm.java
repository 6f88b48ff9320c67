/**
 * Full-screen dialog base with a centred title, an ok and cancel button pair around a hidden
 * indicator, and a Button body that subclasses fill with items. It borrows the parent's display
 * and settings, so a parent is required. Pressing a button with non-empty text either confirms or
 * returns to the parent. Confirming calls back the parent with this form before showing it again.
 */
public class TextInputForm extends ItemCanvas
{
    public			ItemCanvas		parent;
    private LabelItem		okButton;
    public  Button		body;
    private LabelItem		cancelButton;

    public TextInputForm(final ItemCanvas parent, final String title, final String labelOk, final String labelCancel)
    {
	super.setFullScreenMode(true);

	this.parent = parent;
	this.display = parent.display;
	setSettings(parent.settings);

	final ItemContainer	titleStrip = super.overlays.addCell(3);
        LabelItem text = new LabelItem(this, title);
	text.alignment = 1;
	addItem(text, titleStrip);

	final ItemContainer	buttonStrip = super.overlays.addCell(4);
	okButton = new LabelItem(this, labelOk);
	okButton.setFocused(true);
	okButton.alignment = 1;
	okButton.callbackId = -21;
	addItem(okButton, buttonStrip);

	final AnimatedIndicator	indicator = new AnimatedIndicator(this);

	indicator.setFocused(true);
	indicator.visible = false;
	indicator.setFrame(5);
	addItem(indicator, buttonStrip, indicator.fontHeight, 0);

	// The hidden indicator starts as the active item, while focus goes to the body below.
	super.activeItem = indicator;

	cancelButton = new LabelItem(this, labelCancel);
	cancelButton.setFocused(true);
	cancelButton.alignment = 1;
	cancelButton.callbackId = -22;
	addItem(cancelButton, buttonStrip);

	final ItemContainer bodyStrip = super.overlays.addCell(5);

	body = new Button(this);
	body.setFocused(true);
	addItem(body, bodyStrip);

	focusItem(body);
    }

    public TextInputForm(final ItemCanvas parent, final String title)
    {
	this(parent, title, LocaleStrings.lookup("geok"), LocaleStrings.lookup("geca"));
    }

    public void onCallback(final Object child)
    {
	super.onCallback(child);

	if (!(child instanceof LabelItem))
	    return;

	// Empty label text disables a button; WrappedTextForm passes "" for cancel, so only ok acts
	// there.
	if ((child == okButton) &&
	    (okButton.text.compareTo("") != 0))
	    confirm();
	else
	if ((child == cancelButton) &&
	    (cancelButton.text.compareTo("") != 0))
	    parent.showSelf();
    }

    public void confirm()
    {
	parent.onCallback(this);

	parent.showSelf();
    }
}
