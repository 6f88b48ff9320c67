/*
 * Stand-in for Motorola's device file API (com.motorola.io.FileConnection), which no registry
 * serves: only the members that MotorolaFileStore calls. On a phone the device supplies the
 * implementation through Connector.open("file://...").
 */
package com.motorola.io;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

public interface FileConnection extends StreamConnection {
    /** Names of the entries of the opened directory. */
    String[] list() throws IOException;

    boolean isDirectory();

    boolean exists();

    void create() throws IOException;

    void delete() throws IOException;

    long fileSize() throws IOException;
}
