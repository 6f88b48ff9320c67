/*
 * Each test starts the player with one track and works options through the main menu. Player
 * option rows 2, 3, 4, 7 and 8 map in that order to subdirs, shuffle, autostart, mem_first and
 * bgwork. Back leaves these options at 0 and Save stores 1. Other tests edit the playlist file
 * name in the text entry, add an extension so that a reload lists .wav and subfolder files, and
 * store display and lights values that recolour the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Player options, the text entry and interface options, worked through the main menu. */
public class OptionsTest {
    private final Phone phone;
    private PlayerScreen screen;

    public OptionsTest() throws Exception {
        phone = new Phone();
        phone.put("a/mobile/audio/a.mp3", Phone.mp3(60, null, null));
        phone.start();
        screen = phone.awaitPlayer();
    }

    /**
     * A key never stored reads as 0.
     */
    private int option(String key) {
        return screen.getSettings().getInt(key, 0);
    }

    private SettingsForm openPlayerOptions() throws Exception {
        return (SettingsForm) phone.fromMainMenu(1, SettingsForm.class);
    }

    /**
     * Keys come in pairs: a key to press, then the row to choose in the list it opens. For example
     * '8' followed by row 2 picks the third entry that key offers.
     */
    private void typeExtension(int... keys) throws Exception {
        for (int i = 0; i < keys.length; i += 2) {
            phone.press(keys[i]);
            phone.choose(keys[i + 1]);
        }
    }

    @Test
    public void playerOptionsAreStoredOnSaveAndLeftAsTheyWereOnBack() throws Exception {
        String[] keys = {"subdirs", "shuffle", "autostart", "mem_first", "bgwork"};
        // -22 leaves with Back, so none of the five selections is kept.
        phone.playerOptions(-22, 2, 3, 4, 7, 8);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], 0, option(keys[i]));
        }
        phone.playerOptions(-21, 2, 3, 4, 7, 8);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], 1, option(keys[i]));
        }
    }

    @Test
    public void textEntryEditsAtTheCursorAndReturnsTheText() throws Exception {
        SettingsForm form = openPlayerOptions();
        phone.choose(6);
        TextEntry entry = (TextEntry) phone.await(TextEntry.class);
        // The entry opens with the stored playlist file path.
        assertEquals("/a/integral.plm", entry.text);
        phone.press('*');
        phone.press(-2);
        phone.press('#');
        // These three keys leave the text two characters shorter.
        assertEquals("/a/integral.p", entry.text);
        phone.press('5');
        // After '5' the body offers four rows, each the text with one more character.
        assertEquals(4, entry.body.items.size());
        phone.press(-6);
        phone.press(-6);
        assertEquals("/a/integral.pL", entry.body.getCurrentText());
        phone.press('0');
        // '0' turns the row's last letter from L to l.
        assertEquals("/a/integral.pl", entry.body.getCurrentText());
        phone.press(-20);
        assertEquals("/a/integral.pl", entry.text);
        phone.press(-2);
        phone.press('6');
        phone.press('7');
        assertEquals("/a/integral.pml", entry.text);
        phone.press(-21);
        // Leaving the entry returns to the same form object, not a new one.
        assertTrue(phone.current() == form);
        phone.press(-21);
        // The value reaches the settings only after the options form is saved too.
        assertEquals("/a/integral.pmpl", screen.getSettings().get("plmfl"));
    }

    @Test
    public void addedExtensionAndSubdirectoriesShowTheirFilesAfterReload() throws Exception {
        // A 16-byte file that has only its extension for a player to go by.
        phone.put("a/mobile/audio/sound.wav", new byte[16]);
        phone.put("a/mobile/audio/sub/deep.mp3", Phone.mp3(1, null, null));
        openPlayerOptions();
        phone.choose(0);
        PlaylistEditor editor = (PlaylistEditor) phone.await(PlaylistEditor.class);
        phone.press('3');
        phone.choose(1);
        phone.await(TextEntry.class);
        typeExtension('9', 0, '2', 0, '8', 2);
        phone.press(-21);
        phone.await(PlaylistEditor.class);
        phone.press('3');
        phone.choose(2);
        phone.press(-21);
        phone.press(-1);
        phone.press('3');
        phone.choose(0);
        phone.press('*');
        phone.press(-21);
        Vector rows = editor.body.items;
        assertEquals(4, rows.size());
        // The editor's rows now include ".wa" and ".wav".
        assertEquals(".wa", ((TextItem) rows.elementAt(2)).text);
        assertEquals(".wav", ((TextItem) rows.elementAt(3)).text);
        phone.press('3');
        phone.choose(3);
        phone.press(-21);
        phone.await(SettingsForm.class);
        String[] exts = (String[]) screen.getSettings().get("exts");
        // Extensions are stored as a String array in list order, the new one last.
        assertEquals(".mp3,.mid,.wav", exts[0] + "," + exts[1] + "," + exts[2]);
        phone.press(-6);
        phone.press(-6);
        phone.choose(0);
        // Selects row 2 and then row 7, subdirs and mem_first; mem_first is what makes reload
        // appear as main menu row 3.
        phone.choose(5);
        phone.press(-21);
        phone.press(-22);
        phone.press('3');
        phone.await(MainMenu.class);
        phone.choose(3);
        Button list = Phone.trackList(screen);
        Phone.until(() -> list.items.size() == 3);
        assertEquals("sound", ((FileItem) list.items.elementAt(1)).text);
        // With subdirs on, the subfolder's file is listed by its full path.
        assertEquals("/a/mobile/audio/sub/deep.mp3", ((FileItem) list.items.elementAt(2)).filePath);
    }

    @Test
    public void interfaceOptionsAreStoredOnSaveAndRepaintTheColours() throws Exception {
        phone.press(-21);
        phone.press(-21);
        phone.fromMainMenu(0, DisplayMenu.class);
        phone.press(-20);
        phone.press(-6);
        phone.press(-5);
        phone.press(-6);
        for (int i = 0; i < 3; i++) {
            phone.press(-5);
        }
        phone.press(-6);
        phone.press(-6);
        phone.press(-6);
        phone.press(-20);
        phone.await(LightsMenu.class);
        phone.press(-20);
        phone.press(-6);
        phone.press(-5);
        phone.press(-6);
        phone.press(-5);
        phone.press(-6);
        phone.press(-5);
        phone.press(-21);
        phone.await(DisplayMenu.class);
        phone.press(-21);
        phone.await(MainMenu.class);
        assertEquals(1, option("Animation"));
        // Values set with -5 in the display and lights menus are stored once each menu is left
        // with -21.
        assertEquals(60, option("FlashOff"));
        assertEquals(0x0000ff, option("CanvasBack"));
        assertEquals(-2, option("CanvasFore"));
        assertEquals(1, option("ls_seconds"));
        assertEquals(5, option("ls_auto"));
        assertEquals(1, option("ls_backlight"));
        assertEquals(1, option("ls_colors"));
        // The changes show without a restart: the player takes the new colours, its menu's border
        // uses the background colour, and the track list's fill uses the foreground colour.
        assertEquals(0x0000ff, screen.backColor);
        assertEquals(0xffff00, screen.foreColor);
        assertEquals(0x0000ff, screen.menu.borderColor);
        assertEquals(0xffff00, Phone.trackList(screen).fillColor);
    }
}
