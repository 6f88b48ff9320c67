/*
 * Wraps one JSR-75 FileConnection at a time: open keeps the connection and the path it was opened
 * with, and every later call acts on that connection until close clears it. list joins the kept
 * path to each entry name, the stream calls hand out the connection's own streams, and the query
 * calls answer false, null, -1 or an empty array while nothing is open. Open, close, list and the
 * stream calls catch their failures, print them and return a failure value, so open must come
 * first and succeed before anything else has an effect.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * FileStore over the JSR-75 FileConnection, as FileHandle is over Motorola's. The calls return
 * false, null, an empty array or -1 when nothing is open; create, delete, exists and fileSize pass
 * exceptions on to the caller.
 */
public final class FileConnectionStore implements FileStore {
    /**
     * Null before the first open, after a failed open and after a successful close.
     */
    private FileConnection connection;
    /**
     * Only set by a successful open, so after a failed one it still holds the earlier path.
     */
    private String path;

    public final boolean open(String path, int mode) {
        try {
            connection = (FileConnection) Connector.open("file://" + path, mode);
            this.path = path;
            return true;
        } catch (Exception e) {
            // Later calls then behave as if nothing were open.
            connection = null;
            System.err.println("Open connection '" + path + "' failed: " + e.getMessage());
            return false;
        }
    }

    public final boolean close() {
        try {
            // With nothing open this throws NullPointerException, which the catch below turns into
            // a printed message and false.
            connection.close();
            // Reached only after a successful close; on failure the field keeps the connection.
            connection = null;
            return true;
        } catch (Exception e) {
            System.err.println("Close connection failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Full paths: the opened path plus each entry name, directories ending with "/".
     */
    public final String[] list() {
        Vector names = new Vector();
        if (connection != null) {
            try {
                // The second argument also takes hidden entries. Names are relative, so the kept
                // path must end with "/": "/a/mobile/audio/" plus "sub/" gives
                // "/a/mobile/audio/sub/".
                Enumeration entries = connection.list("*", true);
                while (entries.hasMoreElements()) {
                    names.addElement(path + entries.nextElement());
                }
            } catch (Exception e) {
                // Names read before the failure are still returned.
                System.err.println("Can't list the directory: " + e.getMessage());
            }
        } else {
            System.err.println("List failed: connection is null ");
        }
        // Empty when nothing is open or the listing failed at once.
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    public final boolean isDirectory() {
        return connection != null && connection.isDirectory();
    }

    public final InputStream openInputStream() {
        try {
            return connection != null ? connection.openInputStream() : null;
        } catch (Exception e) {
            System.out.println("openInputStream from '" + path + "' failed: " + e.getMessage());
            return null;
        }
    }

    public final OutputStream openOutputStream() {
        try {
            return connection != null ? connection.openOutputStream() : null;
        } catch (Exception e) {
            System.out.println("openOutputStream from '" + path + "' failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * False when nothing is open or the file already exists.
     */
    public final boolean create() throws Exception {
        // Checking exists first turns an existing file into false instead of letting
        // FileConnection.create throw.
        if (connection == null || connection.exists()) {
            return false;
        }
        connection.create();
        return true;
    }

    public final boolean delete() throws Exception {
        if (connection == null || !connection.exists()) {
            return false;
        }
        connection.delete();
        return true;
    }

    public final boolean exists() throws Exception {
        return connection != null && connection.exists();
    }

    public final long fileSize() throws Exception {
        // -1 keeps "nothing open" apart from an empty file's 0.
        return connection != null ? connection.fileSize() : -1L;
    }
}
