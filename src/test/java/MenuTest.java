/*
 * Each test uses a tagged a.mp3 and an untagged b.mp3 and works the screens by key code. -1 and -6
 * move a list's selection up and down with wrap-around, -20 selects, -21 and -22 are the two soft
 * keys, and '3' opens the main menu from the player. The tests cover marking tracks from the track
 * list menu, the About text and system log, partial repainting and text wrapping, reload, the lock
 * screen and auto lock.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The track list menu, the main menu and the lock screen, worked from the player's keys. */
public class MenuTest {
    private final Phone phone;
    private PlayerScreen screen;

    public MenuTest() throws Exception {
        phone = new Phone();
        phone.put("a/mobile/audio/a.mp3", Phone.mp3(60, "Title", "Author"));
        phone.put("a/mobile/audio/b.mp3", Phone.mp3(60, null, null));
    }

    private FileItem track(int index) throws Exception {
        return (FileItem) Phone.trackList(screen).items.elementAt(index);
    }

    /**
     * Kept apart from the constructor so a test can add files before the player scans the folder.
     */
    private void start() throws Exception {
        phone.start();
        screen = phone.awaitPlayer();
    }

    private String message(WrappedTextForm form) throws Exception {
        return (String) Phone.field(form, "message");
    }

    @Test
    public void trackListMenuMarksTheSelectedTrackOrAll() throws Exception {
        start();
        phone.press(-6);
        phone.press(-21);
        phone.choose(1);
        // Row 1 of the list menu on track b marks it with fileSize -1 and state 1, while track a
        // stays at 0.
        assertEquals(-1, track(1).fileSize);
        assertEquals(1, track(1).state);
        assertEquals(0, track(0).fileSize);
        phone.press(-1);
        phone.press(-21);
        phone.choose(1);
        phone.press(-21);
        phone.choose(0);
        assertEquals(0, track(0).fileSize);
        assertEquals(-1, track(1).fileSize);
        phone.press(-21);
        phone.choose(2);
        // Row 2 brings b back to fileSize 0 and state 0.
        assertEquals(0, track(1).fileSize);
        assertEquals(0, track(1).state);
    }

    @Test
    public void mainMenuShowsAboutAndTheSystemLog() throws Exception {
        // With subdirs at its default of 0, this folder is not scanned and the system log says so.
        phone.put("a/mobile/audio/sub/c.mp3", Phone.mp3(1, null, null));
        start();
        phone.press('3');
        MainMenu menu = (MainMenu) phone.await(MainMenu.class);
        // Six rows here; with list from file saved, the reload test sees seven.
        assertEquals(6, menu.body.items.size());
        phone.choose(4);
        WrappedTextForm about = (WrappedTextForm) phone.await(WrappedTextForm.class);
        assertEquals("Integral 1.0.0\nSample Dev, 2006\nE-mail: dev@mail.example", message(about));
        phone.press(-21);
        phone.await(MainMenu.class);
        phone.press(-1);
        phone.press(-20);
        WrappedTextForm log = (WrappedTextForm) phone.await(WrappedTextForm.class);
        // The log itself is the failure message, so a miss shows what was logged.
        assertTrue(message(log), message(log).indexOf("Dir /a/mobile/audio/sub/ skipped\n") >= 0);
        phone.press(-21);
        phone.press(-22);
        phone.await(PlayerScreen.class);
    }

