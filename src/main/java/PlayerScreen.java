/*
 * Plays audio files from a track list on a full-screen canvas, showing title, status, volume,
 * clock, remaining time and progress. Each FileItem's fileSize doubles as playback state: -1 means
 * played, and playNext skips it; any other value is the media time to resume from. updateProgress
 * writes that value every second, and startTrack seeks to it. Keys, list selections, menu items
 * and finished splash screens arrive through handleKey and onCallback, while end of media goes
 * through playerUpdate to playNext. The playlist is loaded and saved by FileListLoader workers
 * shown on a SplashCanvas, and the splash state tells onCallback what to do when each one
 * finishes.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.MetaDataControl;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/** 
 * <p>
 * Main player screen.
 * </p>
 */
public final class PlayerScreen extends ItemCanvas
	implements PlayerListener
{

	private MIDlet midlet;

	private Display midletDisplay;

	private FileSystemLocator fileSystemLocator;

	private DefaultOptions options;

	private Player player;

	private Button trackList;

	private LabelItem titleLabel;

	private AnimatedIndicator footerBar;

	private LabelItem timeLabel;

	private AnimatedIndicator statusIcon;

	private ProgressBar progressBar;

	private LabelItem volumeLabel;

	private Timer playTimer;

	/**
	 * Set once setTracks installs a non-null list; fetchPlaylist then skips loading unless a
	 * rescan is forced.
	 */
	private boolean playlistLoaded;

	/**
	 * Track the player was started on; null when stopped or when startTrack fails.
	 */
	private FileItem currentTrack;

	/**
	 * Media time, in microseconds, that the current track started from; onCallback compares
	 * against it to choose between restarting and restarting from zero.
	 */
	private long trackStartPosition;

	private TextItem playAllCommand,
				 playReverseCommand,
				 playRandomCommand;

	private ClockView clock;

	/**
	 * Set by pauseApp when it stops a playing track; cleared by resumeTrack.
	 */
	private boolean resumePending;

	private int pausedIndex;

	/**
	 * List index that key 0 stores when stopping; playPrevious plays it again.
	 */
	private int currentIndex;

	/**
	 * Last panel made by showInfo; setStatus and refreshMetadata keep it current.
	 */
	private LightSettings infoPanel;

	/**
	 * Limits autostart to the first finished playlist load.
	 */
	private boolean firstStart = true;

	/**
	 * Replaced by refreshMetadata on every stop and start, and read by showInfo and
	 * showMetadataAlert.
	 */
	private Hashtable metadata;

	private Timer flashTimer;

	public PlayerScreen(MIDlet midlet)
		{
			super();
			setFullScreenMode(true);
			this.midlet = midlet;
			midletDisplay = Display.getDisplay(this.midlet);
			super.display = midletDisplay;
			fileSystemLocator = new FileSystemLocator();
			options = new DefaultOptions();
			// Options load before the locale is read and before buildItems builds menu text
			// through LocaleStrings.lookup.
			options.load();
			Device.setLocaleId(options.getInt("lcid", 0));
			buildItems();
			playlistLoaded = false;
			setSettings(options);
			midletDisplay.setCurrent(this);
		}

	/**
	 * Builds four overlay cells in order: title, status row, progress bar and track list. The
	 * track list takes focus, and the play menu is built last.
	 */
	private void buildItems()
		{
			ItemContainer layout = overlays.addCell(3); // . Title
			titleLabel = new LabelItem(this, "");
			titleLabel.setIdleEnabled(true);
			addItem(titleLabel, layout);
			layout = overlays.addCell(4); // . Status row
			footerBar = new AnimatedIndicator(this);
			footerBar.setFrame(6);
			footerBar.setFocused(true);
			addItem(footerBar, layout, footerBar.posX, 0);
			volumeLabel = new LabelItem(this, "");
			volumeLabel.setFocused(true);
			volumeLabel.alignment = 1;
			addItem(volumeLabel, layout);
			clock = new ClockView(this);
			clock.setFocused(true);
			addItem(clock, layout);
			timeLabel = new LabelItem(this, "");
			timeLabel.setFocused(true);
			timeLabel.alignment = 1;
			addItem(timeLabel, layout);
			statusIcon = new AnimatedIndicator(this);
			statusIcon.setFocused(true);
			statusIcon.setFrame(1);
			addItem(statusIcon, layout, statusIcon.posX, 0);
			layout = overlays.addCell(4); // . Progress bar
			progressBar = new ProgressBar(this);
			addItem(progressBar, layout, 0, 3);
			layout = overlays.addCell(5); // . Track list
			trackList = new Button(this);
			trackList.setFocused(true);
			trackList.setIdleEnabled(true);
			addItem(trackList, layout);
			focusItem(trackList);
			buildMenu();
		}


	/**
	 * Null lists are ignored and leave playlistLoaded unchanged, so a later fetchPlaylist still
	 * loads.
	 */
	private void setTracks(Vector tracks)
		{
			if (trackList != null && tracks != null)
				{
					trackList.setItems(tracks);
					playlistLoaded = true;
				}
		}

	/**
	 * The three commands are matched by identity in onCallback.
	 */
	private void buildMenu()
		{
			Vector items = new Vector();
			playAllCommand = new TextItem(LocaleStrings.lookup("mrsn"));
			playReverseCommand = new TextItem(LocaleStrings.lookup("mrsp"));
			playRandomCommand = new TextItem(LocaleStrings.lookup("mran"));
			items.addElement(playAllCommand);
			items.addElement(playReverseCommand);
			items.addElement(playRandomCommand);
			showMenu(items, -21, Graphics.BOTTOM | Graphics.LEFT);
		}

	/**
	 * Each key is tested on its own, and the method always returns false, so no key is reported as
	 * consumed here.
	 */
	public final boolean handleKey(int keyCode)
		{
			// . [0] - Stop playback or start the remembered track
			if (keyCode == Canvas.KEY_NUM0)
				{
					if (player != null)
						{
							// The index is saved before stopPlayer clears currentTrack, so a
							// second press of 0 can start the same track again through
							// playPrevious.
							currentIndex = trackList.items.indexOf(currentTrack);
							stopPlayer(4);
							trackList.refresh();
						}
					else
						playPrevious();
				}
			// . [*/#] - Volume control
			if (keyCode == Canvas.KEY_STAR)
				adjustVolume(-1);
			if (keyCode == Canvas.KEY_POUND)
				adjustVolume(1);
			// . [4/6] - Seek 5 percent in track
			if (keyCode == Canvas.KEY_NUM4)
				seekBy(-5);
			if (keyCode == Canvas.KEY_NUM6)
				seekBy(5);
			// . [8] - Next track
			if (keyCode == Canvas.KEY_NUM8)
				{
					// Marking the track played before playNext makes playback move to the next
					// unplayed entry after it.
					if (currentTrack != null)
						currentTrack.setFileSize(-1);
					playNext(currentTrack);
				}
			// . [1] - Info
			if (keyCode == Canvas.KEY_NUM1)
				showMetadataAlert();
			// . [7] - Seek to 3 seconds before the end of track
			if (keyCode == Canvas.KEY_NUM7 && player != null)
				seekTo(player.getDuration() - 3000000);
			// . <RIGHT> - show main menu
			if (keyCode == -23 || keyCode == Canvas.KEY_NUM3)
				{
					MainMenu mainMenu = new MainMenu(this);
					midletDisplay.setCurrent(mainMenu);
				}
			// . Other keys
			return false;
		}

	/**
	 * Each backlight reset restarts the flash timer, so the info panel appears only after an idle
	 * period.
	 */
	public final void resetBacklight()
		{
			super.resetBacklight();
			startFlashTimer();
		}

	public final void fetchPlaylist(boolean forceRescan)
		{
			try
				{
					if (!playlistLoaded || forceRescan)
						{
							// . Create and prepare worker
							FileListLoader work = new FileListLoader(this, -1422514475); // . Get file list
							// . Run worker in splash iface
							SplashCanvas splashCanvas = new SplashCanvas(display, work);
							work.callback = splashCanvas;
							splashCanvas.setStatus(LocaleStrings.lookup("appl"));
							splashCanvas.setDetail(LocaleStrings.lookup("gtpl"));
							splashCanvas.setSettings(options);
							// This splash state makes onCallback restore the last track and
							// consider autostart when loading ends.
							splashCanvas.state = -320918735;
							Vector oldList = null;
							// An existing list is handed to the loader, after the last path is
							// saved and playback is stopped.
							if ((oldList = trackList.items) != null && oldList.size() > 0)
								{
									saveLastTrack();
									stop();
									work.files = oldList;
								}
							splashCanvas.showThen(this);
						}
				}
			catch (Exception e)
				{
					Log.addLogLine("GetPL: " + e);
				}
		}

	public final void onCallback(Object sender)
		{
			super.onCallback(sender);
			if (sender instanceof FileItem)
				{
					FileItem file = (FileItem) sender;
					// Picking the current track within 20 seconds of where it started restarts it
					// at zero. Media time is in microseconds, so 20000000 is 20 s. Otherwise the
					// track starts, resuming at its stored position.
					if (player != null && currentTrack != null && file == currentTrack
							&& currentTrack.fileSize - trackStartPosition < 20000000)
						seekTo(0);
					else
						{
							startTrack(file);
							trackList.refresh();
						}
				}
			if (sender instanceof SplashCanvas)
				{
					SplashCanvas splashCanvas = (SplashCanvas) sender;
					// This state is set by savePlaylist, so finishing a save exits the app.
					if (splashCanvas.state == 1404065084)
						midlet.notifyDestroyed();
					else if (splashCanvas.state == -320918735)
						{
							restoreLastTrack((FileListLoader) splashCanvas.worker);
							// . Autostart
							if (firstStart)
								{
									if (options.getInt("autostart", 0) == 1)
										playNext(null);
								}
							firstStart = false;
						}
				}
			// The first command sets the selected track's position to 0, the second marks it
			// played with -1, and the third sets every track to 0. Each one then hides the menu.
			if (sender instanceof TextItem)
				{
					if (sender == playAllCommand)
						{
							setTracksState(1, 0);
							hideMenu();
							return;
						}
					if (sender == playReverseCommand)
						{
							setTracksState(1, -1);
							hideMenu();
							return;
						}
					if (sender == playRandomCommand)
						{
							setTracksState(0, 0);
							hideMenu();
							return;
						}
				}
		}

	/**
	 * Selects the first entry whose path equals the stored lastfn option; entries that are not
	 * FileItem are passed over.
	 */
	private void restoreLastTrack(FileListLoader loader)
		{
			Vector tracks = loader.files;
			setTracks(tracks);
			String lastName;
			// . Select the last played track
			if ((lastName = (String) options.get("lastfn")) != null && tracks != null)
				for (int idx = 0; idx < tracks.size(); idx++)
					if (tracks.elementAt(idx) instanceof FileItem)
						{
							FileItem file;
							if ((file = (FileItem) tracks.elementAt(idx)).filePath.compareTo(lastName) == 0)
								{
									trackList.select(idx);
									break;
								}
						}
		}

	public final void stop()
		{
			stopPlayer(1);
		}

	/**
	 * The state argument goes to setStatus, and only state 4 keeps the remaining-time text. The
	 * player is released only when it is past UNREALIZED and not closed; that release also
	 * unchecks and clears the current track. Metadata is refreshed afterwards, so after a release
	 * the title becomes empty.
	 */
	public final void stopPlayer(int state)
		{
			System.err.println("==== OnStopS");
			try
				{
					if (player != null)
						if (player.getState() != Player.UNREALIZED && player.getState() != Player.CLOSED) // 0/100
							{
								player.stop();
								player.deallocate();
								player.close();
								player = null;
								if (currentTrack != null)
									{
										currentTrack.checked = false;
										currentTrack = null;
									}
							}
					setStatus(state);
					if (state != 4)
						timeLabel.setText("");
					progressBar.setValue(0);
					playTimer = cancelTimer(playTimer);
				}
			catch (Exception ptx)
				{
					Log.addLogLine("onStop() failed:" + ptx.getMessage());
				}
			System.gc();
			refreshMetadata();
			System.err.println("==== OnStopF");
		}

	/**
	 * Stops any playback, creates and prefetches a new player with retries, then seeks to the
	 * track's stored position. It records the track as current and starts a one-second progress
	 * timer. Returns true only when the start succeeds.
	 */
	public final boolean startTrack(FileItem track)
		{
			System.err.println("==== OnPlayS");
			boolean retval = false;
			String fileName = track.filePath;
			// Files other than MIDI are opened by a URL built from the stored path.
			String fullPath = "file:/" + fileName;
			try
				{
					System.gc();
					stopPlayer(23);
					serviceRepaints();
					player = null;
					// Only prefetch failures are retried. The counter is decremented before the
					// test, so the first failure is followed by up to 14 retries, each after a 1.5
					// s sleep; other exceptions go to the outer catch.
					int attemptCount = 15; // . Maximum 15 attempts to start track
					while (true)
						{
							try
								{
									if (fileName.toLowerCase().endsWith(".mid"))
										{
											// . MIDI files are played from a stream
											FileStore conn = FileSystemLocator.createFileSystemCopy();
											conn.open(fileName, Connector.READ);
											player = Manager.createPlayer(conn.openInputStream(),
													"audio/midi");
										}
									else
										player = Manager.createPlayer(fullPath);
									player.realize();
									player.prefetch();
								}
							catch (Exception px)
								{
									if (px.toString().indexOf("prefetch failed") >= 0)
										if (--attemptCount > 0)
											{
												Log.addLogLine("jpl_prefetch_error_sleep");
												serviceRepaints();
												Thread.sleep(1500);
												player.deallocate();
												player.close();
												player = null;
												continue; // . Try again
											}
										else
											{
												serviceRepaints();
												Log.addLogLine("Giving up...");
												player.prefetch(); // . And again
												break;
											}
									else
										{
											serviceRepaints();
											throw px;
										}
								}
							break; // . Player is prefetched
						}
					refreshMetadata();
					applyVolume();
					// Seeks before starting so the track resumes at its saved time. seekTo ignores
					// -1, so a played track starts from the beginning.
					seekTo(track.fileSize);
					this.currentTrack = track;
					this.currentTrack.checked = true;
					this.trackStartPosition = track.fileSize;
					// playerUpdate ignores events from any player other than the one registered
					// here.
					player.addPlayerListener(this);
					player.start();
					setStatus(3);
					playTimer = scheduleRepeating(playTimer, -1979776633, 0, 1000, null);
					retval = true;
				}
			catch (Exception ptx)
				{
					Log.addLogLine("createPlayer failed:" + ptx.getMessage() + ", file=" + fullPath);
					// On failure the player is closed and both fields are cleared so callers see
					// nothing playing.
					if (player != null)
						player.close();
					player = null;
					this.currentTrack = null;
				}
			System.err.println("==== OnPlayF");
			return retval;
		}

	private void setStatus(int state)
		{
			// The statusIcon frame is the playback state that showInfo copies into a new
			// panel.
			statusIcon.setFrame(state);
			if (infoPanel != null)
				infoPanel.setStatus(state);
		}

	/**
	 * Rebuilds the map from the player's MetaDataControl. Author and title default to ?, and each
	 * value is trimmed, cut at the first NUL character past position 0, and passed through
	 * CyrillicConverter. The label then reads, for example, ? - Song when only the title is known.
	 * With no player the map is empty and the title is blank.
	 */
	private void refreshMetadata()
		{
			String title = "";
			metadata = new Hashtable();
			if (player != null)
				try
					{
						MetaDataControl meta = (MetaDataControl) player.getControl(
								"MetaDataControl");
						metadata.put("title", "?"); // . To prevent NullPtrex
						metadata.put("author", "?");
						if (meta != null)
							{
								String[] keys = meta.getKeys();
								for (int idx = 0; idx < keys.length; idx++)
									{
										String value = meta.getKeyValue(keys[idx]).trim();
										int strPos;
										if ((strPos = value.indexOf((char) 0)) > 0)
											value = value.substring(0, strPos).trim();
										value = CyrillicConverter.convert(value);
										metadata.put(keys[idx], value);
									}
							}
						title = metadata.get("author") + " - " + metadata.get("title");
					}
				catch (Exception mx)
					{
						Log.addLogLine("processInfo failed:" + mx);
					}
			titleLabel.setText(title);
			titleLabel.repaintArea();
			if (infoPanel != null)
				infoPanel.setMetadata(metadata);
		}

	/**
	 * Applies the stored volume, default 70, unmuting first. The label shows it, for example 70%,
	 * even when no player exists.
	 */
	private void applyVolume()
		{
			int vol = options.getInt("volume", 70);
			if (player != null)
				try
					{
						VolumeControl vc;
						if ((vc = (VolumeControl) player.getControl("VolumeControl")) != null)
							{
								vc.setMute(false);
								vc.setLevel(vol);
							}
					}
				catch (Exception vx)
					{
						Log.addLogLine("processVolume failed:" + vx);
					}
			volumeLabel.setText(new Integer(vol).toString() + '%');

		}

	/**
	 * -1 marks a played track and is never sent to the player; failures are only logged.
	 */
	private void seekTo(long pos)
		{
			if (player != null)
				try
					{
						if (pos != -1)
							player.setMediaTime(pos);
					}
				catch (Exception cx)
					{
						Log.addLogLine("setTrackPosition failed:" + cx);
					}
		}

	/**
	 * Steps by 10 and clamps to 0..100: 70 becomes 80 on #, and 100 stays at 100. The value is
	 * stored before applyVolume reads it back.
	 */
	private void adjustVolume(int sign)
		{
			int curVol = options.getInt("volume", 70);
			int newVol = curVol + sign * 10;
			if (newVol < 0)
				newVol = 0;
			if (newVol > 100)
				newVol = 100;
			options.putInt("volume", newVol);
			applyVolume();
		}

	/**
	 * Moves by a percentage of the duration: at 10 s into a 200 s track, +5 adds 10 s and reaches
	 * 20 s. A negative result clamps to 0.
	 */
	private void seekBy(long percents)
		{
			if (player != null)
				{
					long pos = player.getMediaTime();
					long len = player.getDuration();
					// . Set
					pos += (percents * len) / 100;
					if (pos < 0)
						pos = 0;
					if (pos > len)
						pos = len - (Math.abs(percents) * len) / 100;
					seekTo(pos);
				}

		}

	/**
	 * The progress timer from startTrack and the resume timer from startApp act only when time is
	 * under 300. The flash timer opens the info panel when time is under 1000 and this screen is
	 * shown.
	 */
	public final void dispatchTimer(int timerId, long time, Object userData)
		{
			super.dispatchTimer(timerId, time, userData);
			boolean drawEnabled = time < 300;
			if (timerId == -1979776633 && player != null && drawEnabled)
				updateProgress();
			else if (timerId == -1979776360)
				{
					if (drawEnabled && player == null && resumePending)
						resumeTrack();
				}
			else if (timerId == -277657855 && time < 1000 && isShown())
				showInfo(false);
		}

	/**
	 * Shows remaining time as mm:ss and the percent played: with 125 s left the label reads 02:05,
	 * and 30 s into 120 s sets the bar to 25. The position is stored in the track's fileSize, and
	 * the list is refreshed when that value changes from 0 or -1 to nonzero.
	 */
	private void updateProgress()
		{
			long pos = player.getMediaTime();
			long len = player.getDuration();
			int sec = (int) ((len - pos) / 1000000);
			String sec0;
			String sec1;
			int min = sec / 60;
			sec = sec % 60;
			sec0 = new Integer(min).toString();
			if (sec0.length() == 1)
				sec0 = '0' + sec0;
			sec1 = new Integer(sec).toString();
			if (sec1.length() == 1)
				sec1 = '0' + sec1;
			timeLabel.setText(sec0 + ':' + sec1);
			progressBar.setValue((int) ((100 * pos) / len));
			if (currentTrack != null)
				{
					long oldFileSize = currentTrack.fileSize;
					currentTrack.setFileSize(pos);
					if ((oldFileSize == 0 || oldFileSize == -1) && pos != 0)
						trackList.refresh();
				}

		}

	/**
	 * On end of media the track is marked played and playback stops. playNext then moves on from a
	 * saved reference, since currentTrack is cleared.
	 */
	public final void playerUpdate(Player source,
			String event,
			Object eventData)
		{
			if (player == null || source != player)
				return; // . Silently ignore alien player events
			if (event.compareTo("endOfMedia") == 0)
				{
					FileItem copy = currentTrack;
					if (currentTrack != null)
						{
							currentTrack.setFileSize(-1);
							trackList.refresh();
						}
					this.stop();
					currentTrack = null;
					playNext(copy);
				}
		}

	/**
	 * Each pass collects tracks whose fileSize is not -1 and picks the first one at or after the
	 * start position, or a random one when shuffle is 1, falling back to index 0. For example,
	 * with A and B played, C unplayed and the position at A, the pass picks C. A track that fails
	 * to start is marked -1, so on the next pass the same index names the following track. The
	 * loop ends on a successful start or when no unplayed track remains.
	 */
	private void playNext(FileItem usePos)
		{
			Vector unplayed = null;
			int pos = -1;
			FileItem item = null;
			Vector tracks = trackList.items;
			// The start position is the given track's index, or else the list selection.
			if (usePos != null)
				pos = tracks.indexOf(usePos);
			if (pos == -1)
				pos = trackList.selected;
			int randomIndex = -1;
			boolean selStarted;
			while (true) // . Loop to play next file
				// . Build list of unplayed files
				{
					unplayed = new Vector();
					selStarted = false;
					for (int idx = 0; idx < tracks.size(); idx++)
						{
							item = (FileItem) tracks.elementAt(idx);
							if (randomIndex == -1)
								if (pos == idx)
									selStarted = true;
							if (item.fileSize != -1)
								{
									unplayed.addElement(item);
									if (selStarted)
										{
											randomIndex = unplayed.size() - 1;
											selStarted = false;
										}
								}
						}
					if (unplayed.size() == 0)
						{
							Log.addLogLine("All played, loop stopped");
							break;
						}
					// . Generate random index
					if (options.getInt("shuffle", 0) == 1)
						randomIndex = (new Random().nextInt() & 0x000FFFFF) % unplayed.size();
					else
						{
							if (randomIndex < 0 || randomIndex >= unplayed.size())
								randomIndex = 0;
						}
					// . Get non-played item
					item = (FileItem) unplayed.elementAt(randomIndex);
					if (item.fileSize == -1)
						continue; // . Safety net for empty names
					// . Start selected item
					if (startTrack(item))
						break;
					// . If can't start selected item - skip it
					item.setFileSize(-1);
					trackList.refresh();
				}
			trackList.refresh(); // . Just in case
		}

	/**
	 * Scope 1 touches only the selected index and any other scope touches all tracks. The size
	 * check also stops the loop when the selection is past the end.
	 */
	private void setTracksState(int scope, int state)
		{
			int startIndex = 0, endIndex = trackList.items.size() - 1;
			if (scope == 1)
				endIndex = startIndex = trackList.selected;
			for (int idx = startIndex; idx <= endIndex && idx < trackList.items.size(); idx++)
				{
					FileItem file = (FileItem) trackList.items.elementAt(idx);
					file.setFileSize(state);
				}
			trackList.refresh();
		}

	/**
	 * Calls load before returning the shared options object.
	 */
	public final DefaultOptions getSettings()
		{
			options.load();
			return options;
		}

	/**
	 * Prefers the playing track and falls back to the list's current item; restoreLastTrack later
	 * reads the stored path.
	 */
	private void saveLastTrack()
		{
			if (currentTrack != null)
				options.put("lastfn", currentTrack.filePath);
			else
				{
					FileItem lastItem = (FileItem) trackList.getCurrentItem();
					if (lastItem != null)
						options.put("lastfn", lastItem.filePath);
				}

		}

	/**
	 * Options are saved before the list worker runs. The splash state set here makes onCallback
	 * exit the app when the save finishes.
	 */
	public final void savePlaylist()
		{
			saveLastTrack();
			stop();
			options.save();
			// . Save the file list
			FileListLoader work = new FileListLoader(this, -2041820320); // . Save file(s) list
			work.files = trackList.items;
			SplashCanvas splashCanvas = new SplashCanvas(display, work);
			work.callback = splashCanvas;
			splashCanvas.setStatus(LocaleStrings.lookup("appl"));
			splashCanvas.setDetail(LocaleStrings.lookup("svpl"));
			splashCanvas.state = 1404065084;
			splashCanvas.setSettings(options);
			splashCanvas.showThen(this);
		}

	public final String getVersion()
		{
			return midlet.getAppProperty("MIDlet-Version");
		}

	/**
	 * Starts the track remembered by pauseApp; its stored position makes it continue where it
	 * stopped.
	 */
	private void resumeTrack()
		{
			FileItem track = null;
			if ((track = ((FileItem) trackList.items.elementAt(pausedIndex))) != null)
				startTrack(track);
			resumePending = false;
		}

	/**
	 * Without a pending resume it loads the playlist if needed. With one, it resumes at once, or,
	 * when bgwork is 1, after 800 ms through dispatchTimer, which first checks that nothing is
	 * playing.
	 */
	public final void startApp()
		{
			System.err.println("==== StartApp");
			int bgwork = options.getInt("bgwork", 0);
			if (!resumePending)
				fetchPlaylist(false);
			else if (bgwork == 1)
				scheduleOnce(null, -1979776360, 800, null); // 0.8 sec wait
			else
				resumeTrack();
			if (infoPanel != null && getCurrentCanvas() == infoPanel)
				infoPanel.markDirty();
		}

	/**
	 * Stops with state 4 so the remaining-time text stays, and remembers the index for
	 * resumeTrack.
	 */
	public final void pauseApp()
		{
			System.err.println("==== PauseApp");
			if (player != null)
				{
					resumePending = true;
					pausedIndex = trackList.items.indexOf(currentTrack);
					stopPlayer(4);
				}
		}

	/**
	 * Plays the track at the index saved by key 0, unless that track is marked played or fails to
	 * start; in either case playNext moves on from it.
	 */
	private void playPrevious()
		{
			FileItem selected = currentIndex < trackList.items.size()
					? (FileItem) trackList.items.elementAt(currentIndex) : null;
			boolean startedOk = false;
			if (selected != null)
				{
					if (selected.fileSize != -1)
						startedOk = startTrack(selected);
					if (!startedOk)
						playNext(selected);
				}
		}

	/**
	 * Cancels the flash timer and opens a new panel seeded with the current status frame and
	 * metadata. Later changes reach the panel through the infoPanel field.
	 */
	public final void showInfo(boolean backlight)
		{
			cancelTimers();
			infoPanel = new LightSettings(this);
			infoPanel.setStatus(statusIcon.frame);
			infoPanel.setMetadata(metadata);
			infoPanel.showSelf();
			if (backlight)
				dimBacklight();
		}

	/**
	 * Schedules the info panel after ls_auto plus FlashOff seconds, only when both are positive:
	 * 10 and 30 give 40000 ms. Any earlier flash timer is cancelled first.
	 */
	private void startFlashTimer()
		{
			cancelTimers();
			int lslimit;
			if ((lslimit = options.getInt("ls_auto", 0)) > 0)
				{
					int fldel;
					if ((fldel = options.getInt("FlashOff", 30)) > 0)
						{
							flashTimer = scheduleOnce(flashTimer, -277657855, 1000 * (lslimit + fldel), null);
						}
				}

		}

	private void cancelTimers()
		{
			flashTimer = cancelTimer(flashTimer);
		}

	/**
	 * Lists the keys sorted by FileListLoader.sortStrings, one key: value pair per line, in a
	 * wrapped text form. Nothing is shown when the map is missing or empty.
	 */
	private void showMetadataAlert()
		{
			String meta = "";
			if (metadata == null || metadata.size() == 0)
				return;
			String[] keys = new String[metadata.size()];
			Enumeration keyEnum = metadata.keys();
			int idx = 0;
			while (keyEnum.hasMoreElements())
				{
					keys[idx] = (String) keyEnum.nextElement();
					idx++;
				}
			FileListLoader.sortStrings(keys);
			for (idx = 0; idx < keys.length; idx++)
				meta += keys[idx] + ": " + metadata.get(keys[idx]) + '\n';
			showCanvas(new WrappedTextForm(this, LocaleStrings.lookup("titt"), meta));
		}

}
