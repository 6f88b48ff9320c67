/*
 * Keeps settings as a hashtable of String keys mapped to String, Integer or Long values or to
 * arrays of them, and converts the whole table to and from a compact binary form. toBytes and
 * fromBytes wrap writeTo and readFrom around in-memory streams. The two stream methods must agree
 * on the record layout: key, tag byte, optional count, content type byte, then values. Keys
 * starting with an underscore are never written. initDefaults runs during construction, so a
 * subclass can seed entries before any bytes are loaded over them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SettingsTable extends Hashtable {
	
	public SettingsTable() {
		initDefaults();
	}
	
	/**
	 * Empty hook; entries put here are overwritten by matching keys read later through readFrom.
	 */
	public void initDefaults() {
	}
	
	public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        
        writeTo(dos);
        // Closing flushes the data stream into the byte buffer before the buffer is copied out.
        dos.close();
        return bos.toByteArray();
    }
    
    /**
     * Record layout: writeUTF(key), then tag 20 for a single value, or tag 21 followed by an int
     * element count for an array. Next comes a content type byte (100 String, 101 Integer, 102
     * Long) and then the values. Example: key "n" holding Integer 5 writes the key, 20, 101, then
     * the int 5. Record order follows the hashtable enumeration, which is unspecified.
     */
    public final void writeTo(DataOutputStream dos) throws IOException {
        Enumeration entries = keys();
        while (entries.hasMoreElements()) {
            String key;
            if ((key = (String) entries.nextElement()).startsWith("_") == false) {
            	int contenttype = 0;
            	
            	dos.writeUTF(key);
            	
                Object val = get(key);
                
                Object[] valArray = {val};
                
                // An array value must be an object array because it is cast to Object[]; a single
                // value is wrapped so both cases share the writing loop.
                if (val.getClass().isArray()) {
                	valArray = (Object[]) val;
                    dos.writeByte(21);
                    dos.writeInt(valArray.length);
                    // An empty array ends its record after the count, with no content type byte.
                    if (valArray.length == 0) {
                    	continue;
                    }
                } else {
                	dos.writeByte(20);
                }
                
                if (valArray[0] instanceof String) {
                	contenttype = 100;
                } else if (valArray[0] instanceof Integer) {
                	contenttype = 101;
                } else if (valArray[0] instanceof Long) {
                	contenttype = 102;
                } else {
                	// An unsupported value is written with content type 0 and no values.
                	System.err.println("Unsupported hashtable object");
                }
                
                dos.writeByte(contenttype);
                for (int i = 0; i < valArray.length; i++) {
                    if (contenttype == 100) {
                    	dos.writeUTF((String) valArray[i]);
                    } else if (contenttype == 101) {
                    	dos.writeInt(((Integer) valArray[i]).intValue());
                    } else if (contenttype == 102) {
                    	dos.writeLong(((Long) valArray[i]).longValue());
                    }
                }
            }
        }
    }
    
    public final void fromBytes(byte[] bytes) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bis);
        readFrom(dis);
        dis.close();
        bis.close();
    }
    
    /**
     * Reads records until the stream ends at a key boundary; an end of file at any other point
     * surfaces to the caller as an exception.
     */
    public final void readFrom(DataInputStream dis) throws IOException {
        while (true) {
            String name;
            try {
            	name = dis.readUTF();
            } catch (EOFException eof) {
                break;
            }
            
            byte entryTag = dis.readByte();
            
            int arraysize = 1;
            if ((entryTag == 21) && 
            		((arraysize = dis.readInt()) == 0)) {
            			// An empty-array record is skipped, so such keys are not restored.
            			continue;
            	}
            int contentType = dis.readByte();
            // Arrays come back typed as String[], Integer[] or Long[] according to the content
            // type byte.
            Object[] content = new Object[0];
            if (contentType == 100) {
            	content = new String[arraysize];
            } else if (contentType == 101) {
            	content = new Integer[arraysize];
            } else if (contentType == 102) {
            	content = new Long[arraysize];
            }
            for (int i = 0; i < arraysize; i++) {
                if (contentType == 100) {
                	content[i] = dis.readUTF();
                } else if (contentType == 101) {
                	content[i] = new Integer(dis.readInt());
                } else if (contentType == 102) {
                	content[i] = new Long(dis.readLong());
                }
            }
            // Tag 21 stores the whole array; any other tag stores only the first element, which
            // mirrors the wrapping done in writeTo.
            if (entryTag == 21) {
            	put(name, content);
            } else {
            	put(name, content[0]);
            }
        }
    }
    
    /**
     * Falls back to the default when the key is missing or holds something other than an Integer,
     * such as a Long.
     */
    public final int getInt(String key, int defaultValue) {
        Object o;
        if ((o = get(key)) != null) {
            if( o instanceof Integer ) {
            	defaultValue = ((Integer) o).intValue();
            }
        }
        return defaultValue;
    }
    
    public final void putInt(String key, int value) {
        put(key, new Integer(value));
    }
}
