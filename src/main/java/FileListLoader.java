import java.util.Vector;

import javax.microedition.io.Connector;

/*******************************************************************************
 * Control of a settings-defined set of files, includes searching for multimedia files
 *
 ******************************************************************************/
public final class FileListLoader extends Thread {
   public Vector files;

   // Main application object
   private PlayerScreen app;

   // Current operation
   private int mode;

   public ItemCanvas callback;

   // Settings
   private SettingsTable settings;

   // Playlist cache
   private String[] cachedFiles;

   // Playlist pos cache
   private Long[] cachedPositions;

   // Current file extensions employed
   private String extensions[];


   /**
    * File list controller
    */
   public FileListLoader(PlayerScreen app, int mode) {
      // Runs one job per thread: either a scan or a cache save, chosen by mode.
      setPriority(MAX_PRIORITY);

      this.app = app;
      this.mode = mode;
      this.settings = this.app.getSettings();
   }


   /**
    * FLL thread loop
    */
   public final void run() {
      try {
         // Mode values select the job. Any other value does nothing, but still fires the callback.
         if (mode == -1422514475) {
            scanFiles();
         } else if (mode == -2041820320) {
            persistCache();
         }
      } catch (Exception e) {
         // A failed job still falls through to the callback below.
         Log.addLogLine("PL Invalidate failed: " + e);
      }

      // The callback fires once after the job, then is cleared.
      if (callback != null) {
         callback.onCallback(this);
         callback = null;
      }
   }


   public final void scanFiles() {
      // Load the extensions from the settings and convert them to lower case,
      // for faster file extension check. The file being scanned
      // is converted to lower case too.
      extensions = (String[]) settings.get("exts");
      // Lowercased so they match the lowercased file extension. Entries must include the dot, e.g.
      // ".mp3".
      for (int i = 0; i < extensions.length; i++) {
         extensions[i] = extensions[i].toLowerCase();
      }


      // If this rescan is called after some files have been already added,
      // update the cache with the existing files
      if (files != null) {
         // On a rescan the current list is kept, and isNewFile skips paths already present.
         saveCache(false);
      } else {
         files = new Vector();
         loadCache();
         // If `mem_first` setting set, read cached playlist directly
         if (settings.getInt("mem_first", 0) == 1) {
            if (cachedFiles != null && cachedFiles.length > 0) {
               loadCachedFiles();
               return;
            }
         }
      }

      if (!FileSystemLocator.isAvailable()) {
         files.addElement(new TextItem(LocaleStrings.lookup("fsn1")));
         files.addElement(new TextItem(LocaleStrings.lookup("fsn2")));

         return;
      }

      String mediaDir;
      // Scan the directories listed in the dirs setting
      String[] scanDirs = (String[]) settings.get("dirs");
      final FileStore fileStore = FileSystemLocator.getFileSystem();

      for (int i = 0; i < scanDirs.length; i++) {
         mediaDir = scanDirs[i];
         // Ensures a trailing slash, e.g. "music" becomes "music/".
         if (!mediaDir.endsWith("/")) {
            mediaDir += "/";
         }
         scanDirectory(fileStore, mediaDir);
      }
   }

   private void scanDirectory(final FileStore fileStore, String path) {
      // Scan for files of the selected type [file ext]
      String[] dirFileList = new String[0];
      // A failed open leaves the empty list, so nothing is added.
      if (fileStore.open(path, Connector.READ)) {
         dirFileList = fileStore.list();
         fileStore.close();
      }
      if (dirFileList == null) {
         return;
      }

      sortStrings(dirFileList);

      // Add the matching files found
      for (int i = 0; i < dirFileList.length; i++) {
         FileItem fileItem;

         // Open the entry to check whether it is a directory
         fileStore.open(dirFileList[i], Connector.READ);
         if (!fileStore.isDirectory()) {
            int dotIndex = dirFileList[i].lastIndexOf('.');
            // dotIndex > 0 means names starting with a dot have no extension. The extension keeps
            // the dot: "Song.MP3" gives ".mp3".
            if (dotIndex > 0) {
               String fileExt = dirFileList[i].substring(dotIndex).toLowerCase();
               for (int j = 0; j < extensions.length; j++) {
                  if (fileExt.compareTo(extensions[j]) == 0 && isNewFile(dirFileList[i])) {
                     fileItem = new FileItem(dirFileList[i]);
                     restorePosition(fileItem);
                     files.addElement(fileItem);
                  }
               }
            }
         } else { // is directory

            // subdirs=1 recurses. Otherwise directories are only logged.
            if (settings.getInt("subdirs", 0) == 1) {
               scanDirectory(fileStore, dirFileList[i]);
            } else {
               Log.addLogLine("Dir " + dirFileList[i] + " skipped");
            }
         }
      }
   }


