import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas holding UiComponent items, a cyclic focus index and an optional menu button. Subclasses
 * hook keys through handleKey and item events through onCallback.
 */
public class ItemCanvas extends Canvas {
   public int backColor;
   public int foreColor;

   // List of the items on the canvas
   private Vector items = new Vector();

   // Items stored by their callback ids
   private Hashtable itemsById = new Hashtable();

   // Index of the currently focused item in the list of items
   private int focusIndex = 0;

   public Display display = null;
   public SettingsTable settings = null;
   public Button menu;
   public UiComponent activeItem;

   public LayoutList overlays = new LayoutList();
   
   // Is the menu button showing ?
   private boolean menuVisible = false;
   
   // The key code that shows the menu button
   private int menuKey;
   
   public int state = 0;

   private boolean settingsLoaded = false;
   
   public static Canvas currentCanvas;
   
   
   /**
    * Store the settings object
    * @param settings SettingsTable
    */
   public void setSettings(SettingsTable settings) {
      this.settings = settings;
   }


   /**
    * Show the given menu items with the default menu key
    * @param menuItems items to show in the menu
    */
   public final void showMenu(Vector menuItems) {
      // With the default key -23, key code 51 toggles the menu too (see keyPressed).
      showMenu(menuItems, -23, Graphics.BOTTOM | Graphics.HCENTER);
   }


   /**
    * Show the given menu button at the given position
    * @param menuItems list of the menu items
    * @param callbackId key code that toggles the menu
    * @param xyAlignment alignment of the menu button
    */
   public final void showMenu(Vector menuItems, int callbackId, int xyAlignment) {
      // Each call replaces any earlier menu. The new menu stays hidden until its key is pressed,
      // because menuVisible is not set here.
      menu = new Button(this, 0, 0, 0, 0);
      menu.setItems(menuItems);
      menu.setFocused(true);
      menu.align(xyAlignment);
      menuKey = callbackId;
      if (activeItem != null) {
         activeItem.visible = true;
      }
   }


   /**
    * Update the canvas colors, using settings.
    */
   private void loadColors() {
      // Without settings the colors keep their current values. ensureLoaded still marks them as
      // loaded.
      if (settings == null) {
         return;
      }

      if (settings != null && settings.get("CanvasBack") != null) {
         backColor = settings.getInt("CanvasBack", 0x000000);
      } else {
         backColor = 0x000000;
         foreColor = backColor ^ 0xFFFFFF;
      }

      if (settings != null) {
         // -2 marks a missing CanvasFore, and the fore color then becomes the inverse of the back
         // color. For example, back 0x102030 gives fore 0xEFDFCF. A stored value of -2 therefore
         // also yields the inverse.
         foreColor = settings.getInt("CanvasFore", -2);
         if (foreColor == -2) {
            foreColor = backColor ^ 0xFFFFFF;
         }
      }
   }


   /**
    * Subclasses return true to consume the key before menu and focus handling.
    */
   public boolean handleKey(int keyCode) {
      return false;
   }


   /**
    * Add the item the canvas list of items. The allocation and layout of the item is performed outside, manually.
    *
    * @param item item to add
    */
   public final void addItem(final UiComponent item) {
      items.addElement(item);
      // An item's callbackId of 0 means no id. A later item with the same id
      // replaces the earlier one in the table, but both stay in the list.
      final int itemId = item.callbackId;
      if (itemId != 0) {
         itemsById.put(new Integer(itemId), item);
      }
   }


   /**
    * Add the item to the specified item container.
    * Also the item cell layout is allocated in the container.
    *
    * @param item item to add
    * @param container container to put the item into
    */
   public final void addItem(final UiComponent item, final ItemContainer container) {
      addItem(item);
      container.addItem(item);
   }


   /**
    * Add the item to the specified item container.
    * Also the item cell layout is allocated in the container.
    *
    * @param item item to add
    * @param container container to put the item into
    * @param horizontalConstraints item's horizontal constraints
    * @param verticalConstraints item's vertical constraints
    */
   public final void addItem(final UiComponent item, final ItemContainer container, final int horizontalConstraints, final int verticalConstraints) {
      addItem(item);
      container.addItemAt(item, horizontalConstraints, verticalConstraints);
   }


   /**
    * Gain the focus by the specified item.
    *
    * @param item item to focus on
    */
   public final void focusItem(final UiComponent item) {
      focusIndex = items.indexOf(item);
   }


   /**
    * Gain the focus by the next enabled item of the items list.
    * The items list navigation is cyclic: at the end it wraps on the first element.
    */
   public final void focusNext() {
      boolean loop = true;
      // The looper bounds the search to one full cycle. If no item is enabled, the focus wraps
      // back to where it started: with 3 disabled items and focus 1, it visits 2, 0, 1. An empty
      // list skips the loop.
      int looper = items.size();
      while (loop && looper > 0) {
         focusIndex++;
         if (focusIndex >= items.size()) {
            focusIndex = 0;
         }
         final UiComponent item = (UiComponent) items.elementAt(focusIndex);
         loop = !item.isEnabled();
         looper--;
      }
      if (!loop) {
         // Repaints only when an enabled item was found.
         repaint();
      }
   }


