/**
 * A CycleItem that shows a file's base name and takes its state from the file size: size 0 gives
 * state 0, -1 gives 1, any other size gives 2. setFileSize stores the size and recomputes the
 * state; the user cannot cycle it.
 */
public final class FileItem extends CycleItem {
    public String filePath;
    public long fileSize;

    public FileItem(String path) {
        super(path, 2);
        filePath = path;
        fileSize = 0L;
        int i;
        // Cuts the directory and then the extension from the shown text, e.g. "a/b/song.mp3"
        // becomes "song". The "> 0" test keeps a name such as ".mp3" whole.
        if ((i = text.lastIndexOf('/')) >= 0) {
            text = text.substring(i + 1);
        }
        if ((i = text.lastIndexOf('.')) > 0) {
            text = text.substring(0, i);
        }
    }

    /**
     * Установка состояния файла
     *
     */
    public final void updateState() {
        if (fileSize == 0L) {
            super.state = 0;
        } else if (fileSize == -1L) {
            super.state = 1;
        } else {
            super.state = 2;
        }
    }

    /**
     * Установка размера файла
     *
     * @param size
     */
    public final void setFileSize(long size) {
        fileSize = size;
        updateState();
    }

    /**
     * Состояние файла не переключается пользователем
     *
     * @return false
     */
    public final boolean isFocusable() {
        return false;
    }
}
