import javax.microedition.lcdui.Graphics;

/**
 * The indicator draws frames from the drawing command table, optionally
 * cycling through a frame range and pulsing its scale between two limits.
 */
public final class AnimatedIndicator extends TimedItem
{   
    /**
     * The first animation frame.
     */
    private int startFrame;
    /**
     * The last animation frame.
     */
    private int endFrame;
    /**
     * The current animation frame.
     */
    public int frame;
    /**
     * The current animation scale in percent of the content size.
     */
    private int scalePercent;
    /**
     * The lower scaling limit.
     */
    private int minScale;
    /**
     * The upper scaling limit.
     */
    private int maxScale;
    /**
     * The amount to change the scale per frame.
     */
    private int scaleStep;
    
    /**
     * Construct a new animated indicator object.
     *
     * @param item the parent canvas
     * @param left the location of the left corner
     * @param top the location of the top corner
     * @param width the size of the component
     * @param height the size of the component
     * @param frame the initial frame
     */
    public AnimatedIndicator(final ItemCanvas item, final int left, final int top, final int width, final int height, final int frame)
    {
        super(item, left, top, width, height);
        this.frame = frame;
        // Full size by default. Without setScaleRange the step stays 0, so the scale never
        // changes.
        this.scalePercent = 100;
    }
    public AnimatedIndicator(final ItemCanvas item)
    {
        this(item, 0, 0, 0, 0, 0);
    }
    
    /**
     * Draw one step of the animation.
     */
    public final void paintContent(final Graphics g)
    {
        synchronized (g)
        {
            g.setColor(this.borderColor);
            g.fillRect(0, 0, this.contentWidth, this.contentHeight);
            g.setColor(this.fillColor);
            
            // Half of the shrunk margin goes on each side, which keeps the scaled drawing
            // centered. For example, width 40 at 50% gives left 20*50/100 = 10 and width 20,
            // covering 10..30.
            final int left = (this.contentWidth >> 1)*(100-this.scalePercent)/100;
            final int top = (this.contentHeight >> 1)*(100-this.scalePercent)/100;
            final int width = this.contentWidth*this.scalePercent/100;
            final int height = this.contentHeight*this.scalePercent/100;
            this.paintCommands(g, this.frame, left, top, width, height);
            // The animation steps once per paint, after drawing. So the frame and scale just drawn
            // are those from before this call, and extra repaints speed the animation up.
            this.advance();
        }
    }
    
    /**
     * Display a new frame.
     * @param frame the new frame
     */
    public final void setFrame(final int frame)
    {
        // frames past the end of the command table fall back to 0
        this.frame = ((frame >= UiComponent.DRAW_COMMANDS.length) ? 0 : frame);
        // Only the frame changes here. The range and scale settings are kept.
        this.repaintArea();
    }
    
    /**
     * Set a new frame range and optional timing.
     *
     * @param startFrame the first frame
     * @param endFrame the last frame
     * @param interval the timing interval in ms, ignored if not positive
     */
    public final void setFrameRange(final int startFrame, final int endFrame, final int interval)
    {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frame = this.startFrame;
        // A non-positive interval leaves the running flag and period as they were, so only the
        // range is replaced.
        if (interval > 0)
        {
            this.running = true;
            this.period = interval;
        }
    }
    
    /**
     * Set a new animation scale range and optional step size.
     *
     * @param percent the current scale
     * @param min the lower limit
     * @param max the upper limit
     * @param step the animation step size
     */
    public final void setScaleRange(final int percent, final int min, final int max, final int step)
    {
        this.minScale = min;
        this.maxScale = max;
        // The percent is taken as given and is not clamped to min..max until the next step.
        this.scalePercent = percent;
        this.scaleStep = step;
    }
    
    /** {@inheritDoc} */
    public final void onTick()
    {
        // A tick only requests a repaint. Advancing happens inside paintContent.
        this.repaintArea();
    }
    
    /**
     * Advance the animation according to the steps setup by setFrameRange.
     * Wrap if it runs past the last frame.
     */
    private void advance()
    {
        // With equal start and end the frame never moves. When start is greater than end the range
        // is played downward.
        if (this.startFrame != this.endFrame)
        {
            if (this.startFrame < this.endFrame)
            {
                ++this.frame;
                if (this.frame > this.endFrame)
                {
                    this.frame = this.startFrame;
                }
            }
            else
            {
                --this.frame;
                if (this.frame < this.endFrame)
                {
                    this.frame = this.startFrame;
                }
            }
        }
        
        // bounce the scale between its limits
        if (this.scaleStep != 0)
        {
            // The scale bounces between its limits: it is clamped at a limit and the step is
            // reversed. For example, min 80, max 100, step 10 from 90 gives 100, then 110 clamped
            // to 100 with step -10, then 90, 80, and 70 clamped to 80.
            this.scalePercent += this.scaleStep;
            if (this.scalePercent > this.maxScale)
            {
                this.scalePercent = this.maxScale;
                this.scaleStep = -this.scaleStep;
            }
            else if (this.scalePercent < this.minScale)
            {
                this.scalePercent = this.minScale;
                this.scaleStep = -this.scaleStep;
            }
        }
    }
}