   /**
    * Gain the focus by the previous enabled item of the items list.
    * The items list navigation is cyclic: at the start it wraps on the last element.
    */
   public final void focusPrevious() {
      boolean loop = true;
      int looper = items.size();
      while (loop && looper > 0) {
         focusIndex--;
         if (focusIndex < 0) {
            focusIndex = items.size() - 1;
         }
         final UiComponent item = (UiComponent) items.elementAt(focusIndex);
         loop = !item.isEnabled();
         looper--;
      }
      if (!loop) {
         repaint();
      }
   }


   public final boolean isFocused(final UiComponent item) {
      if (focusIndex == items.indexOf(item)) {
         return true;
      }
      return false;
   }


   /**
    * Load settings, if have to
    */
   public final void ensureLoaded() {
      // Colors load at most once here. reloadSettings reads them again.
      if (!settingsLoaded) {
         loadColors();
      }
      settingsLoaded = true;
   }


   /**
    * Updates the content of the canvas.
    */
   public final void paint(final Graphics g) {
      ensureLoaded();

      synchronized (g) {
         // A clip smaller than the canvas, or offset from it, means a partial repaint. Then only
         // the items returned by visibleItems are painted.
         final boolean updatePartially = g.getClipWidth() != getWidth()
               || g.getClipHeight() != getHeight() || g.getClipX() != 0 || g.getClipY() != 0;

         // fill the background with the color
         g.setColor(backColor);
         // Only the clip area is cleared.
         g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

         Vector actualItems = items;
         if (updatePartially) {
            actualItems = visibleItems(g);
         }

         // Paint the components
         for (int i = 0; i < actualItems.size(); i++) {
            final UiComponent item = (UiComponent) actualItems.elementAt(i);
            if (item != null && item.visible) {
               item.paint(g);
            }
         }

         // Paint the menu
         if (menu != null && menuVisible) {
            // The menu is painted last so it lies over the items.
            menu.paint(g);
         }
      }
   }


   private Vector visibleItems(final Graphics g) {
      final Vector result = new Vector();
      for (int i = 0; i < items.size(); i++) {
         final UiComponent item = (UiComponent) items.elementAt(i);
         // An item counts when its bounds overlap the clip, since paint clears the whole clip.
         // For example, clip (0,0,100,50) keeps items at (10,10) and (90,10) sized 20x20.
         if (item != null
                  && g.getClipX() < item.posX + item.boundsWidth && g.getClipY() < item.posY + item.boundsHeight
                  && g.getClipX() + g.getClipWidth() > item.posX
                  && g.getClipY() + g.getClipHeight() > item.posY) {
            result.addElement(item);
         }
      }
      return result;
   }


   public void keyPressed(final int keyCode) {
      // Every key press restarts the backlight timeout.
      resetBacklight();

      // First, give key to child canvases
      if (handleKey(keyCode)) {
         return;
      }

      // Toggle the menu when its key is pressed
      if (menu != null && (keyCode == menuKey || menuKey == -23 && keyCode == Canvas.KEY_NUM3)) {
         menuVisible = !menuVisible;
         if (menuVisible) {
            menu.select(0);
            menu.onShow();
         }
         repaint();
         return;
      }

      // If menu is not shown, handle the keys as general purpose keys
      if (!menuVisible) {
         
         // Move the focus
         if (keyCode == -21) {
            focusPrevious();
         } else if (keyCode == -22) {
            focusNext();
         }
         if (items.size() > 0) {
            // The focused item gets every key as an animation start, paired with stopAnimation in
            // keyReleased.
            UiComponent item = (UiComponent) items.elementAt(focusIndex);
            if (item != null) {
               item.startAnimation(keyCode);
            }

            // Key codes double as callback ids. Exceptions from onCallback are printed, not
            // propagated.
            final Object itemUnderCallbackId = itemsById.get(new Integer(keyCode));
            if (itemUnderCallbackId != null) {
               try {   
                  onCallback(itemUnderCallbackId);
               } catch (Exception e) {
                  System.err.println(e);
               }
            }
         }
      } else if (keyCode == -21 || keyCode == -22) {
         hideMenu();
      } else {
         menu.startAnimation(keyCode);
      }
   }


   public final void keyReleased(final int keyCode) {
      // While the menu shows, releases go to it rather than to the focused item.
      if (menuVisible) {
         menu.stopAnimation(keyCode);
      } else {
         if (items.size() > 0) {
            final UiComponent item = (UiComponent) items.elementAt(focusIndex);
            if (item != null) {
               item.stopAnimation(keyCode);
            }
         }
      }
   }


   public void dispatchTimer(final int id, final long lateness, Object target) {
      // Only UiComponent targets get timer ticks. Others are ignored.
      if (target != null && target instanceof UiComponent) {
         UiComponent c = (UiComponent) target;
         c.onTimer(id, lateness);
      }
   }


