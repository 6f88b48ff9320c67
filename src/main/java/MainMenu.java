import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The main menu of the player.
 */
public final class MainMenu extends TextInputForm
{
    /**
     * The parent player screen.
     */
    private PlayerScreen player;
    /**
     * The display option list item.
     */
    private ToggleItem displayItem;
    /**
     * The settings option list item.
     */
    private ToggleItem settingsItem;
    /**
     * The "lock player" option list item.
     */
    private TextItem lockItem;
    /**
     * The "restart player" option list item.
     */
    private TextItem restartItem;
    /**
     * The option list item that shows the log text.
     */
    private TextItem logItem;
    /**
     * The about option list item.
     */
    private TextItem aboutItem;
    /**
     * The "exit player" option list item.
     */
    private TextItem exitItem;

    /**
     * Initialize a new main menu.
     *
     * @param player the parent player screen.
     */
    public MainMenu(final PlayerScreen player)
    {
        // The confirm label is an empty string, so this menu offers only the back action and acts
        // through item callbacks.
        super(player, LocaleStrings.lookup("mnmm"), "", LocaleStrings.lookup("back"));
        this.player = player;
        
        // Both submenu entries are ToggleItems created with the same argument. Their callbacks
        // open a child canvas with this menu as parent.
        this.displayItem = new ToggleItem(LocaleStrings.lookup("mnou"), 18);
        this.settingsItem = new ToggleItem(LocaleStrings.lookup("mnop"), 18);
        this.lockItem = new TextItem(LocaleStrings.lookup("mnlc"));
        this.lockItem.shortcutKey = Canvas.KEY_STAR;
        this.restartItem = new TextItem(LocaleStrings.lookup("mnrp"));
        this.logItem = new TextItem(LocaleStrings.lookup("mnsl") + "...");
        this.aboutItem = new TextItem(LocaleStrings.lookup("mnab") + "...");
        this.exitItem = new TextItem(LocaleStrings.lookup("mnqt"));
        
        // generate list of visible menu options
        Vector items = new Vector();
        // The list order is the on-screen order. Only the restart entry is conditional.
        items.addElement(this.displayItem);
        items.addElement(this.settingsItem);
        items.addElement(this.lockItem);
        // the restart option is only offered when mem_first is set
        if (this.settings.getInt("mem_first", 0) != 0)
        {
            items.addElement(this.restartItem);
        }
        items.addElement(this.logItem);
        items.addElement(this.aboutItem);
        items.addElement(this.exitItem);
        
        // show menu options
        this.body.setItems(items);
        this.body.running = false;
    }
    
    /**
     * Run the action of the selected item.
     * @param eventSource the item that caused the event
     */
    public final void onCallback(final Object eventSource)
    {
        // The base handling runs first for every event. Only ListItem sources are then matched by
        // identity against the fields below.
        super.onCallback(eventSource);
        if (eventSource instanceof ListItem)
        {
            if (eventSource == this.exitItem)
            {
                // Selecting exit only saves the playlist in this method.
                this.player.savePlaylist();
            }
            else if (eventSource == this.displayItem)
            {
                this.showCanvas(new DisplayMenu(this.player, this));
            }
            else if (eventSource == this.settingsItem)
            {
                this.showCanvas(new SettingsForm(this.player, this));
            }
            else if (eventSource == this.lockItem)
            {
                // Locking passes true to showInfo. No child canvas is opened.
                this.player.showInfo(true);
            }
            else if (eventSource == this.restartItem)
            {
                // Restarting refetches the playlist with true as the argument. This entry is only
                // reachable when mem_first was nonzero at construction.
                this.player.fetchPlaylist(true);
            }
            else if (eventSource == this.logItem)
            {
                // show the log text
                this.showCanvas(new WrappedTextForm(this, LocaleStrings.lookup("mnsl"), Log.getLogText()));
            }
            else if (eventSource == this.aboutItem)
            {
                // print about-text
                this.showCanvas(new WrappedTextForm(this, LocaleStrings.lookup("mnab"),
                    LocaleStrings.lookup("appl") + " " + this.player.getVersion() + "\n"
                    + LocaleStrings.lookup("abtx")));
            }
        }
    }
}
