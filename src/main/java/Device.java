/**
 * The phone's language: the locale id chosen in the options (0 follows the phone) and the texts
 * of that language taken from a table whose rows are a key followed by one text per locale id.
 */
public final class Device {
    private static int localeId = 0;

    private String[][] table = new String[0][];
    private int column = 1;

    /**
     * @param id 0 for the phone's own language, 1033 English, 1049 Russian
     */
    public static void setLocaleId(int id) {
        localeId = id;
    }

    /**
     * The id that was set; for 0 the phone's: 1049 when microedition.locale starts with "ru",
     * else 1033.
     */
    public static int getLocaleId() {
        if (localeId != 0) {
            return localeId;
        }
        String locale = System.getProperty("microedition.locale");
        if (locale != null && locale.toLowerCase().startsWith("ru")) {
            return 1049;
        }
        return 1033;
    }

    /**
     * Takes the text column of the current locale id, the first one when no id matches.
     */
    public void load(int[] ids, String[][] strings) {
        table = strings;
        column = 1;
        int id = getLocaleId();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                column = i + 1;
            }
        }
    }

    /**
     * The text of the key in the loaded column; the first column's where that one is null, and
     * the key itself when no row has it.
     */
    public String translate(String key) {
        for (int i = 0; i < table.length; i++) {
            if (table[i][0].equals(key)) {
                String text = table[i][column];
                return text != null ? text : table[i][1];
            }
        }
        return key;
    }
}