   public final Timer scheduleRepeating(Timer timer, int tag, long delay, long interval, Object item) {
      // Any previous timer is cancelled first. Each call makes a new Timer, and if scheduling
      // throws, the returned Timer has no task.
      cancelTimer(timer);

      try {
         timer = new Timer();
         timer.scheduleAtFixedRate(new TimerCallback(this, tag, item), delay, interval);
      } catch (Exception e) {
         Log.addLogLine(e.toString());
      }

      return timer;
   }


   public final Timer scheduleOnce(Timer timer, final int tag, long delay, Object item) {
      cancelTimer(timer);

      try {
         timer = new Timer();
         timer.schedule(new TimerCallback(this, tag, item), delay);
      } catch (Exception e) {
         Log.addLogLine(e.toString());
      }

      return timer;
   }


   /**
    * Returns null once cancelled. If cancel throws, the given timer comes back. Callers store the
    * result.
    */
   public final Timer cancelTimer(Timer timer) {
      try {
         if (timer != null) {
            timer.cancel();
            timer = null;
         }
      } catch (Exception e) {
         Log.addLogLine(e.toString());
      }
      return timer;
   }


   /**
    * Subclasses should call this to keep the menu closing on its own callback.
    */
   public void onCallback(Object item) {
      if (item == menu) {
         hideMenu();
      }
   }


   /**
    * Hides the menu, and repaints the whole canvas
    */
   public final void hideMenu() {
      menuVisible = false;
      repaint();
   }


   /**
    * Flash the backlight to use the default value. Normally should be called to keep backlight on after a user's keyboard interaction.
    */
   public void resetBacklight() {
      flashBacklight(0);
   }


   /**
    * The method starts the backlight, with setting device-specific tracking.
    *
    * @param for_seconds for how many seconds the backlight must be active
    */
   public final void flashBacklight(int for_seconds) {
      if (display != null && !DisableFlash) {
         // Timeout in seconds: a positive for_seconds wins, otherwise FlashOff, otherwise 30. A
         // value of 0 or less leaves the backlight alone. FlashOff 20 gives flashBacklight(20000).
         int flashTimeout = 30;
         // Determine the flash timeout
         if (for_seconds > 0) {
            flashTimeout = for_seconds;
         } else if (settings != null) {
            flashTimeout = settings.getInt("FlashOff", 30);
         }
         if (flashTimeout > 0) {
            this.display.flashBacklight(flashTimeout * 1000);
         }
      }
   }


   /**
    * Flashes the backlight for the shortest time, if the flash timeout setting is positive.
    */
   public final void dimBacklight() {
      if (display != null && !DisableFlash && settings != null) {
         int flashTimeout = 30;
         if (settings != null) {
            flashTimeout = settings.getInt("FlashOff", 30);
         }
         if (flashTimeout > 0) {
            // A 1 ms flash lets the backlight go off almost at once. Like flashBacklight, it is
            // skipped when FlashOff is 0 or less.
            this.display.flashBacklight(1);
         }
      }
   }

   // When set, the backlight is not controlled
   public boolean DisableFlash = false;


   public final void reloadSettings() {
      loadColors();

      // Canvas colors reload before each child syncs its own.
      for (int i = 0; i < items.size(); i++) {
         final UiComponent child = (UiComponent) items.elementAt(i);
         if (child != null) {
            child.syncColors();
         }
      }
      // The menu is no item of the canvas, so it is synced too.
      if (menu != null) {
         menu.syncColors();
      }
   }


   public final void showSelf() {
      showCanvas(this);
   }


   public final void showCanvas(ItemCanvas canvas) {
      if (display != null) {
         display.setCurrent(canvas);
      } else {
         System.err.println("focus() failed: display is null");
      }
   }


   public void sizeChanged(int x, int y) {
      // Only relays the size when overlay cells exist.
      if (overlays.size() > 0) {
         overlays.layoutCells(x, y);
      }
      if (menu != null) {
         menu.relayout(x, y);
      }
   }


   public void showNotify() {
      // The host reports no size change to a canvas whose size was read before it was first
      // shown (a menu's align does so), so the layout is made on every show.
      sizeChanged(getWidth(), getHeight());
      for (int i = 0; i < items.size(); i++) {
         final UiComponent child = (UiComponent) items.elementAt(i);
         if (child != null) {
            child.onShow();
         }
      }

      resetBacklight();

      // Static and shared by all canvases: the last one shown wins, and hideNotify does not clear
      // it.
      currentCanvas = this;
   }


   public final void hideNotify() {
      for (int i = 0; i < items.size(); i++) {
         final UiComponent child = (UiComponent) items.elementAt(i);
         if (child != null) {
            child.onHide();
         }
      }
   }


   /**
    * Note: this may return null for canvases that are not currently running!
    *
    * @return the canvas shown last
    */
   public final Canvas getCurrentCanvas() {
      return currentCanvas;
   }
}
