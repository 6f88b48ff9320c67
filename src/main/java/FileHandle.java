/*
 * Wraps one file connection opened from a path and offers listing, stream opening, create, delete,
 * existence and size queries on it. open must succeed first: it stores the connection and path
 * that every other method reads. While the connection is null, each query returns a neutral value
 * (false, null, an empty array or -1) and does not touch the file. open, close and list report
 * failures on standard error, and the stream openers report them on standard output; all of these
 * return a result rather than throwing. create, delete, exists and fileSize let connection
 * exceptions reach the caller.
 */
import com.motorola.io.file.FileConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;

public final class FileHandle implements FileStore {
	
    /**
     * Null until open succeeds, and null again after a successful close or a failed open; every
     * method checks it before use.
     */
    private FileConnection connection;
    /**
     * Updated only on a successful open; list prefixes each entry name with it.
     */
    private String path;
    
    /**
     * With no open connection the close call dereferences null, and the catch turns that into a
     * false result and an error message; if closing throws, the field keeps its old value.
     */
    public final boolean close() {
    	boolean result = true;
        try {
            this.connection.close();
            this.connection = null;
        } catch (Exception e) {
            System.err.println("Close connection failed: " + e.getMessage());
            result = false;
        }
        return result;
    }
    
    public final boolean open(String path, int mode) {
    	boolean result = true;
        try {
            this.connection = (FileConnection) Connector.open("file://" + path, mode);
            this.path = path;
        } catch (Exception e) {
        	this.connection = null;
            System.err.println("Open connection '" + path + "' failed: " + e.getMessage());
            result = false;
        }
        return result;
    }
    
    public final String[] list() {
    	String[] results = new String[0];
        if (this.connection != null) {
            Vector result = new Vector();
            try {
                // Entries are gathered into the vector first, so if listing throws midway the
                // names collected so far are still returned.
                Enumeration list = this.connection.list("*", true);
                while (list.hasMoreElements()) {
                    result.addElement(list.nextElement());
                }
            } catch (Exception e) {
                System.err.println("Can't list the directory: " + e.getMessage());
            }
            results = new String[result.size()];
            for (int i = 0; i < result.size(); i++) {
                // The path and entry are joined by plain concatenation: path "/a/" and entry
                // "b.txt" give "/a/b.txt", so the stored path needs its trailing separator to
                // yield full paths.
                results[i] = this.path + result.elementAt(i);
            }
        } else {
            System.err.println("List failed: connection is null ");
        }
        return results;
    }
    
    public final boolean isDirectory() {
    	boolean result = false;
        if (this.connection != null) {
            result = this.connection.isDirectory();
        }
        return result;
    }
    
    public final InputStream openInputStream() {
    	InputStream result = null;
        if (this.connection != null) {
            try {
                result = this.connection.openInputStream();
            } catch (Exception e) {
                result = null;
                System.out.println("openInputStream from '" + this.path + "' failed: " + e.getMessage());
            }
        }
        return result;
    }
    
    public final OutputStream openOutputStream() {
    	OutputStream result = null;
        if (this.connection != null) {
            try {
                result = this.connection.openOutputStream();
            } catch (Exception e) {
                result = null;
                System.out.println("openOutputStream from '" + this.path + "' failed: " + e.getMessage());
            }
        }
        return result;
    }
    
    /**
     * Returns true only when it actually created the file; an existing file or a null connection
     * gives false, and errors from the connection propagate.
     */
    public final boolean create() throws Exception {
    	boolean result = false;
        if (this.connection != null) {
            if (this.connection.exists() == false) {
                this.connection.create();
                result = true;
            }
        }
        return result;
    }
    
    /**
     * True only when an existing file was deleted; a missing file or a null connection gives
     * false.
     */
    public final boolean delete() throws Exception {
    	boolean result = false;
        if (this.connection != null) {
            if (this.connection.exists()) {
                this.connection.delete();
                result = true;
            }
        }
        return result;
    }
    
    public final boolean exists() throws Exception {
    	boolean result = false;
        if (this.connection != null) {
        	result = this.connection.exists();
        }
        return result;
    }
    
    public final long fileSize() throws Exception {
    	// -1 marks that no connection is open, which keeps it distinct from an empty file's 0.
    	long result = -1L;
        if (this.connection != null) {
        	result = this.connection.fileSize();
        }
        return result;
    }
}
