/*
 * Stand-in for a phone's media player and audio output, which are not rebuilt: it plays silently
 * on a clock. The duration comes from the data (an MP3 frame header, or the length of a MIDI
 * sequence); media time runs while the player is started, and at the end the player stops and
 * its listeners get endOfMedia. Volume is kept, and an ID3v1 tag gives the metadata.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.MetaDataControl;
import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MidiSystem;

final class SilentPlayer implements Player, VolumeControl, MetaDataControl {
    // Bit rates of MPEG Layer III in kbit/s, by bit rate index: MPEG-1, then MPEG-2 and 2.5
    private static final int[][] BITRATES = {
        {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
        {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}
    };
    // Sample rates of MPEG-1 by index; MPEG-2 halves them and MPEG-2.5 quarters them
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private final byte[] data;
    private final String type;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    private long duration = TIME_UNKNOWN;
    // Media time in microseconds when the player last started or was set
    private long position = 0;
    // Wall clock in milliseconds when the player last started
    private long startedAt;
    private Timer endTimer;
    private int level = 100;
    private boolean muted;
    private String[] keys = new String[0];
    private String[] values = new String[0];

    SilentPlayer(byte[] data, String type) {
        this.data = data;
        this.type = type;
    }

    public synchronized void realize() throws MediaException {
        checkOpen();
        if (state == UNREALIZED) {
            duration = "audio/midi".equals(type) ? midiDuration() : mp3Duration();
            readTag();
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state == PREFETCHED) {
            state = STARTED;
            startedAt = System.currentTimeMillis();
            scheduleEnd();
        }
    }

    public synchronized void stop() throws MediaException {
        checkOpen();
        if (state == STARTED) {
            position = getMediaTime();
            state = PREFETCHED;
            cancelEnd();
        }
    }

    public synchronized void deallocate() {
        checkOpen();
        if (state == STARTED) {
            position = getMediaTime();
            cancelEnd();
        }
        if (state >= PREFETCHED) {
            state = REALIZED;
        }
    }

    public synchronized void close() {
        cancelEnd();
        state = CLOSED;
    }

    public synchronized long setMediaTime(long now) throws MediaException {
        checkOpen();
        if (state == UNREALIZED) {
            throw new IllegalStateException("Player is unrealized");
        }
        position = Math.max(0, Math.min(now, duration));
        if (state == STARTED) {
            startedAt = System.currentTimeMillis();
            scheduleEnd();
        }
        return position;
    }

    public synchronized long getMediaTime() {
        if (state != STARTED) {
            return position;
        }
        return Math.min(duration, position + 1000 * (System.currentTimeMillis() - startedAt));
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public String getContentType() {
        return type;
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public Control[] getControls() {
        return new Control[] {this, this};
    }

    /** VolumeControl and MetaDataControl, by short or full name. */
    public Control getControl(String name) {
        if (name.endsWith("VolumeControl") || name.endsWith("MetaDataControl")) {
            return this;
        }
        return null;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public int setLevel(int newLevel) {
        level = Math.max(0, Math.min(100, newLevel));
        return level;
    }

    public int getLevel() {
        return level;
    }

    public String[] getKeys() {
        return keys;
    }

    public String getKeyValue(String key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                return values[i];
            }
        }
        return null;
    }

    private void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("Player is closed");
        }
    }

    private void scheduleEnd() {
        cancelEnd();
        endTimer = new Timer();
        endTimer.schedule(new TimerTask() {
            public void run() {
                endOfMedia();
            }
        }, (duration - position + 999) / 1000);
    }

    private void cancelEnd() {
        if (endTimer != null) {
            endTimer.cancel();
            endTimer = null;
        }
    }

    /** The player stops at its duration; listeners are told outside the lock. */
    private void endOfMedia() {
        synchronized (this) {
            // A stop or a seek since the timer was set leaves the end to a later timer.
            if (state != STARTED || getMediaTime() < duration) {
                return;
            }
            cancelEnd();
            position = duration;
            state = PREFETCHED;
        }
        Vector copy = (Vector) listeners.clone();
        for (int i = 0; i < copy.size(); i++) {
            ((PlayerListener) copy.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, new Long(duration));
        }
    }

    private long midiDuration() throws MediaException {
        try {
            return MidiSystem.getSequence(new ByteArrayInputStream(data)).getMicrosecondLength();
        } catch (Exception e) {
            throw new MediaException("Not a MIDI file: " + e.getMessage());
        }
    }

    /**
     * Finds the first MPEG Layer III frame after an ID3v2 tag, checked by the two frames that
     * follow it (where the data is that long), and takes the rest of the audio data, up to an
     * ID3v1 tag, at that frame's bit rate.
     */
    private long mp3Duration() throws MediaException {
        int start = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            start = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
            if ((data[5] & 0x10) != 0) {
                start += 10;
            }
        }
        int end = hasTag() ? data.length - 128 : data.length;
        for (int offset = start; offset + 4 <= end; offset++) {
            int next = offset;
            int frames = 0;
            while (frames < 3 && next + 4 <= end && frameBitrate(next) > 0) {
                next += frameLength(next);
                frames++;
            }
            if (frames == 3 || frames > 0 && next >= end) {
                return 8000L * (end - offset) / frameBitrate(offset);
            }
        }
        throw new MediaException("No MPEG audio frame found");
    }

    /** Bit rate in kbit/s of a valid Layer III frame header at offset, else 0. */
    private int frameBitrate(int offset) {
        int b1 = data[offset + 1] & 0xff;
        int b2 = data[offset + 2] & 0xff;
        int version = (b1 >> 3) & 3;
        if ((data[offset] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                || (b2 >> 4) == 15 || (b2 >> 2 & 3) == 3) {
            return 0;
        }
        return BITRATES[version == 3 ? 0 : 1][b2 >> 4];
    }

    private int frameLength(int offset) {
        int b1 = data[offset + 1] & 0xff;
        int b2 = data[offset + 2] & 0xff;
        int version = (b1 >> 3) & 3;
        int sampleRate = SAMPLE_RATES[b2 >> 2 & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        return (version == 3 ? 144000 : 72000) * frameBitrate(offset) / sampleRate + (b2 >> 1 & 1);
    }

    private boolean hasTag() {
        int at = data.length - 128;
        return at >= 0 && data[at] == 'T' && data[at + 1] == 'A' && data[at + 2] == 'G';
    }

    /**
     * Title and author from an ID3v1 tag, one char per byte as ISO-8859-1 reads them; a field of
     * blanks or zeros is left out.
     */
    private void readTag() {
        if (!hasTag()) {
            return;
        }
        Vector names = new Vector();
        Vector texts = new Vector();
        String[] fields = {"title", "author"};
        for (int i = 0; i < fields.length; i++) {
            int at = data.length - 125 + 30 * i;
            char[] chars = new char[30];
            for (int j = 0; j < 30; j++) {
                chars[j] = (char) (data[at + j] & 0xff);
            }
            String text = new String(chars);
            if (text.trim().length() > 0) {
                names.addElement(fields[i]);
                texts.addElement(text);
            }
        }
        keys = new String[names.size()];
        values = new String[texts.size()];
        names.copyInto(keys);
        texts.copyInto(values);
    }
}
