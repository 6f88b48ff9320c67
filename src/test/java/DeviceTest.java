/*
 * Checks Device's text lookup: a set locale id picks its column, a null entry and an unknown id
 * fall back to the first text column, and an unknown key comes back as itself. Id 0 follows
 * microedition.locale.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeviceTest {
    /**
     * Position i here is text column i + 1 of TABLE.
     */
    private static final int[] IDS = {1033, 1049};
    private static final String[][] TABLE = {
        {"quit", "Quit", "Выход"},
        {"about", "Sample Dev", null},
    };

    private static Device loaded(int localeId) {
        Device.setLocaleId(localeId);
        Device device = new Device();
        device.load(IDS, TABLE);
        return device;
    }

    @Test
    public void textsFollowTheLocaleIdWithTheFirstColumnAsFallback() {
        Device russian = loaded(1049);
        assertEquals("Выход", russian.translate("quit"));
        assertEquals("Sample Dev", russian.translate("about"));
        // No row has this key, so translate returns it unchanged.
        assertEquals("none", russian.translate("none"));
        // 1031 is not in IDS, so load keeps column 1.
        assertEquals("Quit", loaded(1031).translate("quit"));
    }

    @Test
    public void autoTakesThePhoneLocale() {
        System.setProperty("microedition.locale", "ru-RU");
        Device.setLocaleId(0);
        assertEquals(1049, Device.getLocaleId());
        assertEquals("Выход", loaded(0).translate("quit"));
        System.setProperty("microedition.locale", "de-DE");
        // The id is still 0, so the property is read again on each call.
        assertEquals(1033, Device.getLocaleId());
    }
}
