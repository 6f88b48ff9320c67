import java.io.InputStream;
import java.io.OutputStream;

/**
 * The interface should control the access to the specific filesystem to read 
 * from
 */
public interface FileStore {
   /**
    * open() selects the path that list, isDirectory, the streams and the file calls act on.
    */
   public String[] list();
   public boolean open(String directory, int mode);
   public boolean close();
   public boolean isDirectory();
   public InputStream openInputStream();
   public OutputStream openOutputStream();
   public boolean create() throws Exception;
   public boolean delete() throws Exception;
   public boolean exists() throws Exception;
   public long fileSize() throws Exception;
}
