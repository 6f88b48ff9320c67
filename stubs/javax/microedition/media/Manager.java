/*
 * Stand-in for the phone's Mobile Media API Manager, ahead of MicroEmulator's on the classpath
 * (whose Manager gives no player for a locator). A phone's audio output is a device: the players
 * made here play silently on a clock (see SilentPlayer).
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

public final class Manager {
    private Manager() {
    }

    /**
     * A player for a "file:" locator; the file is read through the host's JSR-75 Connector, as the
     * phone does. The content type comes from the extension: .mid and .midi are MIDI, anything
     * else is taken for MP3.
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (!locator.startsWith("file:")) {
            throw new MediaException("Unsupported locator: " + locator);
        }
        String path = locator.substring("file:".length());
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String name = path.toLowerCase();
        String type = name.endsWith(".mid") || name.endsWith(".midi") ? "audio/midi" : "audio/mpeg";
        return createPlayer(Connector.openInputStream("file:///" + path), type);
    }

    /**
     * A player over the whole of the stream, which is read and closed here.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = stream.read(buffer)) > 0;) {
                data.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        return new SilentPlayer(data.toByteArray(), type);
    }
}
