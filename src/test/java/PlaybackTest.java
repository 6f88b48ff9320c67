/*
 * Tests playback on a PlayerScreen driven through a Phone with files placed under a/mobile/audio,
 * reading the screen's state through its named fields. Each test puts its files first, starts the
 * phone and waits for the player screen, then presses keys and checks the player, the track list
 * items and the labels. Durations come from the test data, and media times are in microseconds, so
 * 30000000 is 30 s.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class PlaybackTest {
    private final Phone phone;
    private PlayerScreen screen;

    public PlaybackTest() throws Exception {
        phone = new Phone();
    }

    /**
     * Null while nothing is playing, as the stop test expects after '0'.
     */
    private Player player() throws Exception {
        return (Player) Phone.field(screen, "player");
    }

    private FileItem track(int index) throws Exception {
        return (FileItem) Phone.trackList(screen).items.elementAt(index);
    }

    private FileItem playing() throws Exception {
        return (FileItem) Phone.field(screen, "currentTrack");
    }

    private String label(String name) throws Exception {
        return ((LabelItem) Phone.field(screen, name)).text;
    }

    /**
     * Files must be put before this call, since the folder is listed at start.
     */
    private void startOn(String file, byte[] data) throws Exception {
        phone.put("a/mobile/audio/" + file, data);
        phone.start();
        screen = phone.awaitPlayer();
    }

    @Test
    public void aTrackEndsAndTheNextUnplayedReadableOneStarts() throws Exception {
        phone.put("a/mobile/audio/a.mid", Phone.midi(1));
        phone.put("a/mobile/audio/b.mp3", Phone.mp3(1, null, null));
        // Random(7) gives the same bytes on every run; the test expects this track to end with
        // fileSize -1 and to be passed over.
        byte[] noise = new byte[4096];
        new Random(7).nextBytes(noise);
        phone.put("a/mobile/audio/c.mp3", noise);
        // Listed in name order: a.mid is track 0, b.mp3 track 1, c.mp3 track 2 and d.mp3 track 3.
        startOn("d.mp3", Phone.mp3(60, "Four", "Band"));
        phone.press(-6);
        phone.press(-21);
        phone.press(-6);
        phone.press(-20);
        assertEquals(-1, track(1).fileSize);
        phone.press(-1);
        phone.press(-20);
        assertEquals(track(0), playing());
        assertTrue(track(0).checked);
        assertEquals(3, ((AnimatedIndicator) Phone.field(screen, "statusIcon")).frame);

        // a.mid lasts 1 s; track 1 already has fileSize -1 and track 2 is noise, so track 3 is
        // expected next.
        Phone.until(() -> playing() == track(3));
        assertEquals(-1, track(0).fileSize);
        assertEquals(1, track(0).state);
        assertEquals(-1, track(2).fileSize);
        // The text comes from the ID3v1 author and title of d.mp3.
        assertEquals("Band - Four", label("titleLabel"));
        Phone.until(() -> label("timeLabel").startsWith("00:5"));
    }

    @Test
    public void stopResumesWhereItWasAndReselectingRewindsOnlyEarly() throws Exception {
        startOn("long.mp3", Phone.mp3(600, null, null));
        phone.press(-20);
        phone.press('6');
        assertTrue(player().getMediaTime() >= 30000000);
        // The saved position is expected in fileSize before the stop.
        Phone.until(() -> track(0).fileSize >= 30000000);
        phone.press('0');
        assertEquals(null, player());
        phone.press('0');
        assertTrue(player().getMediaTime() >= 30000000);

        phone.press(-20);
        // Reselecting at about 30 s is expected to go back to the start.
        assertTrue(player().getMediaTime() < 5000000);

        phone.press('6');
        phone.press('6');
        Phone.until(() -> track(0).fileSize >= 60000000);
        Player before = player();
        // At 60 s a new player is expected that keeps the position.
        phone.press(-20);
        assertTrue(player() != before);
        assertTrue(player().getMediaTime() >= 60000000);
    }

    @Test
    public void zeroWithAnEmptyListStartsNothing() throws Exception {
        phone.start();
        screen = phone.awaitPlayer();
        screen.keyPressed('0');
        assertEquals(null, player());
    }

    @Test
    public void seekKeysStayInsideTheTrackAndEightSkipsIt() throws Exception {
        phone.put("a/mobile/audio/next.mp3", Phone.mp3(100, null, null));
        startOn("long.mp3", Phone.mp3(200, null, null));
        phone.press(-20);
        phone.press('4');
        assertTrue(player().getMediaTime() < 1000000);
        phone.press('7');
        // 200 s track: '7' is expected to land about 3 s before the end.
        assertTrue(Math.abs(player().getMediaTime() - 197000000) < 1000000);
        phone.press('6');
        // From 197 s, '6' is expected near 190 s rather than past the end.
        assertTrue(Math.abs(player().getMediaTime() - 190000000) < 1000000);
        phone.press('8');
        assertEquals(track(1), playing());
        assertEquals(-1, track(0).fileSize);
    }

    @Test
    public void volumeKeysStepByTenWithinZeroToHundred() throws Exception {
        startOn("song.mp3", Phone.mp3(60, null, null));
        phone.press(-20);
        VolumeControl volume = (VolumeControl) player().getControl("VolumeControl");
        for (int i = 0; i < 4; i++) {
            phone.press('#');
        }
        assertEquals("100%", label("volumeLabel"));
        assertEquals(100, volume.getLevel());
        // Eleven steps of ten from 100 go below zero, so the last press checks the floor.
        for (int i = 0; i < 11; i++) {
            phone.press('*');
        }
        assertEquals("0%", label("volumeLabel"));
        assertEquals(0, volume.getLevel());
    }
}
