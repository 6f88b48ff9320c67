import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host over a file system in a temporary folder and
 * works its keys as a user of the phone would.
 */
public final class Phone {
    public final File root;

    public Phone() throws Exception {
        File home = File.createTempFile("phone", "");
        home.delete();
        root = new File(home, ".microemulator/filesystem");
        new File(root, "a/mobile/audio").mkdirs();
        new File(root, "b").mkdirs();
        System.setProperty("user.home", home.getPath());
        // The emulator keeps its record stores where the first phone of the JVM had them.
        File[] suites = Config.getConfigPath().listFiles();
        for (int i = 0; suites != null && i < suites.length; i++) {
            File[] stores = suites[i].getName().startsWith("suite-") ? suites[i].listFiles() : new File[0];
            for (int j = 0; j < stores.length; j++) {
                stores[j].delete();
            }
        }
    }

    /** Writes a file under the phone's file system, e.g. "a/mobile/audio/x.mp3". */
    public void put(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /**
     * MPEG-1 Layer III data at 32 kbit/s and 32 kHz (144-byte frames, 4000 bytes a second): three
     * frame headers, silence, and an ID3v1 tag when a title or author is given.
     */
    public static byte[] mp3(int seconds, String title, String author) throws Exception {
        int audio = 4000 * seconds;
        boolean tagged = title != null || author != null;
        byte[] data = new byte[audio + (tagged ? 128 : 0)];
        for (int frame = 0; frame < 3; frame++) {
            System.arraycopy(new byte[] {(byte) 0xff, (byte) 0xfb, 0x18, (byte) 0xc4}, 0, data, 144 * frame, 4);
        }
        if (tagged) {
            data[audio] = 'T';
            data[audio + 1] = 'A';
            data[audio + 2] = 'G';
            putText(data, audio + 3, title);
            putText(data, audio + 33, author);
        }
        return data;
    }

    /** A MIDI file of one note lasting the given seconds (120 beats a minute). */
    public static byte[] midi(int seconds) throws Exception {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 0));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 960L * seconds));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MidiSystem.write(sequence, 0, out);
        return out.toByteArray();
    }

    private static void putText(byte[] data, int at, String text) throws Exception {
        if (text != null) {
            byte[] bytes = text.getBytes("windows-1251");
            System.arraycopy(bytes, 0, data, at, bytes.length);
        }
    }

    public void start() {
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
            "--device", "org/microemu/device/default/motorola.xml",
            "--impl", "org.microemu.cldc.file.FileSystem",
            "--propertiesjad", "src/main/resources/Integral.jad", "Integral"});
    }

    public DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public Displayable current() {
        return display().getCurrent();
    }

    /** Waits up to five seconds for the current screen to be of the given class. */
    public Displayable await(Class type) throws Exception {
        for (int i = 0; i < 100 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("shown: " + current() + ", expected " + type.getName());
        }
        return current();
    }

    /** Waits for the player screen with its track list loaded. */
    public PlayerScreen awaitPlayer() throws Exception {
        PlayerScreen screen = (PlayerScreen) await(PlayerScreen.class);
        for (int i = 0; i < 100 && !((Boolean) field(screen, "playlistLoaded")).booleanValue(); i++) {
            Thread.sleep(50);
        }
        return (PlayerScreen) await(PlayerScreen.class);
    }

    /** Waits up to five seconds for the condition. */
    public static void until(Callable condition) throws Exception {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(condition.call()); i++) {
            Thread.sleep(50);
        }
        if (!Boolean.TRUE.equals(condition.call())) {
            throw new AssertionError("condition not met");
        }
    }

    public void press(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(100);
    }

    /** On a form just opened, moves down to the row and selects it. */
    public void choose(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            press(-6);
        }
        press(-20);
    }

    /** From the player screen: the main menu's row, and the screen it opens. */
    public Displayable fromMainMenu(int row, Class screen) throws Exception {
        press('3');
        await(MainMenu.class);
        choose(row);
        return await(screen);
    }

    /**
     * From the player screen: Player options, where the rows given (ascending) are selected, then
     * the key that leaves (-21 Save, -22 Back), and back to the player.
     */
    public void playerOptions(int leaveKey, int... rows) throws Exception {
        fromMainMenu(1, SettingsForm.class);
        int at = 0;
        for (int i = 0; i < rows.length; i++) {
            choose(rows[i] - at);
            at = rows[i];
        }
        press(leaveKey);
        await(MainMenu.class);
        press(-22);
        await(PlayerScreen.class);
    }

    public static Button trackList(PlayerScreen screen) throws Exception {
        return (Button) field(screen, "trackList");
    }

    public static Object field(Object owner, String name) throws Exception {
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
