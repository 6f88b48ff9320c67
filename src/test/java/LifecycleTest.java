/*
 * The constructor starts the player over two 100-second tracks. Each test then checks what is
 * restored after quitting and starting again, or after the emulator pauses and resumes the MIDlet
 * through MIDletAccess. Each test waits until a track's fileSize value reaches 5000000 and then
 * compares it with the player's media time, which MMAPI counts in microseconds, so five seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.junit.Test;

/** Quitting and starting again, and the phone pausing and resuming the MIDlet. */
public class LifecycleTest {
    private final Phone phone;
    /**
     * Not final: quitAndStart replaces it with the screen of the new start.
     */
    private PlayerScreen screen;

    public LifecycleTest() throws Exception {
        phone = new Phone();
        // 100 seconds at 4000 bytes a second gives 400000 bytes, long enough to play past five
        // seconds.
        phone.put("a/mobile/audio/a.mp3", Phone.mp3(100, null, null));
        phone.put("a/mobile/audio/b.mp3", Phone.mp3(100, null, null));
        phone.start();
        screen = phone.awaitPlayer();
    }

    private FileItem track(int index) throws Exception {
        return (FileItem) Phone.trackList(screen).items.elementAt(index);
    }

    private Player player() throws Exception {
        return (Player) Phone.field(screen, "player");
    }

    private void quitAndStart() throws Exception {
        // From the main menu, up wraps to the last row, and selecting it quits.
        phone.press('3');
        phone.await(MainMenu.class);
        phone.press(-1);
        phone.press(-20);
        phone.await(List.class);
        phone.start();
        screen = phone.awaitPlayer();
    }

    @Test
    public void quitAndRestartBringBackTheTrackItsPositionAndTheListFromFile() throws Exception {
        // Saves rows 4 and 7, the autostart and mem_first options in the order OptionsTest checks
        // them.
        phone.playerOptions(-21, 4, 7);
        phone.press(-6);
        phone.press(-20);
        phone.press('6');
        Phone.until(() -> track(1).fileSize >= 5000000);
        // a.mp3 is gone before the restart but is still the first track afterwards, so the list
        // comes from the saved list file and not from a new scan.
        new File(phone.root, "a/mobile/audio/a.mp3").delete();
        quitAndStart();
        assertEquals(1, screen.getSettings().getInt("mem_first", 0));
        assertEquals("/a/mobile/audio/a.mp3", track(0).filePath);
        assertTrue(track(1).fileSize >= 5000000);
        assertEquals(2, track(1).state);
        assertEquals(track(1), Phone.field(screen, "currentTrack"));
        assertTrue(player().getMediaTime() >= 5000000);
    }

    @Test
    public void pausedTrackResumesAtItsPosition() throws Exception {
        phone.press(-20);
        phone.press('6');
        Phone.until(() -> track(0).fileSize >= 5000000);
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Pausing drops the player; resuming brings back the same track at its position.
        access.pauseApp();
        assertEquals(null, player());
        access.startApp();
        assertEquals(track(0), Phone.field(screen, "currentTrack"));
        assertTrue(player().getMediaTime() >= 5000000);
    }

    @Test
    public void backgroundSupportResumesAfterADelay() throws Exception {
        // Saves row 8, the bgwork option.
        phone.playerOptions(-21, 8);
        phone.press(-20);
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        access.pauseApp();
        access.startApp();
        assertEquals(null, player());
        // Still no player after 600 ms, so the resume is delayed; until then waits up to five
        // seconds more.
        Thread.sleep(600);
        assertEquals(null, player());
        Phone.until(() -> player() != null);
        assertEquals(track(0), Phone.field(screen, "currentTrack"));
    }
}
