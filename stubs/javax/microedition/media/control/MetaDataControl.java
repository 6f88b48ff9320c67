/*
 * Stand-in for the Mobile Media API's MetaDataControl, which MicroEmulator's media API lacks:
 * only the members that PlayerScreen calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MetaDataControl extends Control {
    /** Keys of the fields the media has. */
    String[] getKeys();

    /** The value of a key, null when the media has no such field. */
    String getKeyValue(String key);
}
