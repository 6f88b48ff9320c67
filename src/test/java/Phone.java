import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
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
    }

    /** Writes a file under the phone's file system, e.g. "a/mobile/audio/x.mp3". */
    public File put(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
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

    public void press(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(100);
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
