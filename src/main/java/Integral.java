import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet entry point; every lifecycle call is forwarded to the one PlayerScreen created together
 * with the MIDlet.
 */
public class Integral extends MIDlet {
    private PlayerScreen presenter = new PlayerScreen(this);

    /**
     * Команда включения плеера
     *
     * @throws MIDletStateChangeException
     */
    public final void startApp() throws MIDletStateChangeException {
        presenter.startApp();
    }

    /**
     * Команда приостановки работы плеера
     */
    public final void pauseApp() {
        presenter.pauseApp();
    }

    /**
     * Команда завершения работы плеера
     *
     * @param unconditional
     */
    public final void destroyApp(boolean unconditional) {
        // Destruction only stops the player; the unconditional flag is not read.
        presenter.stop();
    }
}
