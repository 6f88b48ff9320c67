import java.util.TimerTask;

/**
 * Timer callback is a timer task that forwards timer events to the
 * canvas that scheduled it.
 */
public final class TimerCallback extends TimerTask
{
    /**
     * The object to notify about timer events.
     */
    private final ItemCanvas listener;
    /**
     * The identifier for what caused the timer event.
     */
    private int eventId;
    /**
     * The data passed along with the event.
     */
    private Object argument;
    
    /**
     * Construct a new timer task.
     * @param listener the object to notify
     * @param eventId the type of event
     * @param argument the data passed to the object
     */
    public TimerCallback(final ItemCanvas listener, final int eventId, final Object argument)
    {
        // The listener is fixed for the life of the task. The event id and argument are handed
        // back unchanged on every run.
        this.listener = listener;
        this.eventId = eventId;
        this.argument = argument;
    }
    
    /**
     * Forward the event and its delay to the canvas.
     */
    public final void run()
    {
        // The second argument is the lateness of this run in milliseconds: the current time minus
        // the time the run was scheduled for.
        this.listener.dispatchTimer(this.eventId, System.currentTimeMillis()-this.scheduledExecutionTime(), this.argument);
    }
}
