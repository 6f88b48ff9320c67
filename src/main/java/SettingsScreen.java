/*
 * A full-screen canvas that takes its parent's display and settings and shows one clock cell, with
 * seconds when the ls_seconds setting is 1. returnToParent notifies the parent through onCallback
 * and then shows it again.
 */
import javax.microedition.lcdui.Canvas;

/** 
 * <p>
 * Full-screen view with a clock, shown over a parent screen.
 * </p>
 */
public class SettingsScreen
	extends ItemCanvas
{

	public ItemCanvas parent;

	private ClockView clock;

	public SettingsScreen(ItemCanvas view)
		{
			super();
			setFullScreenMode(true);
			parent = view;
			display = parent.display;
			setSettings(parent.settings);
			DisableFlash = true;
			buildItems();
			ensureLoaded();
		}

	public void buildItems()
		{
			ItemContainer topLayout = overlays.addCell(5);
			clock = new ClockView(this);
			clock.mode = 2;
			clock.widthPercent = 36;
			clock.offsetX = 4;
			if (settings != null && settings.getInt("ls_seconds", 0) == 1)
				clock.setShowSeconds(true);
			addItem(clock, topLayout);
		}

	public final void returnToParent()
		{
			parent.onCallback(this);
			parent.showSelf();
		}

}
