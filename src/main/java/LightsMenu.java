import java.util.Vector;

/**
 * Menu for the ls_* settings: seconds display, automatic timeout,
 * colors and backlight time.
 */
public final class LightsMenu extends TextInputForm
{
    /**
     * The reference to the settings table.
     */
    private SettingsTable settings = super.settings;
    /**
     * The toggle for the ls_seconds setting.
     */
    private CycleItem secondsOption;
    /**
     * The timeout for the ls_auto setting.
     */
    private ChoiceItem autoOption;
    /**
     * The color scheme for the ls_colors setting.
     */
    private ChoiceItem colorsOption;
    /**
     * The backlight time for the ls_backlight setting.
     */
    private ChoiceItem backlightOption;
    
    /**
     * Initialize a new lights menu.
     *
     * @param player the player screen
     * @param display the parent canvas for this display
     */
    public LightsMenu(final PlayerScreen player, final ItemCanvas display)
    {
        // The field initializer for settings runs right after this super call returns, so settings
        // can be read from the next line on.
        super(display, LocaleStrings.lookup("oulc"), LocaleStrings.lookup("save"),
            LocaleStrings.lookup("back"));
        
        this.secondsOption = new CycleItem(LocaleStrings.lookup("lsse"), 1);
        // The toggle starts from the stored ls_seconds value, and confirm() writes the same state
        // back. A missing key gives 0.
        secondsOption.state = settings.getInt("ls_seconds", 0);
        
        String seconds = LocaleStrings.lookup("tsec");
        String minutes = LocaleStrings.lookup("tmin");
        String[] autoStrings = new String[] { 
            LocaleStrings.lookup("geof"),
            "5 " + seconds,
            "15 " + seconds,
            "30 " + seconds,
            "1 " + minutes,
            "2 " + minutes,
            "5 " + minutes};
        // Each entry is the matching label's time in seconds, in the same order as autoStrings.
        // For example, "2 minutes" maps to 120. Index 0 is the off entry with value 0, which is
        // also the default.
        int[] autoInts = new int[] { 0, 5, 15, 30, 60, 120, 300};
        this.autoOption = new ChoiceItem(LocaleStrings.lookup("lsal"),
            autoStrings, autoInts, settings.getInt("ls_auto", 0));
        
        String[] colorsStrings = new String[] {
            LocaleStrings.lookup("lscb"),
            LocaleStrings.lookup("lscw"),
            LocaleStrings.lookup("lscn")
        };
        // These values are the codes stored under ls_colors, one per label in the same order.
        int[] colorsInts = new int[] { 0, 1, 2 };
        this.colorsOption = new ChoiceItem(LocaleStrings.lookup("lscl"),
            colorsStrings, colorsInts, settings.getInt("ls_colors", 0));
        
        String[] backlightStrings = new String[] { 
            LocaleStrings.lookup("geof"),
            "1 " + seconds,
            "2 " + seconds,
            "3 " + seconds,
            "5 " + seconds,
            "10 " + seconds};
        // Backlight times in seconds, paired with backlightStrings by position. 0 is the off entry
        // and the default.
        int[] backlightInts = new int[] { 0, 1, 2, 3, 5, 10};
        this.backlightOption = new ChoiceItem(LocaleStrings.lookup("oubt"),
            backlightStrings, backlightInts, settings.getInt("ls_backlight", 0));
        
        // The list order sets the on-screen order, so backlight is shown above colors even though
        // colors is built first.
        Vector items = new Vector();
        items.addElement(this.secondsOption);
        items.addElement(this.autoOption);
        items.addElement(this.backlightOption);
        items.addElement(this.colorsOption);
        this.body.setItems(items);
        this.body.running = false;
    }
    
    /**
     * Update the settings.
     */
    public final void confirm()
    {
        // All four keys are written back whether or not they changed. super.confirm() runs only
        // after the table is updated.
        this.settings.putInt("ls_seconds", this.secondsOption.state);
        this.settings.putInt("ls_auto", this.autoOption.getValue());
        this.settings.putInt("ls_colors", this.colorsOption.getValue());
        this.settings.putInt("ls_backlight", this.backlightOption.getValue());
        super.confirm();
    }
}
