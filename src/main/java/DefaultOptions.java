/**
 * The default options for the media player application.
 */
public final class DefaultOptions extends RmsStore
{
    /**
     * Construct the default options.
     */
    public DefaultOptions()
    {
        // All entries live in the record store named "Options".
        super("Options");
    }
    
    /**
     * Add the table entries and their defaults.
     */
    public final void initDefaults()
    {
        // Array-valued defaults are stored under exts and dirs. The playlist path is a single
        // string under plmfl.
        final String[] extensions =
        {
            ".mp3",
            ".mid"
        };
        final String[] directories =
        {
            "/a/mobile/audio",
            "/b/mobile/audio"
        };
        final String playlist = "/a/integral.plm";
        
        // add the defaults
        this.put("exts", extensions);
        this.put("dirs", directories);
        this.put("plmfl", playlist);
    }
}
