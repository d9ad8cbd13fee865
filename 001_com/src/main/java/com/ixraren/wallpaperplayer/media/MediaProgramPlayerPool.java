/*
 * Pools MediaProgramPlayer instances per name and tracks the display surfaces they draw onto.
 * alloc hands out a player for a name, and a count in mRefMap decides when free returns it to the
 * shared free list; setIdle(false) also raises that count. Displays come from MediaDisplayView
 * instances or bare SurfaceHolders, and surface callbacks and destroyed activities push each
 * display change to the counted players through updateDisplay. A self-rescheduling check on the
 * work thread moves tasks off blocked players onto new ones. The pool's monitor guards the maps
 * and lists.
 */
package com.ixraren.wallpaperplayer.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.util.thread.WorkThread;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.media.MediaDisplay;
import com.ixraren.player.media.MediaPlayerFactory;
import com.ixraren.wallpaperplayer.tv.TvManager;
import com.ixraren.wallpaperplayer.view.MediaDisplayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as callback on every holder it records, so surface lifecycle events for those
 * holders arrive here.
 */
public class MediaProgramPlayerPool implements SurfaceHolder.Callback, Dumpable {

	static final String TAG = "MediaProgramPlayerPool";

	/**
	 * Per-name cap on busy players: with 1, a second alloc for a name that finds no free player
	 * shares the busy one and raises its count.
	 */
	private static final int MAX_SIZE = 1;

	private static final long ELAPSE_CHECK_BLOCKED = 1 * 1000; // ms

	/**
	 * Each override does nothing when no view is attached, as with the holder-only displays built
	 * by insertDisplay(SurfaceHolder).
	 */
	public class Display extends MediaDisplay {
		public Context mContext;
		public MediaDisplayView mDisplayView;

		@Override
		public void dump(Dumpper d) {
			d.dump("mContext", mContext);
			d.dump("mDisplayView", mDisplayView);
			super.dump(d);
		}

		@Override
		public SurfaceHolder getSurfaceHolder() {
			return mDisplayView != null ? mDisplayView.getSurfaceHolder() : null;
		}

		@Override
		public void refresh() {
			if (mDisplayView == null) {
				return ;
			}
			// Clearing the cached holder leaves the display without a surface until surfaceCreated
			// records the holder again.
			mSurfaceHolder = null;
			mDisplayView.refresh();
		}

		@Override
		public void setPlayInfo(PlayInfo info) {
			if (mDisplayView == null) {
				return ;
			}
			// The cast needs the wallpaperplayer PlayInfo subtype; any other PlayInfo throws
			// ClassCastException.
			mDisplayView.setPlayInfo((com.ixraren.wallpaperplayer.player.PlayInfo)info);
		}

		@Override
		public void setBrightness(float brightness) {
			if (mDisplayView == null) {
				return ;
			}
			mDisplayView.setBrightness(brightness);
		}

	}

	private Map<String, List<MediaProgramPlayer>> mBusyMap = new HashMap<String, List<MediaProgramPlayer>>();

	/**
	 * Players whose count fell to zero; shared across all names, so any name can reuse them.
	 */
	private List<MediaProgramPlayer> mFreeList = new ArrayList<MediaProgramPlayer>();

	/**
	 * Players replaced by checkBlocked; they are out of the busy lists and are only listed for
	 * dumps.
	 */
	private List<MediaProgramPlayer> mBlockedList = new ArrayList<MediaProgramPlayer>();

	/**
	 * Count per player; its key set is also what updateDisplay notifies, and the shown code never
	 * removes entries, so free and blocked players are notified too.
	 */
	private Map<MediaProgramPlayer, Integer> mRefMap = new HashMap<MediaProgramPlayer, Integer>();

	private Context mContext;

	private HashMap<SurfaceHolder, Display> mDisplays = new HashMap<SurfaceHolder, Display>();

	private TvManager mTvManager;

	/**
	 * Player recorded per thread by setIdle when the name is TAG; read back by getLocalPlayer.
	 */
	private ThreadLocal<MediaProgramPlayer> mLocalPlayer = new ThreadLocal<MediaProgramPlayer>();

	private Runnable mCheckBlocked = new Runnable() {

		@Override
		public void run() {
			MediaProgramPlayerPool.this.checkBlocked();
		}

	};

