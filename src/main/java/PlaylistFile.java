/*
 * A SettingsTable saved to the file at fileName through the FileStore from FileSystemLocator, used
 * only when the locator reports a file system. load reads the whole file and hands its bytes to
 * fromBytes. save removes any existing file, creates a new one and writes toBytes into it.
 * Exceptions in either are caught and logged, not thrown.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

public final class PlaylistFile extends SettingsTable {
    private String fileName;

    public PlaylistFile(String path) {
        fileName = path;
    }

    /**
     * Загрузка файла
     */
    public final void load() {
        if (FileSystemLocator.isAvailable()) {
            try {
                FileStore fileStore = FileSystemLocator.getFileSystem();
                fileStore.open(fileName, Connector.READ);
                InputStream is = fileStore.openInputStream();
                long size = fileStore.fileSize();
                // A missing stream or a zero-size file leaves the table unchanged. The size is
                // cast to int so the whole file is read into one array.
                if (is != null && size > 0L) {
                    byte data[] = new byte[(int) size];
                    new DataInputStream(is).readFully(data);
                    is.close();
                    fromBytes(data);
                }
                fileStore.close();
            } catch (Exception exception) {
                Log.addLogLine("Can't load playlist memory file: " + exception);
            }
        }
    }

    /**
     * Сохранение файла
     */
    public final void save() {
        if (FileSystemLocator.isAvailable()) {
            try {
                FileStore fileStore = FileSystemLocator.getFileSystem();
                // Reopens and deletes until exists reports false, so the data is written into a
                // newly created file.
                do {
                    fileStore.open(fileName, Connector.READ_WRITE);
                    if (fileStore.exists()) {
                        fileStore.delete();
                        fileStore.close();
                        fileStore.open(fileName, Connector.READ_WRITE);
                    } else {
                        break;
                    }
                } while (true);
                fileStore.create();
                OutputStream outputstream;
                if ((outputstream = fileStore.openOutputStream()) != null) {
                    outputstream.write(toBytes());
                    outputstream.close();
                }
                fileStore.close();
            } catch (Exception exception) {
                Log.addLogLine("Can't save SHF file: " + exception);
            }
        }
    }
}
