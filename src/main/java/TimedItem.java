import java.util.Timer;

/**
 * Calls onTick every period ms while shown, but only if running is set before the item is shown.
 */
public class TimedItem extends UiComponent { // cls TimedItem
    public int period; // fld period
    public boolean running; // fld running
    private Timer timer; // fld timer

    public TimedItem(ItemCanvas canvas, int x, int y, int w, int h) { // mth TimedItem
        super(canvas, x, y, w, h);
    }

    public final void onShow() { // mth onShow
        if (running) {
            // The same id marks this timer in onTimer; other ids go to the superclass.
            timer = host.scheduleRepeating(timer, -400451327, period,
                    period, this);
            // The first tick runs at once rather than after one period.
            onTick();
        }
    }

    public final void onHide() { // mth onHide
        timer = host.cancelTimer(timer);
    }

    public final void onTimer(int id, long time) { // mth onTimer
        if (id == -400451327) {
            onTick();
        } else {
            super.onTimer(id, time);
        }
    }

    public void onTick() { // mth onTick
    }
}
