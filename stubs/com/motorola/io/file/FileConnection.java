/*
 * Stand-in for Motorola's device file API (com.motorola.io.file.FileConnection), which no
 * registry serves: only the members that FileHandle calls. On a phone the device supplies the
 * implementation through Connector.open("file://...").
 */
package com.motorola.io.file;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.StreamConnection;

public interface FileConnection extends StreamConnection {
    /** Entry names of the opened directory that match the filter. */
    Enumeration list(String filter, boolean includeHidden) throws IOException;

    boolean isDirectory();

    boolean exists();

    void create() throws IOException;

    void delete() throws IOException;

    long fileSize() throws IOException;
}