	/**
	 * Registers the player factories, the gstreamer one only when detected, hooks activity
	 * lifecycle so destroyed activities lose their displays, and starts the periodic
	 * blocked-player check.
	 */
	public MediaProgramPlayerPool(Context context) {
		mContext = context;
		mTvManager = TvManager.getInstance(context);
		MediaPlayerFactory.register("default", new DftMediaPlayer.Factory());
		if (GstMediaPlayer.detect()) {
			Log.d(TAG, "<init> GstMediaPlayer detected");
			MediaPlayerFactory.register("@gstreamer", new GstMediaPlayer.Factory());
		}
		MediaPlayerFactory.register("@image", new ImgMediaPlayer.Factory());
		MediaPlayerFactory.register("@wplayer", new WmpMediaPlayer.Factory(context));
		MediaPlayerFactory.register("@spot", new SpotMediaPlayer.Factory());
		// Assumes the application context is an Application; otherwise the cast throws.
		Application app = (Application)context.getApplicationContext();
		app.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		checkBlocked();
	}

	public static MediaProgramPlayerPool getInstance(Context context) {
		WallpaperContext wallpaperContext = WallpaperContext.getInstance(context);
		return wallpaperContext.getManager("mediapool", MediaProgramPlayerPool.class);
	}

	public static MediaProgramPlayerPool getInstance() {
		WallpaperContext wallpaperContext = WallpaperContext.getInstance();
		return wallpaperContext.getManager("mediapool", MediaProgramPlayerPool.class);
	}

