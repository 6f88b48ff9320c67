/*
 * Player options form. The constructor copies stored settings into cycle and text items,
 * defaulting numeric ones to 0, and lists them in the body; confirm writes them back before
 * closing. Selecting the extension or directory entry opens a PlaylistEditor on the "exts" or
 * "dirs" key. Selecting the playlist file entry opens a TextEntry whose result returns through
 * onCallback.
 */
import java.util.Vector;

public final class SettingsForm extends TextInputForm
{
    private SettingsTable	settings;

    private TextItem		extsItem;
    private TextItem		dirsItem;
    private CycleItem		subdirsItem;
    private CycleItem		shuffleItem;
    private CycleItem		memFirstItem;
    private TextItem		playlistFileItem;
    private CycleItem		autostartItem;
    private CycleItem		bgworkItem;

    public SettingsForm(final PlayerScreen player, final ItemCanvas display)
    {
	super(display, LocaleStrings.lookup("mnop"), LocaleStrings.lookup("save"), LocaleStrings.lookup("back"));

	// This is the parent's table, shared through the super constructor's setSettings call, so
	// changes land in the table the parent uses.
	settings = super.settings;

	shuffleItem = new CycleItem(LocaleStrings.lookup("opsh"), 1);
	shuffleItem.state = settings.getInt("shuffle", 0);
	subdirsItem = new CycleItem(LocaleStrings.lookup("opws"), 1);
	subdirsItem.state = settings.getInt("subdirs", 0);
	memFirstItem = new CycleItem(LocaleStrings.lookup("opml"), 1);
	memFirstItem.state = settings.getInt("mem_first", 0);
	playlistFileItem = new TextItem((String)settings.get("plmfl"));
	autostartItem = new CycleItem(LocaleStrings.lookup("opas"), 1);
	autostartItem.state = settings.getInt("autostart", 0);
	bgworkItem = new CycleItem(LocaleStrings.lookup("opbs"), 1);
	bgworkItem.state = settings.getInt("bgwork", 0);

	extsItem = new ToggleItem(LocaleStrings.lookup("opex"), 18);
	dirsItem = new ToggleItem(LocaleStrings.lookup("opdr"), 18);

	final Vector	items = new Vector();

	items.addElement(extsItem);
	items.addElement(dirsItem);
	items.addElement(subdirsItem);
	items.addElement(shuffleItem);
	items.addElement(autostartItem);
	// A plain label row titling the playlist file entry; confirm never reads it.
	items.addElement(new TextItem(LocaleStrings.lookup("oppm")));
	items.addElement(playlistFileItem);
	items.addElement(memFirstItem);
	items.addElement(bgworkItem);

	super.body.setItems(items);
	super.body.running = false;
    }

    public final void onCallback(final Object child)
    {
	super.onCallback(child);

	if (child instanceof ListItem) {
	    if (child == extsItem)
		showCanvas(new PlaylistEditor(this, LocaleStrings.lookup("opex"), "exts", "."));
	    else
	    if (child == dirsItem)
		showCanvas(new PlaylistEditor(this, LocaleStrings.lookup("opdr"), "dirs", "/"));
	    else
	    if (child == playlistFileItem)
		showCanvas(new TextEntry(this, playlistFileItem.text));
	}

	// A TextEntry child is the finished editor; its text is stored lower-cased, e.g. "Songs.TXT"
	// becomes "songs.txt".
	if (child instanceof TextEntry) {
	    final TextEntry	entry = (TextEntry)child;

	    playlistFileItem.text = entry.text.toLowerCase();
	}
    }

    public final void confirm()
    {
	settings.putInt("shuffle", shuffleItem.state);
	settings.putInt("subdirs", subdirsItem.state);
	settings.putInt("mem_first", memFirstItem.state);
	settings.putInt("autostart", autostartItem.state);
	settings.putInt("bgwork", bgworkItem.state);

	// Only the in-form values are written here; the extension and directory lists are handed to
	// PlaylistEditor by key instead.
	settings.put("plmfl", playlistFileItem.text);

	super.confirm();
    }
}