    @Test
    public void partialRepaintRedrawsAnItemItCutsAndWrappedTextKeepsToTheWidth() throws Exception {
        start();
        Image full = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(full.getGraphics());
        Image cut = Image.createImage(screen.getWidth(), screen.getHeight());
        Graphics g = cut.getGraphics();
        int top = Phone.trackList(screen).posY;
        // The clip ends 8 pixels below the track list's top, so it cuts through the first row.
        g.setClip(0, 0, screen.getWidth(), top + 8);
        screen.paint(g);
        int[] row = new int[screen.getWidth()];
        int[] expected = new int[row.length];
        int y = top + 6;
        cut.getRGB(row, 0, row.length, 0, y, row.length, 1);
        full.getRGB(expected, 0, row.length, 0, y, row.length, 1);
        // A row 6 pixels below the top, inside the clip, must match the full paint, so an item the
        // clip cuts is still drawn whole.
        assertArrayEquals(expected, row);

        // An empty form, sized to the screen, only supplies the body's font and content width.
        WrappedTextForm form = new WrappedTextForm(screen, "", "");
        form.sizeChanged(screen.getWidth(), screen.getHeight());
        String text = "word";
        // Stops at the first text wider than the body. Everything but the last " word" fits on one
        // line, so wrapping gives two items and the second is just "word".
        while (form.body.font.stringWidth(text) <= form.body.contentWidth) {
            text += " word";
        }
        form = new WrappedTextForm(screen, "", text);
        form.sizeChanged(screen.getWidth(), screen.getHeight());
        assertEquals(2, form.body.items.size());
        assertEquals("word", ((TextItem) form.body.items.elementAt(1)).text);
    }

    @Test
    public void reloadIsOfferedWithListFromFileAndFindsNewFiles() throws Exception {
        start();
        // Saving row 7, mem_first, adds the reload row, giving the menu seven rows.
        phone.playerOptions(-21, 7);
        // Added after start, so only a reload can find it.
        phone.put("a/mobile/audio/c.mp3", Phone.mp3(1, null, null));
        phone.press('3');
        MainMenu menu = (MainMenu) phone.await(MainMenu.class);
        assertEquals(7, menu.body.items.size());
        phone.choose(3);
        Phone.until(() -> Phone.trackList(screen).items.size() == 3);
        // c.mp3 has no tag, so its list text is the file name without extension.
        assertEquals("c", track(2).text);
        phone.await(PlayerScreen.class);
    }

    @Test
    public void lockScreenShowsTheTrackAndItsMenuDrivesThePlayer() throws Exception {
        start();
        // Starts track a before the lock screen is opened with '*'.
        phone.press(-20);
        phone.press('3');
        phone.await(MainMenu.class);
        phone.press('*');
        LightSettings lock = (LightSettings) phone.await(LightSettings.class);
        LabelItem title = (LabelItem) Phone.field(lock, "titleLabel");
        assertEquals("Title", title.text);
        assertTrue(title.boundsWidth > 0 && title.boundsHeight > 0);
        assertEquals("Author", ((LabelItem) Phone.field(lock, "authorLabel")).text);
        AnimatedIndicator state = (AnimatedIndicator) Phone.field(lock, "statusIcon");
        // Frame 3 while playing; after '3' and '0' there is no player and the frame is 4.
        assertEquals(3, state.frame);
        phone.press('3');
        phone.press('0');
        assertEquals(null, Phone.field(screen, "player"));
        assertEquals(4, state.frame);
        phone.press('3');
        phone.press('0');
        assertEquals(track(0), Phone.field(screen, "currentTrack"));
        phone.press('3');
        phone.press('8');
        assertEquals(track(1), Phone.field(screen, "currentTrack"));
        // b has no tag, so the label shows "?".
        assertEquals("?", title.text);
        phone.press('3');
        phone.press('*');
        phone.await(PlayerScreen.class);
    }

    @Test
    public void playerLocksItselfAfterAutoLockPlusBacklightTime() throws Exception {
        start();
        phone.fromMainMenu(0, DisplayMenu.class);
        phone.press(-6);
        phone.press(-2);
        // In the display menu, -2 is pressed twice and row 4 is chosen, which opens the lights
        // menu.
        phone.press(-2);
        phone.choose(4);
        phone.await(LightsMenu.class);
        phone.press(-6);
        phone.press(-5);
        phone.press(-21);
        phone.press(-21);
        phone.press(-22);
        phone.await(PlayerScreen.class);
        // Still on the player after 8.5 seconds; until then allows five seconds more for the lock
        // screen to appear.
        Thread.sleep(8500);
        assertTrue(phone.current() instanceof PlayerScreen);
        Phone.until(() -> phone.current() instanceof LightSettings);
    }
}