	/**
	 * Only activity destruction acts: it drops every display whose context is that activity.
	 */
	private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			Log.d(TAG, "onActivityDestroyed " + activity);
			MediaProgramPlayerPool.this.removeDisplay(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}
	};

	/**
	 * The holder is recorded only if its surface is already valid; otherwise surfaceCreated fills
	 * it in. notifyAll wakes getDisplay callers waiting in service mode.
	 */
	public synchronized void insertDisplay(MediaDisplayView displayView) {
		SurfaceHolder holder = displayView.getSurfaceHolder();
		Log.d(TAG, "insertDisplay from " + displayView.getContext() + " with holder " + holder);
		Display display = new Display();
		display.mDisplayView = displayView;
		display.mContext = displayView.getContext();
		display.mImageView = displayView.getImageView();
		display.mTextView = displayView.getTextView();
		holder.addCallback(this);
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			display.mSurfaceHolder = holder;
		}
		mDisplays.put(holder, display);
		mTvManager.insertDisplay(displayView);
		notifyAll();
	}

	/**
	 * App-mode display with no view or context; called from getDisplay with the lock held. Its
	 * mContext stays null, so removeDisplay for an activity never matches it.
	 */
	private void insertDisplay(final SurfaceHolder holder) {
		Log.d(TAG, "insertDisplay from " + holder);
		Display display = new Display() {

			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}

		};
		holder.addCallback(this);
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			display.mSurfaceHolder = holder;
		}
		mDisplays.put(holder, display);
	}

	/**
	 * Matches displays by context identity; each match loses its callback, surface and views
	 * before players are told.
	 */
	public synchronized void removeDisplay(Context context) {
		Log.d(TAG, "removeDisplay from " + context);
		Iterator<Display> it = mDisplays.values().iterator();
		while (it.hasNext()) {
			Display display = it.next();
			if (display.mContext == context) {
				it.remove();
				MediaDisplayView displayView = display.mDisplayView;
				SurfaceHolder holder = displayView.getSurfaceHolder();
				Log.d(TAG, "removeDisplay from " + context + " with holder " + holder);
				mTvManager.removeDisplay(displayView);
				holder.removeCallback(this);
				display.mSurfaceHolder = null;
				display.mImageView = null;
				display.mTextView = null;
				// Runs after the fields are nulled so players see the display with no surface and
				// stop using it.
				updateDisplay(display);
				mDisplays.remove(holder);
			}
		}
	}

	/**
	 * A null holder means service mode: block until any display exists, then return whichever the
	 * HashMap yields first. A non-null holder means app mode, where a missing display is created
	 * on demand.
	 */
	public synchronized Display getDisplay(SurfaceHolder holder) {
		Display display = null;
		if (holder == null) {
			Log.d(TAG, "getDisplay: sevice mode");
			// service mode
			while (mDisplays.isEmpty()) {
				try {
					// wait releases the monitor so insertDisplay can add a display and notify.
					wait();
				} catch (Exception e) {
					Log.w(TAG, "getDisplay", e);
				}
			}
			display = mDisplays.values().iterator().next();
		} else {
			// app mode
			Log.d(TAG, "getDisplay: app mode " + holder);
			display = mDisplays.get(holder);
			if (display == null) {
				insertDisplay(holder);
				display = mDisplays.get(holder);
			}
		}
		if (display == null) {
			Log.e(TAG, "getDisplay: found none!");
		}
		return display;
	}

	/**
	 * Example: first alloc("a") with no free players creates a player, count 0 then 1; a second
	 * alloc("a") hits MAX_SIZE and returns it with count 2. The free list is checked first, so a
	 * name can exceed MAX_SIZE while free players remain.
	 */
	public synchronized MediaProgramPlayer alloc(String name) {
		Log.d(TAG, "alloc");
		List<MediaProgramPlayer> busyList = mBusyMap.get(name);
		if (busyList == null) {
			busyList = new ArrayList<MediaProgramPlayer>();
			mBusyMap.put(name, busyList);
		}
		MediaProgramPlayer player = null;
		if (mFreeList.isEmpty()) {
			if (busyList.size() >= MAX_SIZE) {
				Log.d(TAG, "alloc: reuse busy");
				player = busyList.get(0);
			} else {
				Log.d(TAG, "alloc: create new");
				player = new MediaProgramPlayer();
				busyList.add(player);
				mRefMap.put(player, 0);
			}
		} else {
			Log.d(TAG, "alloc: reuse free");
			player = mFreeList.get(0);
			mFreeList.remove(0);
			busyList.add(player);
		}
		mRefMap.put(player, mRefMap.get(player) + 1);
		return player;
	}

	/**
	 * Example: count 2 drops to 1 and the player stays busy; 1 drops to 0 and it moves to the free
	 * list. A player with no count is treated as 0 and stored as -1. If checkBlocked already
	 * replaced it in the busy list, the remove fails and it is not pooled.
	 */
	public synchronized void free(String name, MediaProgramPlayer player) {
		int ref = mRefMap.get(player) != null ? mRefMap.get(player) : 0;
		ref -= 1;
		if (ref == 0) {
			if (mBusyMap.get(name).remove(player)) {
				mFreeList.add(player);
			} else {
				// may from blocked player
				Log.d(TAG, "free from blocked player");
			}
		}
		mRefMap.put(player, ref);
	}

	public Context getContext() {
		return mContext;
	}

	/* package */ void setIdle(String name, MediaProgramPlayer player, boolean isIdle) {
		// Idle with the TAG name (compared by reference) only records the thread's player and
		// changes no count. Other idle calls release a reference, unlock media input and stop log
		// saving; going busy adds a reference and locks input.
		if (isIdle) {
			if (name == TAG) {
				mLocalPlayer.set(player);
			} else {
				free(name, player);
				mTvManager.unlockMediaInput();
				WallpaperContext.stopSaveLog();
			}
		} else {
			synchronized (this) {
				Integer ref = mRefMap.get(player);
				mRefMap.put(player, ref + 1);
			}
			WallpaperContext.startSaveLog();
			mTvManager.lockMediaInput();
		}
	}

	/* package */ MediaProgramPlayer getLocalPlayer() {
		// Null when setIdle never recorded a player on this thread.
		return mLocalPlayer.get();
	}

	/**
	 * Under the lock, each blocked busy player either leaves its slot (no tasks) or is replaced by
	 * a new player that takes its tasks; playback of tasks that could not be switched starts after
	 * the lock is released.
	 */
	private void checkBlocked() {
		Map<MediaProgramPlayer, List<MediaPlayInfo>> blockedInfos = new HashMap<>();
		synchronized (this) {
			for (List<MediaProgramPlayer> busy : mBusyMap.values()) {
				for (int i = 0; i < busy.size(); ++i) {
					MediaProgramPlayer player = busy.get(i);
					if (player.isBlocked()) {
						Log.d(TAG, "checkBlocked player blocked: " + player);
						List<MediaPlayInfo> infos = new ArrayList<MediaPlayInfo>();
						player.shiftTask(infos);
						if (infos.isEmpty()) {
							Log.d(TAG, "checkBlocked no task to shift");
							busy.set(i, null);
							mBlockedList.add(player);
						} else {
							MediaProgramPlayer newPlayer = new MediaProgramPlayer();
							int count = 0;
							for (int j = 0; j < infos.size(); ++j) {
								MediaPlayInfo info = infos.get(j);
								Log.d(TAG, "checkBlocked shift task: " + info);
								// Tasks past INITIALIZING are only refreshed and dropped; they are
								// not moved.
								if (info.mInfo.getState() != PlayStatus.ProgramState.INITIALIZING) {
									info.mDisplay.refresh();
									infos.set(j, null);
									continue ;
								}
								// Successful switches are counted; failed ones stay in infos and
								// are replayed on newPlayer below.
								if (info.mPlayer.switchPlayer(info.mInfo, newPlayer)) {
									info.mDisplay.refresh();
									infos.set(j, null);
									count += 1;
								}
							}
							while (infos.remove(null));
							if (!infos.isEmpty()) {
								blockedInfos.put(newPlayer, infos);
							}
							// Example: blocked player at count 3 with two tasks switched ends at
							// 1, and the new player starts at 2; replayed tasks are not counted.
							Log.d(TAG, "checkBlocked shift refs " + count);
							// update the blocked one's ref
							mRefMap.put(player, mRefMap.get(player) - count);
							// set new one's ref
							mRefMap.put(newPlayer, count);
							// The new player takes the blocked one's slot, so later alloc calls
							// for that name find it.
							busy.set(i, newPlayer);
							mBlockedList.add(player);
						}
					}
				}
				while (busy.remove(null)); // remove unused players
			}
		}
		for (Map.Entry<MediaProgramPlayer, List<MediaPlayInfo>> entry : blockedInfos.entrySet()) {
			MediaProgramPlayer player = entry.getKey();
			for (MediaPlayInfo info : entry.getValue()) {
				player.play(info.mPlayer, info.mInfo, info.mDisplay);
			}
		}
		// Re-posts itself every ELAPSE_CHECK_BLOCKED ms; the constructor's call starts the loop.
		WorkThread.getHandler().postDelayed(mCheckBlocked, ELAPSE_CHECK_BLOCKED);
	}

	/**
	 * Callers hold the lock; every player with a count entry is told, whatever its count.
	 */
	private void updateDisplay(Display display) {
		Log.d(TAG, "updateDisplay display: " + display);
		for (MediaProgramPlayer player : mRefMap.keySet()) {
			player.updateDisplay(display);
		}
	}

	/**
	 * Ignores holders it never registered and notifies only when the recorded holder actually
	 * changes.
	 */
	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		Display display = mDisplays.get(holder);
		if (display == null) {
			return ;
		}
		Log.d(TAG, "surfaceCreated holder: " + holder);
		if (display.mSurfaceHolder != holder) {
			display.mSurfaceHolder = holder;
			updateDisplay(display);
		}
	}

	/**
	 * Notifies on every change, such as a resize, even when the holder is the same.
	 */
	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d(TAG, "surfaceChanged holder: " + holder + " width: " + width + " height: " + height);
		Display display = mDisplays.get(holder);
		if (display == null) {
			return ;
		}
		updateDisplay(display);
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surfaceDestroyed holder: " + holder);
		Display display = mDisplays.get(holder);
		if (display == null) {
			return ;
		}
		// Already cleared, for example by removeDisplay, so players are not told twice.
		if (display.mSurfaceHolder == null) {
			return ;
		}
		display.mSurfaceHolder = null;
		updateDisplay(display);
	}

	@Override
	public String toString() {
		return "MEDIAPROGRAMPLAYERPOOL";
	}

	/**
	 * Holds the lock so the counts, lists and displays are dumped as one consistent snapshot.
	 */
	@Override
	public synchronized void dump(Dumpper d) {
		d.dump("MAX_SIZE", MAX_SIZE);
		d.dump("ELAPSE_CHECK_BLOCKED", ELAPSE_CHECK_BLOCKED);
		d.dump("mRefMap", mRefMap);
		d.dump("mBusyMap", mBusyMap);
		d.dump("mFreeList", mFreeList);
		d.dump("mBlockedList", mBlockedList);
		d.dump("mDisplays", mDisplays);
	}

}
