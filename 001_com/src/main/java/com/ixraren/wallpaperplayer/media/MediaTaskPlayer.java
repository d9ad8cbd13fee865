/*
 * Plays a task's programs through program players borrowed from a shared pool, keyed by the play
 * stack. It can also splice in spot playback from a second task. The base TaskPlayer drives the
 * doStart, doPrepare, doInit and doPlay hooks in turn; doPrepare resolves the display and, if the
 * package carries a spots task binder, wraps it and builds a joint child player. Programs without
 * a play URL are fetched on a worker thread by updateProgram. There, mUpdatingInfo, guarded by the
 * task lock, marks the one fetch in flight, and waiters block on the PlayInfo monitor until
 * PROP_UPDATING is cleared.
 */
package com.ixraren.wallpaperplayer.media;

import android.os.IBinder;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.util.parcel.RemoteException;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

public class MediaTaskPlayer extends TaskPlayer {
	
	private static final String TAG = MediaTaskPlayer.class.getSimpleName();
	
	/**
	 * Shared by every instance; program players are allocated and freed per play stack.
	 */
	private static MediaProgramPlayerPool sPool = MediaProgramPlayerPool.getInstance();
	
	/**
	 * Linked to the spots task binder in doPrepare and unlinked in doFree, so spot playback stops
	 * when that remote process dies.
	 */
	private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		@Override
		public void binderDied() {
			stopSpot();
		}
	};
	
	/**
	 * Copied by the joint constructor, so spot players render on the parent's display.
	 */
	protected MediaProgramPlayerPool.Display mDisplay;
	private MediaProgramPlayer mProgramPlayer;
	private SpotPlayTask mSpotsTask;
	/**
	 * Either this (spots-mode package), a joint child built in doPrepare, or a SpotTaskPlayer
	 * created in getSpotPlayer.
	 */
	private MediaTaskPlayer mSpotsPlayer;
	
	/**
	 * Set for players built from a parent and for a spots-mode player; it enables the joint path
	 * in doInit and doPlay.
	 */
	private boolean mIsJoint;
	private PlayInfo mJointInfo;
	/**
	 * Info whose program fetch is running; read and written only under getLock().
	 */
	private PlayInfo mUpdatingInfo;
	
	/**
	 * True only during the replay inside insertSpots, which lets getSpotPlayer accept index -4.
	 */
	private boolean mInsertingSpots;
	
	public MediaTaskPlayer(IPlayTask task) {
		super(task);
	}
	
	MediaTaskPlayer(MediaTaskPlayer mediaTaskPlayer, IPlayTask task) {
		super(task);
		mDisplay = mediaTaskPlayer.mDisplay;
		mIsJoint = true;
	}
	
	@Override
	protected boolean doStart() {
		PlayPackage pp = getPackage();
		// A spots-mode package makes this player register itself as its own spot player before any
		// real spot exists.
		if(pp != null && pp.getProp(PlayPackage.PROP_MODE) == PlayPackage.Mode.SPOTS) {
			Log.d(TAG, "doStart fake spots task");
			pendingNotifySpotTask(this, this);// fake first
			mSpotsPlayer = this;
			mIsJoint = true;
		}
		return true;
	}

	/**
	 * A service-mode display may come only after the package loads; it is waited for here, before
	 * the task's lock is taken, so calls on the task do not wait with it.
	 */
	@Override
	protected PlayPackage loadPackage() {
		PlayPackage pp = super.loadPackage();
		if(pp != null && pp.getProgramCount() != 0) {// as onPackageLoad, which prepares only such a package
			sPool.getDisplay(pp.getDisplay());
		}
		return pp;
	}

	@Override
	protected boolean doPrepare(PlayPackage pp) {
		Log.d(TAG, "doPrepare");
		mDisplay = sPool.getDisplay(pp.getDisplay());
		// A spots player always starts from the first program.
		if(mSpotsPlayer == this) {// spots relative settings
			pp.setProp(PlayPackage.PROP_START_INDEX, 0);
		} else {
			IBinder binder = pp.getProp(PlayPackage.PROP_SPOTS_TASK);
			if(binder != null) {
				try {
					// A failed link is only logged; the spots task is still wrapped and used.
					binder.linkToDeath(mDeathRecipient, 0);
				} catch (Exception e) {
					Log.w(TAG, "doPrepare", e);
				}
				mSpotsTask = new SpotPlayTask(IPlayTask.Stub.asInterface(binder));
				if(mSpotsTask != null) {
					mSpotsPlayer = new MediaTaskPlayer(this, mSpotsTask);
				}
			}
		}
		return true;
	}

	@Override
	protected boolean doInit(PlayInfo info) {
		Log.d(TAG, "doInit");
		if(mIsJoint) {
			Log.d(TAG, "doInit mJointInfo: " + mJointInfo);
			if(mProgramPlayer == null) {
				mProgramPlayer = sPool.alloc(playStack());
			}
			// When joint() hands back the info already stored, the program goes on in the existing
			// player; any other result is kept for the next doPlay.
			PlayInfo pre = mProgramPlayer.joint(info, mJointInfo);
			if(mJointInfo != null && mJointInfo == pre) {// got pre
				info.getStatus().setReady(true); // do not invoke doPlay
			} else {// pre is null
				mJointInfo = pre;
			}
		}
		cancelUpdateProgram(null);// cancel old update first
		// Passing a null player means the background fetch runs without any program-player
		// callback.
		if(hasSpot()) {// spot player ready, stop self now
			if(mProgramPlayer != null) {
				mProgramPlayer.stop();
				sPool.free(playStack(), mProgramPlayer);
				mProgramPlayer = null;
			}
			updateProgram(null, info);// sync update info
		}
		return true;
	}

	@Override
	protected boolean doPlay(PlayInfo info) {
		Log.d(TAG, "doPlay info: " + info);
		// try joint information first
		if(mIsJoint && info != null) {
			if(mJointInfo != null) {
				Log.d(TAG, "doPlay mJointInfo: " + mJointInfo);
				if(mProgramPlayer == null) {
					mProgramPlayer = sPool.alloc(playStack());
				}
				mProgramPlayer.play(this, info, mJointInfo, mDisplay);
				return true;
			} else if(mJointInfo != null) {
				mProgramPlayer.play(this, info, mJointInfo, mDisplay);
				return true;
			}
		}
		// release old program player
		if(mProgramPlayer != null) {
			mProgramPlayer.stop();
			sPool.free(playStack(), mProgramPlayer);
			mProgramPlayer = null;
		}
		// play in new player
		cancelUpdateProgram(info);
		if(info != null) {
			mProgramPlayer = sPool.alloc(playStack());
			mProgramPlayer.play(this, info, mDisplay);
		}
		return true;
	}
	
	@Override
	protected <E> boolean doConfig(PropConfigurableKey<E> key, E val) {
		Log.d(TAG, "doConfig: key=" + key.getName() + ", value=" + val);
		// The program player handles the key first; the base class sees it only when that returns
		// false.
		return mProgramPlayer.config(key, val) || super.doConfig(key, val);
	}
	
	/**
	 * Returns true and prepares at once when the info already has a play URL; otherwise fetches on
	 * WorkThreadPool and returns false, reporting success to the player through onProgramUpdated.
	 */
	boolean updateProgram(final MediaProgramPlayer player, final PlayInfo info) {
		Log.d(TAG, "updateProgram: info=" + info);
		if(info.hasPlayUrl()) {
			info.prepare();
			return true;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if(player == null) {
					updateProgram(info, false);
				} else {
					boolean success = updateProgram(info, true);
					player.onProgramUpdated(info, success);
				}
			}
		};
		WorkThreadPool.post(runnable);
		return false;
	}
	

	/**
	 * Delegates only to a distinct spots player, passing length 1; a spots player that is this
	 * instance yields null.
	 */
	int[] getSpotTimeEvents(int length) {
		return mSpotsPlayer != null && mSpotsPlayer != this ?
				mSpotsPlayer.getSpotTimeEvents(1) : null;
	}
	
	/**
	 * A null info cancels any running fetch; a failing remote cancel is logged and the marker is
	 * still cleared.
	 */
	private void cancelUpdateProgram(PlayInfo info) {
		if(mUpdatingInfo != null && mUpdatingInfo != info) {
			try {
				(getTask()).cancel(mUpdatingInfo.getIndex());
			} catch (Exception e) {
				Log.w(TAG, "doPlay", e);
			}
			mUpdatingInfo = null;
		}
	}
	
	/**
	 * With checkOnly, a call that finds a fetch already running waits for it and returns whether
	 * the info got a URL. Example: a second call for the same info sees mUpdatingInfo set, blocks
	 * on info until the first call's finally clears PROP_UPDATING, then returns hasPlayUrl().
	 */
	private boolean updateProgram(PlayInfo info, boolean checkOnly) {
		Log.d(TAG, "updateProgram: index=" + info.getIndex() + ", wait=" + checkOnly);
		Object lock = getLock();
		synchronized (lock) {
			// The task has moved to another info, so this one is failed instead of fetched.
			if(getInfo() != info) {
				info.onError("system", 4);// canceled
				return false;
			}
			cancelUpdateProgram(info);// cancel old update first
			if(mUpdatingInfo != null) {
				if(!checkOnly) {
					return false;
				}
			} else {
				// No fetch is running, so this call does the fetch itself even when asked only to
				// wait.
				checkOnly = false;
				info.setProp(PlayInfo.PROP_UPDATING, true);
				mUpdatingInfo = info;
			}
		}
		PlayProgram program;
		if(checkOnly) {// check only
			Log.d(TAG, "updateProgram, wait for finish");
			synchronized (info) {
				// The loop rechecks the flag after each wakeup; an exception from wait is logged
				// and waiting goes on.
				while(info.hasProp(PlayInfo.PROP_UPDATING)) {
					try {
						info.wait();
					} catch (Exception e) {
						Log.w(TAG, "updateProgram", e);
					}
				}
			}
			Log.d(TAG, "updateProgram, wait finished");
			return info.hasPlayUrl();
		}
		try {
			// start update
			Log.d(TAG, "updateProgram, start update");
			int index = info.getIndex();
			program = (getTask()).getProgram(index, info);
			if(program != null) {
				Log.w(TAG, "updateProgram, finished");
				// For live programs the package's copy takes the new live list and expiry only
				// when the expiry changed, and the listener gets the property index.
				if(info.isLive()) {// merge live info
					PlayProgram prePro = getPackage().getProgram(index);
					program.merge(prePro);
					Long preExpire = prePro.getProp(PlayProgram.PROP_EXPIRE);
					Long curExpire = program.getProp(PlayProgram.PROP_EXPIRE);
					if(preExpire != null && !preExpire.equals(curExpire)) {
						prePro.apply(program, PlayProgram.PROP_LIVE_PROGRAMS);
						prePro.apply(program, PlayProgram.PROP_EXPIRE);
						onEvent(info, 19, 
								PlayProgram.getPropIndex(PlayProgram.PROP_LIVE_PROGRAMS));
					}
				}
				info.setProp(PlayInfo.PROP_PROGRAM, program);
				// update play info
				onInfoUpdated(info, PlayInfo.PROP_PROGRAM);
				// return hasUrl
				if(info.hasPlayUrl()) {
					info.prepare();
				} else {
					info.onError("provider", 200404);
					return false;
				}
				return true;
			}
			// error code
			info.onError("provider", 0);
			Log.w(TAG, "updateProgram, failed with null");
			return false;
		} catch (Exception e) {
			// Unwraps a remote exception so its cause reaches onError.
			e = RemoteException.unwrap(e);
			Log.w(TAG, "updateProgram", e);
			info.onError("provider", e);
			return false;
		} finally {
			// Runs on every path: releases the in-flight marker if it is still this info, clears
			// PROP_UPDATING and wakes waiters, taking the task lock before the info monitor.
			synchronized (getLock()) {
				if(mUpdatingInfo == info) {
					mUpdatingInfo = null;
				}
				info.setProp(PlayInfo.PROP_UPDATING, null);
				synchronized (info) {
					info.notifyAll();
				}
			}
		}
	}
	
	/**
	 * A program player may take over only while its info is still current; a stale info returns
	 * false.
	 */
	boolean switchPlayer(PlayInfo info, MediaProgramPlayer programPlayer) {
		synchronized(getLock()) {
			if(getInfo() == info) {
				mProgramPlayer = programPlayer;
				return true;
			}
			return false;
		}
	}
	
	@Override
	protected boolean doSeek(int msec) {
		Log.d(TAG, "doSeek: msec=" + msec);
		boolean result = true;
		// virtual live play
		if(getInfo().isSeekableLive()) {
			if(mProgramPlayer.canLiveShift()) {
				mProgramPlayer.seekTo(msec);
			} else {
				result = super.replay(null);
			}
		} else {
			mProgramPlayer.seekTo(msec);
		}
		return result;
	}

	@Override
	protected boolean doPause() {
		Log.d(TAG, "doPause");
		mProgramPlayer.pause();
		return true;
	}

	@Override
	protected boolean doResume() {
		Log.d(TAG, "doResume");
		mProgramPlayer.resume();
		return true;
	}
	
	@Override
	protected void updateStatus(PlayStatus.ProgramStatus programStatus) {
		// The position is copied only when the program is prepared and the player reports a
		// non-negative value.
		if(programStatus.isPrepared() && mProgramPlayer != null) {
			int pos = mProgramPlayer.getCurrentPosition();
			if(pos >= 0) {
				programStatus.setPosition(pos);
			}
		}
	}
	
	@Override
	protected boolean doStop() {
		Log.d(TAG, "doStop");
		// A spots-mode player withdraws its own spot registration before its program player is
		// released.
		if(mSpotsPlayer == this) {// pending spots first
			Log.d(TAG, "doStop fake spots task");
			pendingNotifySpotTask(null, null);
		}
		if(mProgramPlayer != null) {
			sPool.free(playStack(), mProgramPlayer);
			mProgramPlayer = null;
		}
		return true;
	}
	

	@Override
	protected boolean doFree() {
		// Unlinks the death recipient; a child spots player is removed only when it is not this
		// instance.
		if(mSpotsTask != null) {
			mSpotsTask.asBinder().unlinkToDeath(mDeathRecipient, 0);
		}
		if(mSpotsPlayer != null && mSpotsPlayer != this) {
			mSpotsPlayer.remove();
			mSpotsPlayer = null;
		}
		return true;
	}
	
	@Override
	protected int getNext() {
		Log.d(TAG, "getNext");
		// A virtual live program repeats its own index as the next one.
		if(getInfo().isVirtualLive()) {
			return getInfo().getIndex();
		}
		return super.getNext();
	}
	
	@Override
	protected TaskPlayer getSpotPlayer(PlayInfo info, TaskPlayer seek) {
		if(mSpotsTask == null) return null;
		Log.d(TAG, "getSpotPlayer");
		int index = info.getProp(PlayInfo.PROP_INDEX, 0);
		if(index == -3 ||
				(index == -4 && !mInsertingSpots)) {// no spot for live back
			return seek;
		}
		// Each insertion gets a new SpotTaskPlayer, which becomes mSpotsPlayer.
		if(!mSpotsTask.shouldInsertSpot(info)) return null;
		mSpotsPlayer = new SpotTaskPlayer(this, mSpotsTask, info);
		return mSpotsPlayer;
	}
	
	@Override
	protected void pendingNotifySpotTask(TaskPlayer spot, TaskPlayer oldSpot) {
		super.pendingNotifySpotTask(spot, oldSpot);
	}
	
	protected void insertSpots(PlayInfo info, int second) {
		Log.d(TAG, "insertSpots position=" + second);
		// Replays with a seek to the given second so a spot can be inserted there; it is skipped
		// when the info already seeks there or the program player can time-shift.
		if(second != info.getProp(PlayInfo.PROP_SEEK_TO, -1)
				&& !mProgramPlayer.canLiveShift()) {
			PlayInfo next = new PlayInfo();
			next.setProp(PlayInfo.PROP_SEEK_TO, Integer.valueOf(second));
			mInsertingSpots = true;
			replay(next);
			mInsertingSpots = false;
		}
	}
	
	/**
	 * Empty hooks for subclasses to override.
	 */
	protected void onVideoSizeChanged(int width, int height) {
	}
	
	protected void onBufferingUpdate(int percent) {
	}
	
	protected void onBandwidth(int speed) {
	}

	@Override
	public void dump(Dumpper d) {
		super.dump(d);
		d.dump("mProgramPlayer", mProgramPlayer);
		d.dump("mSpotsTask", mSpotsTask);
		d.dump("mSpotsPlayer", mSpotsPlayer);
		d.dump("mDisplay", mDisplay);
		d.dump("mIsJoint", mIsJoint);
		d.dump("mJointInfo", mJointInfo);
		d.dump("mUpdatingInfo", String.valueOf(mUpdatingInfo));
	}
	
}