   /**
    * Sorts in place by String.compareTo, i.e. by char code, so {"b","A","a"} becomes
    * {"A","a","b"}.
    */
   public final static void sortStrings(String[] files) {
      if (files == null || files.length <= 1) {
         return;
      }
      for (int i = 0; i < files.length; i++) {
         for (int j = i + 1; j < files.length; j++) {
            if (files[i].compareTo(files[j]) > 0) {
               String ref = files[i];
               files[i] = files[j];
               files[j] = ref;
            }
         }
      }
   }


   /**
    * The method loads the cached playlist files and positions
    */
   private void loadCache() {
      final String fileName = (String) settings.get("plmfl");
      final PlaylistFile plm = new PlaylistFile(fileName);
      plm.load(); // Reload the source playlist file

      cachedFiles = (String[]) plm.get("files");
      cachedPositions = (Long[]) plm.get("poss");

      // Positions pair with files by index, so arrays of different length are both dropped.
      if (cachedFiles != null && cachedPositions != null
            && cachedFiles.length != cachedPositions.length) {
         Log.addLogLine("plmfn/plmpos pos mismatch");
         cachedFiles = null;
         cachedPositions = null;
      }
   }


   /**
    * The method restores the cached position of the specified file
    *
    * @param fileItem the file to restore the position for.
    */
   private void restorePosition(FileItem fileItem) {
      final String fileName = fileItem.filePath;

      if (cachedFiles != null && cachedPositions != null) {
         for (int i = 0; i < cachedFiles.length; i++) {
            // The first matching cached path wins. Its position is stored through setFileSize.
            if (cachedFiles[i].compareTo(fileName) == 0) {
               fileItem.setFileSize(cachedPositions[i].longValue());
               return;
            }
         }
      }
   }


   public final void persistCache() {
      saveCache(true);
   }


   /**
    * Saves the cache.
    *
    * @param overwrite whether the playlist file is written too
    */
   public final void saveCache(boolean overwrite) {
      final String fileName = (String) settings.get("plmfl");
      final PlaylistFile plm = new PlaylistFile(fileName);

      if (files == null) {
         return;
      }

         // Rebuilt from the current list, keeping files and positions index-aligned.
         cachedFiles = new String[files.size()];
         cachedPositions = new Long[files.size()];

      for (int i = 0; i < files.size(); i++) {
         final FileItem fileItem = (FileItem) files.elementAt(i);
         cachedFiles[i] = fileItem.filePath;
         cachedPositions[i] = new Long(fileItem.fileSize);
      }

      plm.put("files", cachedFiles);
      plm.put("poss", cachedPositions);

      // Without overwrite, only the in-memory cache arrays change.
      if (overwrite) {
         plm.save();
      }
   }


   private void loadCachedFiles() {
      FileItem fi;

      for (int i = 0; i < cachedFiles.length; i++) {
         fi = new FileItem(cachedFiles[i]);
         restorePosition(fi);
         files.addElement(fi);
      }
   }


   /**
    * Linear search over the list for an exact path match.
    */
   private boolean isNewFile(String fileName) {
      if (files != null) {
         for (int i = 0; i < files.size(); i++) {
            FileItem fileItem = (FileItem) files.elementAt(i);
            if (fileItem.filePath.compareTo(fileName) == 0) {
               return false;
            }
         }
      }

      return true;
   }
}
