/*
 * Base class for a rectangular widget drawn on a host canvas. It keeps a position and outer
 * bounds, derives an inner content area by shrinking the bounds for border and focus frames, and
 * paints those frames before handing a translated, clipped Graphics to paintContent. Subclasses
 * supply sizing through computeWidth/computeHeight, content through paintContent and animation
 * steps through onAnimate. Timers obtained from the host drive two periodic callbacks into
 * onTimer: an idle tick that raises idleCount and repaints, and an animation tick that repeats
 * advance. A table of percentage-based drawing programs is interpreted by paintCommands at any
 * size.
 */
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class UiComponent {
	
    /**
     * Timer handles are passed to the host and replaced by whatever the host returns.
     */
    private Timer idleTimer;
    private Timer animTimer;
    public int posX = 0;
    public int posY = 0;
    public boolean focused;
    public boolean bordered;
    /**
     * Insets are 0 or 1. Each active inset shrinks the content area by 4 pixels per dimension and
     * offsets it by 2 on each side. recalcBounds sets borderInset only when bordered and does not
     * clear it.
     */
    private int focusInset = 0;
    private int borderInset = 0;
    public int contentWidth = 0;
    public int contentHeight = 0;
    public int boundsWidth = 0;
    public int boundsHeight = 0;
    public ItemCanvas host;
    public Font font;
    public int fontHeight = 0;
    private int alignment;
    /**
     * Set by align so that relayout can reapply the stored alignment.
     */
    private boolean needsLayout;
    public boolean visible;
    /**
     * Fallback sizes used when computeWidth or computeHeight returns 0.
     */
    private int prefWidth;
    private int prefHeight;
    /**
     * Both flags are reset only by startAnimation; onAnimate raises them through enableAnimation
     * and requestRepaint.
     */
    private boolean animRequested;
    private boolean repaintRequested;
    public int callbackId;
    private int animArg;
    /**
     * Restarted at 0 by each startAnimation that schedules the timer.
     */
    private int animFrame;
    /**
     * Taken from the host by syncColors on the first paint: borderColor from the host's backColor
     * and fillColor from its foreColor.
     */
    public int borderColor;
    public int fillColor;
    private boolean initialized;
    private boolean idleEnabled;
    public int idleCount;
    
    /**
     * sx, sy give the top-left corner and dx, dy the outer size. bordered and focused are still
     * false here, so the content area starts equal to the bounds.
     */
    public UiComponent(ItemCanvas host, int sx, int sy, int dx, int dy) {
        this.host = host;
        this.posX = sx;
        this.posY = sy;
        
        this.focusInset = 0;
        this.borderInset = 0;
        
        this.boundsWidth = dx;
        this.boundsHeight = dy;
        
        this.initialized = false;
        this.needsLayout = false;
        this.callbackId = 0;
        
        this.visible = true;
        
        recalcBounds();
        this.font = Font.getDefaultFont();
        this.fontHeight = this.font.getHeight();
    }
    
    /**
     * Example: bounds 100 by 40, bordered and focused, give a content area of 100 - (4 + 4) = 92
     * by 40 - 8 = 32.
     */
    public final void recalcBounds() {
        this.contentWidth = this.boundsWidth;
        this.contentHeight = this.boundsHeight;
        
        if (this.bordered) {
            this.borderInset = 1;
        }
        
        if (this.focused) {
            this.focusInset = 1;
        } else {
            this.focusInset = 0;
        }
        
        this.contentWidth -= (this.borderInset << 2) + (this.focusInset << 2);
        this.contentHeight -= (this.borderInset << 2) + (this.focusInset << 2);
    }
    
    public void init() {}
    
    public void onShow() {}
    
    public void onHide() {}
    
    /**
     * The idle id is acted on only when skew is below 300 and idle is enabled. The animation id is
     * handled regardless of skew and replays advance with the argument saved by startAnimation;
     * frames 0, 4, 8 and so on also reset the host backlight.
     */
    public void onTimer(int id, long skew) {
        if (skew < 300L) {
            if (id == -1550236077) {
                if (this.idleEnabled) {
                	onIdle();
                }
            }
        }
        if (id == 1342306193) {
            advance(this.animArg);
            if ((this.animFrame & 0x3) == 0) {
                this.host.resetBacklight();
            }
            this.animFrame++;
        }
    }
    
    /**
     * Disabling only clears the flag; a scheduled idle timer keeps firing, but onTimer then
     * ignores it.
     */
    public final void setIdleEnabled(boolean enabled) {
        this.idleEnabled = enabled;
        if (this.idleEnabled) {
            this.idleTimer = this.host.scheduleRepeating(this.idleTimer, -1550236077, 2000L, 2000L, this);
        }
    }
    
    /**
     * idleCount grows by one per accepted idle tick until resetIdle, requestRepaint or
     * drawScrolledText zeroes it.
     */
    public final void onIdle() {
        this.idleCount++;
        repaintArea();
    }
    
    public final void resetIdle() {
        this.idleCount = 0;
    }
    
    public final void syncColors() {
        this.borderColor = this.host.backColor;
        this.fillColor = this.host.foreColor;
    }
    
    public final void setFocused(boolean val) {
        this.focused = val;
        recalcBounds();
    }
    
    public boolean isEnabled() {
        return false;
    }
    
    /**
     * Colours are pulled from the host only on the first paint, so later host colour changes need
     * an explicit syncColors.
     */
    public final void paint(Graphics g) {
        if (this.initialized == false) {
            syncColors();
        }
        this.initialized = true;
        synchronized (g) {
            // The translation is reset to the origin and the clip widened to the whole host, so
            // frame coordinates are absolute whatever earlier drawing did.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, this.host.getWidth(), this.host.getHeight());
            // The focus frame is two nested rectangles offset by twice the border inset. The inner
            // one is drawn in borderColor, and the outer one, in fillColor, lies one pixel outside
            // it on every side.
            if (this.focused) {
                g.setColor(this.borderColor);
                g.drawRect(this.posX + (this.borderInset << 1) + 1, this.posY + (this.borderInset << 1) + 1, this.contentWidth + 1, this.contentHeight + 1);
                g.setColor(this.fillColor);
                g.drawRect(this.posX + (this.borderInset << 1), this.posY + (this.borderInset << 1), this.contentWidth + 3, this.contentHeight + 3);
            }
            // The outline is drawn only while the host reports this component as its focused one.
            if (this.bordered && isCurrent()) {
                g.setColor(this.fillColor);
                g.drawRect(this.posX, this.posY, this.boundsWidth - 1, this.boundsHeight - 1);
            }
            // Moves the origin to the content area's top-left so paintContent draws in local
            // coordinates, clipped to contentWidth by contentHeight.
            g.translate(this.posX + (this.borderInset << 1) + (this.focusInset << 1), this.posY + (this.borderInset << 1) + (this.focusInset << 1));
            g.setClip(0, 0, this.contentWidth, this.contentHeight);
            
            paintContent(g);
        }
    }
    
    public void paintContent(Graphics g) {}
    
    public final void repaintArea() {
        this.host.repaint(this.posX, this.posY, this.boundsWidth, this.boundsHeight);
    }
    
    public final void flushRepaint() {
        this.host.serviceRepaints();
    }
    
    /**
     * Runs one step at once. Only if that step called enableAnimation is the repeating timer
     * scheduled (with 200 and 50 passed to the host) and the frame counter restarted.
     */
    public final void startAnimation(int arg) {
    	this.animRequested = false;
    	this.repaintRequested = false;
        advance(arg);
        if (this.animRequested) {
            this.animTimer = this.host.scheduleRepeating(this.animTimer, 1342306193, 200L, 50L, this);
            this.animArg = arg;
            this.animFrame = 0;
        }
    }
    
    public final void advance(int arg) {
        onAnimate(arg);
        // repaintRequested is not cleared here, so once a step requests a repaint, every later
        // tick repaints too until the next startAnimation.
        if (this.repaintRequested) {
            repaintArea();
            flushRepaint();
        }
    }
    
    public void onAnimate(int arg) {}
    
    public final void stopAnimation(int arg) {
        // Keeps whatever the host returns from cancelling, so a later startAnimation passes that
        // handle back.
        this.animTimer = this.host.cancelTimer(this.animTimer);
    }
    
    public final void enableAnimation() {
        this.animRequested = true;
    }
    
    public final void requestRepaint() {
        this.repaintRequested = true;
        resetIdle();
    }
    
    public final boolean isCurrent() {
        return this.host.isFocused(this);
    }
    
    /**
     * Example: computeWidth returns 0, prefWidth is 60 and the component is focused, so the outer
     * width is 64.
     */
    public final int getOuterWidth() {
        int result = computeWidth();
        if (result == 0) {
            result = this.prefWidth;
        }
        if (this.focused) {
            result += 4;
        }
        return result;
    }
    
    public final int getOuterHeight() {
        int result = computeHeight();
        if (result == 0){ 
            result = this.prefHeight;
        }
        if (this.focused) {
            result += 4;
        }
        return result;
    }
    
    public int computeWidth() {
        return 0;
    }
    
    public int computeHeight() {
        return 0;
    }
    
    /**
     * Graphics anchor flags: HCENTER centres horizontally, RIGHT aligns right, VCENTER centres
     * vertically, BOTTOM aligns to the bottom. Centring wins over the edge flags.
     */
    public final void align(int align) {
        this.alignment = align;
        int width = getOuterWidth();
        int height = getOuterHeight();
        
        int posX = 0;
        int posY = 0;
        
        if ((align & Graphics.HCENTER) != 0) {
            // Subtraction binds tighter than the shift, so this is (hostWidth - width) / 2: a host
            // 240 wide and width 64 give x 88.
            posX = this.host.getWidth() - width >> 1;
        } else if ((align & Graphics.RIGHT) != 0) {
            posX = this.host.getWidth() - width;
        }
        
        if ((align & Graphics.VCENTER) != 0) {
            posY = this.host.getHeight() - height >> 1;
        } else if ((align & Graphics.BOTTOM) != 0) {
            posY = this.host.getHeight() - height;
        }
        
        // setBounds recomputes the content area and calls init again, so init runs on every
        // alignment.
        setBounds(posX, posY, width, height);
        
        this.needsLayout = true;
    }
    
    /**
     * Reapplies the stored alignment against the host's current size, but only after align has run
     * at least once.
     */
    public final void relayout(int sizeW, int sizeH) {
        if (this.needsLayout) {
            align(this.alignment);
        }
    }
    
    public final void setBounds(int sx, int sy, int dx, int dy) {
        this.posX = sx;
        this.posY = sy;
        
        this.boundsWidth = dx;
        this.boundsHeight = dy;
        
        recalcBounds();
        
        // init is the subclass hook for rebuilding state after a bounds change.
        init();
    }
    
    /**
     * Scrolls 4 characters per step of scrollPos once the text is wider than contentWidth minus
     * reservedWidth.
     */
    public static final void drawScrolledText(UiComponent component, Graphics g, String text, int textX, int textY, int flags, int reservedWidth, int scrollPos) {
        int textWidth = component.font.stringWidth(text);
        int availableWidth = component.contentWidth - reservedWidth;
        
        // Scrolling applies only when scrollPos is non-zero and the text is at least as wide as
        // the remaining space.
        if ((scrollPos == 0) || (textWidth < availableWidth)) {
            g.drawString(text, textX, textY, flags);
            return;
        }
        // First tests whether the previous step, starting 4 * (scrollPos - 1) characters in,
        // already fits. If it does, the scroll restarts from the beginning and the component's
        // idle count is cleared.
        int start = 4 * (scrollPos - 1);
        if (start < 0) {
        	start = 0;
        }
        if (start >= text.length()) {
        	start = text.length() - 1;
        }
        int stop = component.font.stringWidth(text.substring(start));
        if (stop < availableWidth) {
            component.resetIdle();
            scrollPos = 0;
        }
        start = 4 * scrollPos;
        if (start < 0) {
        	start = 0;
        }
        // Both start values are clamped to the last character. Example: 20 characters and
        // scrollPos 3 test the tail from index 8; if that tail still overflows, drawing starts at
        // index 12.
        if (start >= text.length()) {
        	start = text.length() - 1;
        }
        g.drawString(text.substring(start), textX, textY, flags);
    }
    
    public final void setPrefSize(int prefw, int prefh) {
        this.prefWidth = prefw;
        this.prefHeight = prefh;
    }
    
    public final int getPrefWidth() {
        int result = this.prefWidth;
        if ((result > 0) && (this.focused)) {
            result += 4;
        }
        return result;
    }
   
    /**
     * Each row is one drawing program read by paintCommands: an opcode followed by its operands,
     * with coordinates given as percentages (0 to 100) of the target width and height. Row 0 is
     * empty and draws nothing. The colour opcode takes one value, in which COLOR_BG and
     * COLOR_BORDER stand for the component's fill and border colours.
     */
    public static final int[][] DRAW_COMMANDS = new int[][] { 
    	new int[] {}, 
    	new int[] {
        	1, 25, 25, 55, 55
        }, 
        new int[] {
        	3, 25, 25, 75, 75, 0, 360
        }, 
        new int[] {
        	2, 25, 20, 80, 50, 25, 80
        }, 
        new int[] {
        	1, 25, 25, 20, 55, 1, 60, 25, 20, 55
        }, 
        new int[] {
        	1, 15, 15, 75, 15, 
        	1, 30, 40, 45, 10, 
        	1, 30, 60, 45, 10, 
        	1, 30, 80, 45, 10
        }, 
        new int[] {
        	2, 15, 15, 15, 80, 80, 80, 
        	1, 55, 15, 30, 30, 
        	4, -2, 
        	1, 30, 50, 20, 20
        }, 
        new int[] {
        	5, 5, 5, 25, 95, 5, 25, 5, 75, 20, 
        	5, 75, 5, 95, 95, 5, 25, 80, 75, 95
        }, 
        new int[] {
        	5, 20, 5, 40, 20, 5, 40, 5, 60, 80, 
        	5, 5, 80, 95, 95
        }, 
        new int[] {
        	5, 15, 5, 75, 20, 5, 75, 5, 95, 50, 
        	5, 25, 35, 75, 50, 5, 5, 35, 25, 95, 
        	5, 25, 80, 95, 95
        },
        new int[] {
        	5, 5, 5, 75, 20, 5, 75, 5, 95, 95, 
        	5, 15, 35, 75, 50, 5, 5, 80, 75, 95
        },
        new int[] {
        	5, 5, 5, 25, 50, 5, 25, 35, 75, 50, 
        	5, 75, 5, 95, 95
        }, 
        new int[] {
        	5, 5, 5, 25, 50, 5, 25, 5, 85, 20, 5, 
        	25, 35, 75, 50, 5, 75, 35, 95, 95, 
        	5, 5, 80, 75, 95
        }, 
        new int[] {
        	5, 5, 5, 25, 95, 5, 25, 5, 85, 20, 5, 
        	25, 35, 75, 50, 5, 75, 35, 95, 95, 5, 
        	25, 80, 75, 95
        },
        new int[] {
        	5, 5, 5, 75, 20, 5, 75, 5, 95, 95
        },
        new int[] {
			5, 5, 5, 25, 95, 5, 25, 5, 75, 20, 5, 75, 5, 95, 95, 5, 25, 80, 75, 95, 5, 25, 35, 75, 50
		},
        new int[] {
        	5, 5, 5, 25, 50, 5, 25, 5, 75, 20, 5, 25, 35, 75, 50, 5, 75, 5, 95, 95, 5, 15, 80, 75, 95
        }, 
        new int[] {
        	5, 15, 35, 35, 50, 5, 15, 65, 35, 80
        }, 
        new int[] {
        	2, 50, 20, 80, 50, 50, 80, 5, 15, 35, 50, 65
        },
        new int[] {
        	5, 15, 0, 20, 5, 5, 15, 15, 25, 25, 
        	5, 30, 30, 45, 45, 5, 55, 30, 70, 45, 
        	5, 75, 10, 85, 20, 5, 95, 5, 100, 10, 
        	5, 45, 50, 60, 65, 5, 60, 70, 70, 80, 
        	5, 65, 95, 70, 100
        },
        new int[] {
        	5, 30, 0, 35, 5, 5, 30, 10, 40, 20, 
        	5, 35, 25, 50, 40, 5, 55, 35, 70, 50, 
        	5, 75, 30, 85, 40, 5, 95, 35, 100, 40, 
        	5, 35, 50, 50, 65, 5, 30, 70, 40, 80, 
        	5, 15, 85, 20, 90
        },
        new int[] {
        	5, 45, 0, 50, 5, 5, 40, 10, 50, 20, 
        	5, 40, 25, 55, 40, 5, 55, 45, 70, 60, 
        	5, 80, 55, 90, 65, 5, 95, 75, 100, 80, 
        	5, 30, 50, 45, 65, 5, 15, 65, 25, 75, 
        	5, 0, 65, 5, 70
        },
        new int[] {
        	5, 0, 35, 5, 40, 5, 10, 40, 20, 50, 
        	5, 25, 40, 40, 55, 5, 45, 25, 60, 40, 
        	5, 55, 10, 65, 20, 5, 70, 0, 75, 5, 
        	5, 50, 45, 65, 60, 5, 70, 65, 80, 75, 
        	5, 80, 90, 85, 95
        },
        new int[] {
        	2, 15, 25, 65, 25, 15, 75, 
        	2, 85, 30, 85, 80, 35, 80
        },
        new int[] {
        	3, 25, 20, 75, 80, 0, 180, 
        	5, 20, 50, 80, 85, 
        	4, -2, 
        	3, 35, 30, 65, 70, 0, 180, 
        	5, 45, 60, 55, 70
        }
    };
    /**
     * Operand counts: line and rect take 4, triangle and arc take 6 (arc adds a start angle and an
     * arc angle), and colour takes 1.
     */
    public static final int CMD_LINE = 1;
    public static final int CMD_ARC = 3;
    public static final int CMD_TRI = 2;
    public static final int CMD_RECT = 5;
    public static final int CMD_COLOR = 4;
    public static final int COLOR_BG = -1;
    public static final int COLOR_BORDER = -2;
    
    /**
     * Rounds a value scaled by 100 to the nearest whole pixel, with halves rounding up: 40 * 55 =
     * 2200 gives 22, and 2050 gives 21.
     */
    private int toPixel(int p) {
        if (p % 100 >= 50) {
        	p += 100;
        }
        p /= 100;
        return p;
    }
    
    /**
     * Draws one command starting at offset and returns how many operands it used. An unknown
     * opcode returns 0, so the caller steps past just the opcode.
     */
    private int executeCommand(Graphics g, int[] commands, int offset, int posX, int posY, int objWidth, int objHeight) {
        int operandCount = 0;
        int com = commands[offset];
        int x1;
        if (com == CMD_LINE) {
            // Line is a filled bar whose x, y, width and height are truncated percentages, with
            // one pixel added to each size. Example: width 40 and operands 25 and 55 give x 10 and
            // bar width 23.
            g.fillRect(posX + objWidth * commands[offset + 1] / 100, posY + objHeight * commands[offset + 2] / 100, objWidth * commands[offset + 3] / 100 + 1, objHeight * commands[offset + 4] / 100 + 1);
            operandCount = 4;
        } else if (com == CMD_TRI) {
            g.fillTriangle(posX + objWidth * commands[offset + 1] / 100, posY + objHeight * commands[offset + 2] / 100, posX + objWidth * commands[offset + 3] / 100, posY + objHeight * commands[offset + 4] / 100, posX + objWidth * commands[offset + 5] / 100, posY + objHeight * commands[offset + 6] / 100);
            operandCount = 6;
        } else if (com == CMD_RECT) {
            // Rect and arc give two corners rounded through toPixel, and the size is their
            // difference. Example: width 40 and x operands 5 and 25 give x 2 and width 10 - 2 = 8.
            x1 = toPixel(objWidth * commands[(offset + 1)]);
            int y = toPixel(objHeight * commands[(offset + 2)]);
            int x2 = toPixel(objWidth * commands[(offset + 3)]);
            int y2 = toPixel(objHeight * commands[(offset + 4)]);
            g.fillRect(posX + x1, posY + y, x2 - x1, y2 - y);
            operandCount = 4;
        } else if (com == CMD_ARC) {
            x1 = toPixel(objWidth * commands[(offset + 1)]);
            int y = toPixel(objHeight * commands[(offset + 2)]);
            int x2 = toPixel(objWidth * commands[(offset + 3)]);
            int y2 = toPixel(objHeight * commands[(offset + 4)]);
            g.fillArc(posX + x1, posY + y, x2 - x1, y2 - y, commands[offset + 5], commands[offset + 6]);
            operandCount = 6;
        } else if (com == CMD_COLOR) {
        	operandCount = 1;
            int col = commands[(offset + 1)];
            if (col == COLOR_BG) {
            	col = this.fillColor;
            }
            if (col == COLOR_BORDER) {
            	col = this.borderColor;
            }
            g.setColor(col);
        } else {
        	System.err.println("Invalid command" + com);
        }
        return operandCount;
    }
    
    /**
     * arg1 and arg2 are the target's top-left corner, and arg3 and arg4 are its width and height.
     * Each iteration steps past the opcode plus the operand count that executeCommand returns.
     */
    public final void paintCommands(Graphics g, int command, int arg1, int arg2, int arg3, int arg4) {
        for (int i = 0; i < DRAW_COMMANDS[command].length; 
        		i += executeCommand(g, DRAW_COMMANDS[command], i, arg1, arg2, arg3, arg4) + 1) {
        	// Nothing here
        }
    }
    
}
