/*
 * Checks startup: which files of a/mobile/audio reach the track list and in what order, and that
 * options set before quitting come back after a new start. The constructor puts five files, one of
 * them not audio and one in a subfolder.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {
    private final Phone phone;

    public StartTest() throws Exception {
        phone = new Phone();
        phone.put("a/mobile/audio/beta.mid", new byte[64]);
        phone.put("a/mobile/audio/Zeta song.MP3", new byte[64]);
        phone.put("a/mobile/audio/alpha.mp3", new byte[64]);
        phone.put("a/mobile/audio/notes.txt", new byte[8]);
        phone.put("a/mobile/audio/more/gamma.mp3", new byte[64]);
    }

    /**
     * Joins each item's text with a ';' after it, for a one-string comparison.
     */
    static String titles(PlayerScreen screen) throws Exception {
        Vector items = Phone.trackList(screen).items;
        String text = "";
        for (int i = 0; i < items.size(); i++) {
            text += ((FileItem) items.elementAt(i)).text + ";";
        }
        return text;
    }

    @Test
    public void playerListsTheAudioFilesOfTheFolder() throws Exception {
        phone.start();
        PlayerScreen screen = phone.awaitPlayer();
        // Only the three audio files directly in the folder are expected, without extensions, with
        // uppercase sorting before lowercase.
        assertEquals("Zeta song;alpha;beta;", titles(screen));
        Button list = Phone.trackList(screen);
        // Index 2 is beta.mid, and the path is expected with a leading slash.
        assertEquals("/a/mobile/audio/beta.mid", ((FileItem) list.items.elementAt(2)).filePath);
    }

    @Test
    public void optionsSavedOnQuitComeBackOnTheNextStart() throws Exception {
        phone.start();
        phone.awaitPlayer();
        phone.press(-6);
        phone.press('#');
        phone.press('3');
        phone.await(MainMenu.class);
        for (int i = 0; i < 5; i++) {
            phone.press(-6);
        }
        phone.press(-20);
        phone.await(List.class);

        phone.start();
        PlayerScreen screen = phone.awaitPlayer();
        // The second start must read the volume and the selection saved when the first run quit.
        assertEquals(80, screen.getSettings().getInt("volume", 0));
        assertEquals(1, Phone.trackList(screen).selected);
    }
}
