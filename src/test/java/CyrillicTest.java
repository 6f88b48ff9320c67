/*
 * Starts the player with one tagged track, switches the interface language to Russian through the
 * display menu and checks the main menu's text changed. It then quits, starts again in the same
 * JVM and checks that the title label and the track info show the windows-1251 tags that Phone.mp3
 * writes as Cyrillic.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** In a JVM of its own: CyrillicConverter reads the language once. */
public class CyrillicTest {
    @Test
    public void russianSwitchesTheMenusAndShowsWindows1251TagsInCyrillic() throws Exception {
        Phone phone = new Phone();
        phone.put("a/mobile/audio/song.mp3", Phone.mp3(60, "Песня", "Группа"));
        phone.start();
        phone.awaitPlayer();
        phone.fromMainMenu(0, DisplayMenu.class);
        phone.choose(4);
        phone.press(-5);
        phone.press(-5);
        phone.press(-21);
        phone.press(-22);
        phone.press('3');
        MainMenu menu = (MainMenu) phone.await(MainMenu.class);
        assertEquals("Настройка интерфейса", menu.body.getCurrentText());
        // Up from the first row wraps to the last one, whose selection leaves the MIDlet.
        phone.press(-1);
        phone.press(-20);
        phone.await(List.class);

        phone.start();
        PlayerScreen screen = phone.awaitPlayer();
        phone.press(-20);
        // The label joins author and title with " - ".
        assertEquals("Группа - Песня", ((LabelItem) Phone.field(screen, "titleLabel")).text);
        phone.press('1');
        WrappedTextForm info = (WrappedTextForm) phone.await(WrappedTextForm.class);
        assertEquals("author: Группа\ntitle: Песня\n", Phone.field(info, "message"));
    }
}
