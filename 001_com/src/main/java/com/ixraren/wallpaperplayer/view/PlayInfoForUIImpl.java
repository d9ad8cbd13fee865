/*
 * Carries callbacks from the background TaskPlayer over to the main looper and feeds them into the
 * PlayInfoForUI base state. PlayTaskManager and TaskPlayer listener callbacks each post a typed
 * message to mMainHandler, and handleMessage then calls the matching base setter (player, package,
 * info, status, spot info, event). A self-rescheduling MSG_TIMER message runs onTimer at a fixed
 * period: 1000 ms for the root and 500 ms for spot children. A spot task gets a child
 * PlayInfoForUIImpl that listens to the spot player and is handed to the base as spot info.
 * Programs fetched by the ProgramUpdater are merged on the main thread only while the same player
 * is current.
 */
package com.ixraren.wallpaperplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.view.PlayBufferingMonitor;
import com.ixraren.player.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.WallpaperPlayerManagerService;
import com.ixraren.wallpaperplayer.player.PlayInfo;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

public class PlayInfoForUIImpl extends PlayInfoForUI implements PlayTaskManager.TaskChangeListener,
		TaskPlayer.PlayListener {

	private static final int MSG_TASK_CHANGE = 0;
	private static final int MSG_PACK_READY = 1;
	private static final int MSG_PLAY_SWITCH = 2;
	private static final int MSG_SPOT_SWITCH = 3;
	private static final int MSG_PLAY_STATUS = 4;
	private static final int MSG_PLAY_EVENT = 5;
	private static final int MSG_TIMER = 6;
	private static final int MSG_PROGRAM_UPDATED = 7;

	/**
	 * Indexed by msg.what, so the order must match the constants 0..7. A new constant without a
	 * name here makes the log line throw, the catch block swallows it, and the message is dropped.
	 */
	private static String[] sMsgName = { "MSG_TASK_CHANGE", "MSG_PACK_READY",
			"MSG_PLAY_SWITCH", "MSG_SPOT_SWITCH", "MSG_PLAY_STATUS",
			"MSG_PLAY_EVENT", "MSG_TIMER", "MSG_PROGRAM_UPDATED" };

	/**
	 * Root instance: it listens for task changes, installs the program updater and starts the
	 * timer chain. The handler and mUpTimes field initializers have already run at this point.
	 */
	public PlayInfoForUIImpl(Context context) {
		mBufferingMonitor = new PlayBufferingMonitorImpl(this);

		PlayTaskManager.getInstance().addOnTaskChangeListener(this);
		setProgramUpdater(mMyProgramUpdater);
		onTimer();
	}

	/**
	 * Child for a spot player: it sets its player directly rather than through the handler, and
	 * halves the timer period before the first onTimer.
	 */
	private PlayInfoForUIImpl(PlayInfoForUIImpl parent, TaskPlayer spot) {
		mParentInfo = parent;
		setPlayer(spot);
		mTimer = 500;
		onTimer();
	}

	public PlayBufferingMonitor mBufferingMonitor;
	@Override
	public void updateStatus(boolean force) {
		((MyPlayer)mPlayer).updateStatus((PlayInfo)mInfo, force);
	}

	@Override
	public <E> boolean setGlobalConfig(PropMutableKey<E> key, E value, boolean persist) {
		// A persist value of true maps to 0 and false maps to 1 in the TaskPlayer config call.
		return TaskPlayer.setConfig(key, value, persist ? 0 : 1);
	}

	@Override
	public <E> E getGlobalConfig(PropMutableKey<E> key, boolean persist) {
		return TaskPlayer.getConfig(key, persist ? 0 : 1);
	}

	@Override
	public <E> E getGlobalInfo(PropKey<E> key) {
		return WallpaperPlayerManagerService.getInstance().getStaticInfo(key);
	}
	
	private void setPlayer(TaskPlayer player) {
		if (player == null) {
			super.setPlayer(null, null, null);
		} else {
			// MyPlayer shares mMainHandler so that seekTo can see a pending play switch.
			super.setPlayer(new MyPlayer(player, mMainHandler), player.getPackage(), player.getStatusNoLock());
		}
	}
	
	protected void setSpotInfo(PlayInfoForUI spot) {
		// The old child's timer chain is stopped here; without this it would keep rescheduling
		// itself every 500 ms.
		if(mSpotInfo != null) {
			((PlayInfoForUIImpl)mSpotInfo).mMainHandler.removeMessages(MSG_TIMER);
		}
		super.setSpotInfo(spot);
	}
	
	protected void onTimer() {
		long now = SystemClock.uptimeMillis();
		// The next tick is scheduled from the accumulated mUpTimes rather than from now, so the
		// period does not drift. For example, a root created at uptime 10000 ticks at 11000 and
		// then 12000, even if a tick is handled at 11030. A backlog makes past-due ticks fire at
		// once.
		mUpTimes += mTimer;
		mMainHandler.sendEmptyMessageAtTime(MSG_TIMER, mUpTimes);

		super.onTimer(now);
	}

	protected void notifyEvent(int event, int arg) {
		super.notifyEvent(event, arg);
	}

	@Override
	public void onTaskChange(TaskPlayer from, TaskPlayer to) {
		if (from != null) {
			// The spot listener is detached before the old task's listener.
			clearSpotTask();
			from.removeTaskStateChangeListener(this);
		}
		
		// The message is posted before registering on to. The queue is FIFO, so setPlayer runs
		// ahead of any package or status messages that to sends.
		mMainHandler.obtainMessage(MSG_TASK_CHANGE, to).sendToTarget();
		if (to != null) {
			to.addTaskStateChangeListener(this);
		}
	}

	@Override
	public void onPackageReady(TaskPlayer player, PlayPackage pkg) {
		mMainHandler.obtainMessage(MSG_PACK_READY, pkg).sendToTarget();
	}

	@Override
	public void onStatusChange(TaskPlayer player, PlayStatus status) {
		mMainHandler.obtainMessage(MSG_PLAY_STATUS, status).sendToTarget();
	}

	@Override
	public void onEvent(TaskPlayer player, int event, int arg) {
		// The string obj is used only by the debug log in handleMessage.
		mMainHandler.obtainMessage(MSG_PLAY_EVENT, event, arg,
				"what=" + PlayInfo.getEventName(event) + ", extra=" + arg).sendToTarget();
	}

	@Override
	public void onPlaySwitched(TaskPlayer player, PlayInfo from, PlayInfo to) {
		mMainHandler.obtainMessage(MSG_PLAY_SWITCH, to).sendToTarget();
	}

	@Override
	public void onSpotTask(TaskPlayer player, TaskPlayer oldSpot,
			TaskPlayer newSpot) {
		// When old and new are the same non-null spot, the child is rebuilt and re-attached. When
		// both are null, a child forwards the call to its parent, and the root detaches and posts
		// a null spot.
		if (oldSpot == newSpot) {
			if (oldSpot != null) {
				mSpotPlayer2 = newSpot;
				mSpotPlayer2.removeTaskStateChangeListener(mSpotInfo2);
				mSpotInfo2 = new PlayInfoForUIImpl(
						PlayInfoForUIImpl.this, newSpot);
				mMainHandler.obtainMessage(MSG_SPOT_SWITCH, mSpotInfo2).sendToTarget();
				mSpotPlayer2.addTaskStateChangeListener(mSpotInfo2);
			} else if (mParentInfo != null) {
				((PlayInfoForUIImpl) mParentInfo).onSpotTask(player,
						oldSpot, newSpot);
			} else {
				// At the root the spot listener, if any, is detached before mSpotPlayer2 is
				// cleared.
				if (mSpotPlayer2 != null) {
					mSpotPlayer2.removeTaskStateChangeListener(mSpotInfo2);
				}
				mSpotInfo2 = PlayInfoForUIImpl.this;
				mMainHandler.obtainMessage(MSG_SPOT_SWITCH, null).sendToTarget();
				mSpotPlayer2 = newSpot;
			}
		} else if (newSpot != null) {
			mSpotPlayer2 = newSpot;
			mSpotInfo2 = new PlayInfoForUIImpl(PlayInfoForUIImpl.this, newSpot);
			mMainHandler.obtainMessage(MSG_SPOT_SWITCH, mSpotInfo2).sendToTarget();
			newSpot.addTaskStateChangeListener(mSpotInfo2);
		} else {
			// A null new spot: detach the child from the old spot and reset to the no-spot state.
			oldSpot.removeTaskStateChangeListener(mSpotInfo2);
			mSpotInfo2 = PlayInfoForUIImpl.this;
			mMainHandler.obtainMessage(MSG_SPOT_SWITCH, null).sendToTarget();
			mSpotPlayer2 = newSpot;
		}
	}

	/**
	 * This resets to the no-spot state (mSpotInfo2 == this) without posting MSG_SPOT_SWITCH.
	 */
	private void clearSpotTask() {
		if (mSpotPlayer2 != null) {
			mSpotPlayer2.removeTaskStateChangeListener(mSpotInfo2);
			mSpotInfo2 = PlayInfoForUIImpl.this;
			mSpotPlayer2 = null;
		}
	}
	
	/**
	 * BasePlayer facade that forwards config and info calls to the wrapped TaskPlayer.
	 */
	private static class MyPlayer extends BasePlayer {
        private TaskPlayer mPlayer;
        private Handler mMainHandler;

		MyPlayer(TaskPlayer player, Handler handler) {
            super(null, player.getTask(), player);
            mPlayer = player;
            mMainHandler = handler;
        }

		TaskPlayer getTaskPlayer() {
            return mPlayer;
        }

        @Override
        public boolean seekTo(int seek, int total) {
        	// A seek of -1 returns false without seeking while a MSG_PLAY_SWITCH is still queued
        	// on the shared handler.
        	if(seek == -1 && mMainHandler.hasMessages(MSG_PLAY_SWITCH)) {
        		return false;
			} else {
				return super.seekTo(seek, total);
			}
        }
        
        @Override
        public <E> boolean setConfig(PropConfigurableKey<E> key, E value) {
            return mPlayer.setConfig(key, value);
        }
        
        @Override
        public <E> E getConfig(PropConfigurableKey<E> key) {
            return mPlayer.getConfig(key);
        }

        @Override
        public <E> boolean setInfo(PropConfigurableKey<E> key, E value) {
            return mPlayer.setInfo(key, value);
        }
        
        @Override
        public <E> E getInfo(PropKey<E> key) {
            return mPlayer.getInfo(key);
        }

        public void updateStatus(PlayInfo info, boolean force) {
            mPlayer.updateStatus(info, force);
        }

        @Override
        protected ITaskPlayer play(IPlayTask task) {
            return null;
        }

        @Override
        protected boolean remove(IPlayTask task) {
            // The task argument is ignored; the wrapped player's own task is removed from
            // PlayTaskManager.
            return PlayTaskManager.getInstance().removeTask(mPlayer.getTask());
        }
    };

    private long mUpTimes = SystemClock.uptimeMillis();
    /**
     * Timer period in ms; the child constructor sets it to 500.
     */
    private long mTimer = 1000;

    /**
     * Bound to the main looper, so every base setter runs on the main thread, whichever thread
     * fired the callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The timer is handled before the debug log, so ticks produce no log lines.
				if(msg.what == MSG_TIMER) {
					onTimer();
					return;
				}
				Log.d("PlayInfoForUI", "handleMessage what=" + sMsgName[msg.what]	+ ", obj=" + msg.obj);
		
				switch (msg.what) {
				case MSG_TASK_CHANGE:
					setPlayer((TaskPlayer) msg.obj);
					break;
				case MSG_PACK_READY:
					setPackage((PlayPackage) msg.obj);
					break;
				case MSG_PLAY_SWITCH:
					setInfo((PlayInfo) msg.obj);
					break;
				case MSG_SPOT_SWITCH:
					setSpotInfo((PlayInfoForUIImpl) msg.obj);
					break;
				case MSG_PLAY_STATUS:
					setStatus((PlayStatus) msg.obj);
					break;
				case MSG_PLAY_EVENT:
					notifyEvent(msg.arg1, msg.arg2);
					break;
			    case MSG_PROGRAM_UPDATED: {
			        int i = msg.arg1;
			        Object[] arr = (Object[])msg.obj;
			        MyPlayer player = (MyPlayer)arr[0];
			        PlayProgram program = (PlayProgram)arr[1];
			        // A result for a player that has since been replaced is discarded.
			        if (player != mPlayer) {
			            break;
			        }
			        PlayProgram pro = mPackage.getProgram(i);
			        // merge runs first. If the package's program has an expire that differs from
			        // the fetched one, the live programs and expire are copied back. For example,
			        // 5000 versus 9000 leads to applying 9000. A null expire1 skips the copy.
			        program.merge(pro);
			        Long expire1 = pro.getProp(PlayProgram.PROP_EXPIRE);
			        Long expire2 = program.getProp(PlayProgram.PROP_EXPIRE);
			        if (expire1 != null && !expire1.equals(expire2)) {
		                pro.apply(program, PlayProgram.PROP_LIVE_PROGRAMS);
		                pro.apply(program, PlayProgram.PROP_EXPIRE);
			        }
			        notifyEvent(21, i);
			        break;
			    }
				}
			} catch (Throwable e) {
				// An exception in any step is logged and swallowed, so the main looper keeps
				// running and that message is lost.
				dumpThrowable("handleMessage", e);
			}
		}
    };
	private TaskPlayer mSpotPlayer2;
    /**
     * Equal to this whenever no spot is attached.
     */
    private PlayInfoForUIImpl mSpotInfo2 = PlayInfoForUIImpl.this;
    private PlayInfoForUI.ProgramUpdater mMyProgramUpdater = new ProgramUpdater() {
        // Any exception is swallowed; update then returns null.
        protected void cancel(BasePlayer player, int idx) {
            try {
                ((MyPlayer)player).getTaskPlayer().getTask().cancel(idx);
            } catch (Exception e) { }
        }

        protected PlayProgram update(BasePlayer player, int idx) {
            PlayProgram pro = null;
            try {
                pro = ((MyPlayer)player).getTaskPlayer().getTask().getProgram(idx, PlayProvider.UPDATE_INFO);
            } catch (Exception e) { }
            return pro;
        }
        
        protected void onUpdated(BasePlayer player, int idx, PlayProgram program) {
            // The player travels with the program so that handleMessage can reject stale results
            // on the main thread.
            mMainHandler.obtainMessage(MSG_PROGRAM_UPDATED, idx, 0, new Object[]{player, program})
                .sendToTarget();
        }
    };
}
