/*
 * Calls onTick periodically while the component is shown. onShow, when running is set, schedules a
 * repeating host timer every period ms and ticks once immediately. onHide cancels the timer.
 * onTimer sends callbacks carrying this timer's id to onTick and passes all others to the base
 * class.
 */
import java.util.Timer;

public class TimedItem extends UiComponent {
    public int period;
    public boolean running;
    private Timer timer;

    public TimedItem(ItemCanvas canvas, int x, int y, int w, int h) {
        super(canvas, x, y, w, h);
    }

    public final void onShow() {
        if (running) {
            timer = host.scheduleRepeating(timer, -400451327, period,
                    period, this);
            onTick();
        }
    }

    public final void onHide() {
        timer = host.cancelTimer(timer);
    }

    public final void onTimer(int id, long time) {
        if (id == -400451327) {
            onTick();
        } else {
            super.onTimer(id, time);
        }
    }

    public void onTick() {
    }
}
