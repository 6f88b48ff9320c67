/*
 * Implements the FileStore contract on a Motorola FileConnection, keeping one open connection and
 * its path as state that every other method acts on. Callers must call open first; without an open
 * connection, list gives an empty array, isDirectory and exists give false, the stream methods
 * give null and fileSize gives -1. Open, close, list and stream failures are printed and reported
 * through the return value, while create, delete, exists and fileSize let connection exceptions
 * reach the caller.
 */
import com.motorola.io.FileConnection;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

public final class MotorolaFileStore implements FileStore {
   /**
    * Null after a failed open or a successful close; a failed close leaves it set.
    */
   private FileConnection connection;

   /**
    * Set only when open succeeds and used only in the stream error messages.
    */
   private String path;

   /**
    * @see FileStore#close()
    */
   public final boolean close() {
         boolean result = true;

         try {
            // With no open connection this throws a NullPointerException, which is caught, so a
            // second close returns false.
            connection.close();
            connection = null;
         } catch (Exception e) {
            result = false;
            System.err.println("Close connection failed: " + e.getMessage());
         }

         return result;
   }

   /** @see FileStore#open(String, int) */
   public final boolean open(String path, int mode) {
         // Open the connection to the given path
         boolean result = true;

         try {
            connection = (FileConnection) Connector.open("file://" + path, mode);
            this.path = path;
         } catch (Exception e) {
            connection = null;
            result = false;
            System.err.println("Open connection '" + path + "' failed: " + e.getMessage());
         }

         return result;
   }

   /** @see FileStore#list() */
   public final String[] list() {
         // An empty array, never null, is returned when there is no connection or listing fails.
         String[] items = new String[0];

         if (connection != null) {
            try {
               items = connection.list();
            } catch (Exception e) {
               System.err.println("Can't list the directory: " + e.getMessage());
            }
         } else {
            System.err.println("List failed: connection is null ");
         }

         return items;
   }

   /** @see FileStore#isDirectory() */
   public final boolean isDirectory() {
         boolean result = false;

         if (connection != null) {
            result = connection.isDirectory();
         }

         return result;
   }

   /** @see FileStore#openInputStream() */
   public final InputStream openInputStream() {
      InputStream inputStream = null;
      if (connection != null) {
         try {
            inputStream = connection.openInputStream();
         } catch (Exception e) {
            inputStream = null;
            System.out.println("openInputStream from '" + path
                    + "' failed: " + e.getMessage());
         }
      }
      return inputStream;
   }

      /** @see FileStore#openOutputStream() */
   public final OutputStream openOutputStream() {
      OutputStream outputStream = null;
      if (connection != null) {
         try {
            outputStream = connection.openOutputStream();
         } catch (Exception e) {
            outputStream = null;
            System.out.println("openOutputStream from '" + path
                    + "' failed: " + e.getMessage());
         }
      }
      return outputStream;
   }

      /** @see FileStore#create() */
   public final boolean create() throws Exception {
         boolean result = false;

         // False covers both no connection and an existing file, so callers cannot tell these
         // apart.
         if (connection != null && !connection.exists()) {
            connection.create();
            result = true;
         }

         return result;
   }

      /** @see FileStore#delete() */
   public final boolean delete() throws Exception {
         boolean result = false;

         if (connection != null && connection.exists()) {
            connection.delete();
            result = true;
         }

         return result;
   }

      /** @see FileStore#exists() */
   public final boolean exists() throws Exception {
         boolean result = false;

         if (connection != null) {
            result = connection.exists();
         }

         return result;
   }

      /** @see FileStore#fileSize() */
   public final long fileSize() throws Exception {
         // -1 marks a missing connection, unlike 0, which is a real empty file.
         long result = -1;

         if (connection != null) {
            result = connection.fileSize();
         }

         return result;
   }
   
}  // End of MotorolaFileStore
