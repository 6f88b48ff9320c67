import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

/*******************************************************************************
 * Implementation of the splash canvas.
 *
 * Shows components:
 * <li> animation frames </li>
 * <li> working status text strings </li>
 *
 ******************************************************************************/
public final class SplashCanvas extends ItemCanvas implements Runnable {
   private ItemCanvas previousCanvas;
   public Thread worker;

   private LabelItem statusLine;
   private LabelItem detailLine;
   private AnimatedIndicator animation;
   private NoiseBackground panel;


   /**
    * Creates the splash screen.
    *
    * @param display the application display to control
    */
   public SplashCanvas(Display display, Thread actualWorker) {
      // Label widths are taken from getWidth at construction.
      setFullScreenMode(true);
      this.display = display;
      this.worker = actualWorker;

      previousCanvas = null;

      final int fh = Font.getDefaultFont().getHeight();
      final int offset = 40;
      statusLine = new LabelItem(this, offset, offset, getWidth() - offset, fh, "");
      detailLine = new LabelItem(this, offset, 60, getWidth() - offset, fh, "");

      // nextInt() & 0x03 is 0..3 even for negative values, so the last argument is 19..22.
      animation = new AnimatedIndicator(this, 0, 20, 40, 40, 19
              + (new Random().nextInt() & 0x03));

      // The panel sits in an overlay cell, so sizeChanged relays it.
      final ItemContainer animationContainer = overlays.addCell(4);
      panel = new NoiseBackground(this);
      addItem(panel, animationContainer, 0, 120);
      addItem(statusLine);
      addItem(detailLine);
      addItem(animation);
   }


   public final void setSettings(SettingsTable settings) {
      super.setSettings(settings);

      if (this.settings != null) {
         final int animationType = this.settings.getInt("Animation", 0);
         if (animationType == 1) {
            animation.setFrameRange(22, 19, 50);
            // nextInt() % n keeps the sign, so the scale here is 56..94 and the last argument is
            // -8..8.
            animation.setScaleRange(75 + new Random().nextInt() % 20, 40, 95, new Random().nextInt() % 9);
         } else {
            // 85 plus -9..9 gives 76..94.
            animation.setScaleRange(85 + new Random().nextInt() % 10, 0, 0, 0);
         }
      }
   }


   /**
    * The method shows the splash screen; the splash screen automatically
    * loads the given screen after it is finished with the initializations.
    *
    * @param canvas the canvas to show after the splash screen finishes
    */
   public final void showThen(ItemCanvas canvas) {
      previousCanvas = canvas;
      super.display.setCurrent(this);
      // callSerially runs run() on the event thread after the splash is set current, which then
      // starts the worker.
      super.display.callSerially(this);
   }


   public final void setStatus(String statusLine) {
      this.statusLine.setText(statusLine);
   }


   public final void setDetail(String detailLine) {
      this.detailLine.setText(detailLine);
   }


   /**
    * The splash screen processes the long intializations in a separate thread;
    * the worker then calls back the splash screen once the work is done.
    */
   public final void run() {
      // Start the working thread
      worker.start();
   }


   /** Called by the worker thread when the work is done */
   public final void onCallback(Object item) {
      super.onCallback(item);
      // The worker must call back with itself. showThen must have set previousCanvas, which is
      // notified before it becomes current.
      if (item == this.worker) {
         // Show the canvas after the splash screen;
         // note the showThen() method sets this 'previousCanvas' to the actual passed screen
         previousCanvas.onCallback(this);

         // Display the canvas after the callback
         this.display.setCurrent(previousCanvas);
      }
   }
}  // End of class SplashCanvas
