import java.util.Random;
import java.util.Vector;

/**
 * The display menu lets the user configure the animation, the backlight
 * timeout, the canvas colors and the language.
 */
public final class DisplayMenu extends TextInputForm
{
    /**
     * The parent player instance.
     */
    private PlayerScreen player;
    /**
     * The reference to the settings table.
     */
    private SettingsTable settings;
    /**
     * The animation setting.
     */
    private CycleItem animationOption;
    /**
     * The light off time.
     */
    private ChoiceItem flashOffOption;
    /**
     * The canvas foreground color.
     */
    private ChoiceItem canvasForeOption;
    /**
     * The canvas background color.
     */
    private ChoiceItem canvasBackOption;
    /**
     * The application language setting.
     */
    private ChoiceItem languageOption;
    /**
     * The item that opens the lights menu.
     */
    private ToggleItem lightsItem;
    
    /**
     * Initialize a new display menu.
     *
     * @param player the parent player instance
     * @param display the parent canvas
     */
    public DisplayMenu(final PlayerScreen player, final ItemCanvas display)
    {
        super(display, LocaleStrings.lookup("mnou"), LocaleStrings.lookup("save"),
            LocaleStrings.lookup("back"));
        
        // make objects available to confirm()
        this.player = player;
        // The table is copied from the superclass field once super() has returned, so confirm()
        // can use it.
        this.settings = super.settings;
        this.animationOption = new CycleItem(LocaleStrings.lookup("ouan"), 1);
        this.animationOption.state = this.settings.getInt("Animation", 0);
                
        // create list items
        String seconds = LocaleStrings.lookup("tsec");
        String minutes = LocaleStrings.lookup("tmin");
        String[] flashTimeout = new String[] {
            LocaleStrings.lookup("toff"),
            "5 " + seconds,
            "15 " + seconds,
            "30 " + seconds,
            "1 " + minutes,
            "2 " + minutes,
            "5 " + minutes
        };
        // Timeouts in seconds, paired with flashTimeout by position. The default of 30 is one of
        // these entries.
        int[] values = new int[] { 0, 5, 15, 30, 60, 120, 300};
        this.flashOffOption = new ChoiceItem(LocaleStrings.lookup("oubt"),
            flashTimeout, values, this.settings.getInt("FlashOff", 30));
        
        String[] backStrings =
        {
            LocaleStrings.lookup("cblk"),
            LocaleStrings.lookup("cred"),
            LocaleStrings.lookup("cgrn"),
            LocaleStrings.lookup("cblu"),
            LocaleStrings.lookup("cwht"),
            LocaleStrings.lookup("crnd")
        };
        // 0xFFFFFFFF is -1 as an int and marks the random entry. confirm() swaps it for a real
        // color before storing.
        int[] backInts = new int[] {0x000000, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF, 0xFFFFFFFF};
        this.canvasBackOption = new ChoiceItem(LocaleStrings.lookup("oubg"),
            backStrings, backInts, this.settings.getInt("CanvasBack", 0x000000));
        
        String[] foreStrings =
        {
            LocaleStrings.lookup("cinv"),
            LocaleStrings.lookup("cblk"),
            LocaleStrings.lookup("cred"),
            LocaleStrings.lookup("cgrn"),
            LocaleStrings.lookup("cblu"),
            LocaleStrings.lookup("cwht"),
            LocaleStrings.lookup("crnd")
        };
        // -2 is a marker value, not an RGB color. confirm() also stores it when the foreground
        // would equal the background.
        int[] foreInts = new int[] { -2, 0x000000, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF, 0xFFFFFFFF};
        this.canvasForeOption = new ChoiceItem(LocaleStrings.lookup("oufg"),
            foreStrings, foreInts, this.settings.getInt("CanvasFore", -2));
        
        String[] languageStrings =
        {
            LocaleStrings.lookup("oula"),
            LocaleStrings.lookup("oule"),
            LocaleStrings.lookup("oulr")
        };
        // These values are stored under lcid and passed to Device.setLocaleId. 0 is the default.
        int[] languageInts = new int[] { 0, 0x0409, 0x0419};
        this.languageOption = new ChoiceItem(LocaleStrings.lookup("oulg"),
            languageStrings, languageInts, this.settings.getInt("lcid", 0));
        
        this.lightsItem = new ToggleItem(LocaleStrings.lookup("oulc"), 18);
        
        // build the menu
        Vector items = new Vector();
        items.addElement(this.animationOption);
        items.addElement(this.flashOffOption);
        items.addElement(this.canvasBackOption);
        items.addElement(this.canvasForeOption);
        items.addElement(this.languageOption);
        items.addElement(this.lightsItem);
        this.body.setItems(items);
        this.body.running = false;
    }
    
    /**
     * Open the light settings form.
     *
     * @param eventSource the item that caused the event
     */
    public final void onCallback(final Object eventSource)
    {
        super.onCallback(eventSource);
        if (eventSource == this.lightsItem)
        {
            this.showCanvas(new LightsMenu(this.player, this));
        }
    }
    
    /**
     * Update the settings if data has changed.
     */
    public final void confirm()
    {
        this.settings.putInt("Animation", this.animationOption.state);
        this.settings.putInt("FlashOff", this.flashOffOption.getValue());
        
        // One generator serves both colors; two seeded in the same millisecond would agree.
        Random random = new Random();
        // The old values are read before the new ones are stored so that a change can be detected
        // afterwards.
        int oldBackColor = this.settings.getInt("CanvasBack", 0);
        int newBackColor = this.canvasBackOption.getValue();
        if (newBackColor == 0xFFFFFFFF)
        {
            // Masking to 24 bits keeps a random color from being -1 or -2, so it can never be
            // mistaken for a marker.
            newBackColor = random.nextInt() & 0x00FFFFFF;
        }
        this.settings.putInt("CanvasBack", newBackColor);
        
        int oldForeColor = this.settings.getInt("CanvasFore", -2);
        int newForeColor = this.canvasForeOption.getValue();
        if (newForeColor == 0xFFFFFFFF)
        {
            newForeColor = random.nextInt() & 0x00FFFFFF;
        }
        // Identical foreground and background colors are not stored. The foreground falls back to
        // -2, for example when both resolve to 0xFF0000.
        if (newBackColor == newForeColor)
        {
            newForeColor = -2;
        }        
        this.settings.putInt("CanvasFore", newForeColor);
        
        // Both canvases reload only when a color actually changed.
        if (oldBackColor != newBackColor || oldForeColor != newForeColor)
        {
            this.parent.reloadSettings();
            this.player.reloadSettings();
        }
        
        int language = this.languageOption.getValue();
        if (language != this.settings.getInt("lcid", 0))
        {
            // The language is set before the strings are reinitialized, so the reloaded strings
            // use the new language.
            Device.setLocaleId(language);
            LocaleStrings.initialize();
            this.settings.putInt("lcid", language);
        }

        // The base confirm runs last, after all settings are written.
        super.confirm();
    }
}
