/*
 * Writes each line to standard error and keeps the ten most recent, newest first. getLogText joins
 * them with newlines and stops at the first null slot that setSize leaves.
 */
import java.util.Vector;

public final class Log {
    private static Vector recentLines = new Vector();

    public final static void addLogLine(String s) {
        System.err.println(s);
        recentLines.insertElementAt(s, 0);
        recentLines.setSize(10);
    }

    public final static String getLogText() {
        String s = "";
        for (int i = 0; i < recentLines.size(); i++) {
            String line = (String) recentLines.elementAt(i);
            if (line == null) {
                break;
            }
            s += line + "\n";
        }

        return s;
    }
}
