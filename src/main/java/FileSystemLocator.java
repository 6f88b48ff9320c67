/**
 * Picks a FileStore implementation once, at class load, for the first connection API that can be
 * loaded, and exposes it as a shared instance plus fresh copies. The static block tries the API
 * names in order, maps the index to an implementation class and stops at the first one that
 * instantiates. A failed load or instantiation moves on to the next name.
 */
public final class FileSystemLocator
{
    private static	FileStore		fileSystem;
    private static final String	connectionClasses[] = {
	"javax.microedition.io.file.FileConnection",
	"com.motorola.io.FileConnection",
	"com.motorola.io.file.FileConnection"
    };

    public  static final FileStore getFileSystem()
    {
	return fileSystem;
    }

    public  static final FileStore createFileSystemCopy()
    {
	FileStore	copy = null;

	try {
	    // With no store found, the call on null throws inside the try, so null is returned.
	    copy = (FileStore)fileSystem.getClass().newInstance();
	}
	catch (Exception exc) {
	    System.err.println("Can't instance clone class");
	}

	return copy;
    }

    public  static final boolean isAvailable()
    {
	if (fileSystem != null)
	    return true;

	return false;
    }

    static {
	fileSystem = null;

	Class	clazz = null;

	/* Pick the implementation matching the first available connection API. */
	for (int i = 0; (i < connectionClasses.length) && (fileSystem == null); i++) {
	    try {
		Class.forName(connectionClasses[i]);

		switch (i) {
		    case 0:
			clazz = Class.forName("FileConnectionStore");

			break;
		    case 1:
			clazz = Class.forName("MotorolaFileStore");

			break;
		    case 2:
			clazz = Class.forName("FileHandle");

			break;
		    default:
			break;
		}

		try {
		    fileSystem = (FileStore)clazz.newInstance();
		}
		catch (Exception exc) {
		    System.err.println("Can't instance class");
		}
	    }
	    catch (Exception exc) {}
	}

	if (fileSystem == null)
	    System.err.println("Can't find filesystem access class");
    }
}
