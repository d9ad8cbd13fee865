/*
 * Mirrors the state of the current task player for UI code on the main thread. Player callbacks
 * for task change, package ready, play switch, spot task, status and event only post messages to
 * mMainHandler. handleMessage then updates the public fields and notifies each IListener. A spot
 * task gets its own child instance, built with this one as parent, published through
 * MSG_SPOT_SWITCH and torn down by setSpotInfo. A self-rescheduling MSG_TIMER drives onTimeTick,
 * and listeners from this package form a stable front block that clearListeners, restoreListeners
 * and syncListeners preserve.
 */
package com.ixraren.wallpaperplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayStatus.PackageState;
import com.ixraren.player.core.PlayStatus.ProgramState;
import com.ixraren.player.core.PlayStatus.ProgramStatus;
import com.ixraren.base.prop.PropKey;
import com.ixraren.wallpaperplayer.player.NullTaskPlayer;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.util.LogcatPrintWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayInfoForUI implements Dumpable, PlayTaskManager.TaskChangeListener, TaskPlayer.PlayListener {
    
    private static final String TAG = "PlayInfoForUI";
    
    /**
     * Log names indexed by msg.what, used for what values 0 to 5 only, since MSG_TIMER is handled
     * before the lookup.
     */
    static String[] sMsgName = {
        "MSG_TASK_CHANGE",
        "MSG_PACK_READY",
        "MSG_PLAY_SWITCH",
        "MSG_SPOT_SWITCH",
        "MSG_PLAY_STATUS",
        "MSG_PLAY_EVENT",
    };
    
    private static final int MSG_TASK_CHANGE = 0;
    private static final int MSG_PACK_READY = 1;
    private static final int MSG_PLAY_SWITCH = 2;
    private static final int MSG_SPOT_SWITCH = 3;
    private static final int MSG_PLAY_STATUS = 4;
    private static final int MSG_PLAY_EVENT = 5;
    private static final int MSG_TIMER = 6;
    
    /**
     * Shared dumper that writes state dumps to logcat under TAG, used by dumpThrowable and
     * restoreListeners.
     */
    private static Dumpper sDumper = new Dumpper(new LogcatPrintWriter(TAG), 2);
    
    /**
     * Callbacks driven by player messages arrive on the main looper thread, in the order listeners
     * sit in mListeners.
     */
    public interface IListener {
        
        public void onTaskSwitch(TaskPlayer curr);
        
        public void onPackageReady(PlayPackage pkg);
        
        public void onSpotStart(PlayInfoForUI pifu);
        
        public void onPlaySwitch(PlayInfo pi);
        
        public void onSpotStop(PlayInfoForUI pifu);
        
        public void onStatusChange(PlayStatus status);
        
        public void onEvent(int event, int extra);
        
        public void onTimeTick(long uptimes);
        
        public void onInnerInfoChange(PlayInnerInfo oldInnerInfo, PlayInnerInfo newInnerInfo);
    }
    
    /**
     * No-op adapter, so a listener can override only the callbacks it needs.
     */
    public static class Listener implements IListener {
        
        @Override
        public void onTaskSwitch(TaskPlayer curr) { }

        @Override
        public void onPackageReady(PlayPackage pkg) { }

        @Override
        public void onSpotStart(PlayInfoForUI pifu) { }

        @Override
        public void onPlaySwitch(PlayInfo pi) { }

        @Override
        public void onSpotStop(PlayInfoForUI pifu) { }

        @Override
        public void onStatusChange(PlayStatus status) { }

        @Override
        public void onEvent(int event, int extra) { }

        @Override
        public void onTimeTick(long uptimes) { }

        @Override
        public void onInnerInfoChange(PlayInnerInfo oldInnerInfo, PlayInnerInfo newInnerInfo) { }
    }
    
    public Context mContext;
    public TaskPlayer mPlayer;
    public PlayPackage mPackage;
    public PlayStatus mPackageStatus;
    public PlayInfo mInfo;
    public PlayProgram mProgram;
    public ProgramStatus mStatus;
    /**
     * Child instance for the running spot task, or null; assigned only through setSpotInfo.
     */
    public PlayInfoForUI mSpotInfo;
    public PlayInnerInfo mInnerInfo;
    public PlayBufferingMonitor mBufferingMonitor;
    /**
     * Non-null only on spot children made by the private constructor; syncListeners and onSpotTask
     * use it to tell the root from a child.
     */
    public PlayInfoForUI mParentInfo;
    public WallpaperUIFactory mUIFactory;
    public PlayUIConfig mUIConfig;
    
    /**
     * Copy-on-write, so a listener added or removed from inside a callback does not disturb the
     * loop that is running. Indices below mStableListenerCount hold listeners whose class is in
     * this package; the rest can be moved out by clearListeners.
     */
    private CopyOnWriteArrayList<IListener> mListeners = new CopyOnWriteArrayList<IListener>();
    private int mStableListenerCount;
    
    /**
     * Absolute uptime of the next tick, advanced by mTimer each time so ticks stay on a fixed grid
     * and handler latency does not add up; for example a start at 5000 with 1000 ms steps gives
     * 6000, 7000 and so on.
     */
    private long mUpTimes = SystemClock.uptimeMillis();
    private long mTimer = 1000;
    
    /**
     * Root constructor: creates the helpers, registers for task changes and starts the 1000 ms
     * tick by calling onTimer once.
     */
    public PlayInfoForUI(Context c) {
        mContext = c;
        mInnerInfo = new PlayInnerInfo(this);
        mBufferingMonitor = new PlayBufferingMonitor(this);
        mUIConfig = new PlayUIConfig(c, this);
        PlayTaskManager.getInstance().addOnTaskChangeListener(this);
        onTimer();
    }
    
    /**
     * Player of the current spot task and the child watching it; mSpotInfo2 equals this while no
     * child is attached. These change inside player callbacks, while mSpotInfo changes later on
     * the main thread.
     */
    private TaskPlayer mSpotPlayer2;
    private PlayInfoForUI mSpotInfo2 = this;
    
    /**
     * Spot child: attaches to the given player at once and ticks every 500 ms. It leaves
     * mInnerInfo, mUIConfig and mBufferingMonitor null and does not register with PlayTaskManager.
     */
    private PlayInfoForUI(PlayInfoForUI parent, TaskPlayer player) {
        mParentInfo = parent;
        setPlayer(player);
        mTimer = 500;
        onTimer();
    }
    
    /**
     * Detaches the spot child from its player and returns to the no-child state; called when the
     * root's task is replaced.
     */
    private void clearSpotTask() {
        if (mSpotPlayer2 != null) {
            mSpotPlayer2.removeTaskStateChangeListener(mSpotInfo2);
            mSpotInfo2 = this;
            mSpotPlayer2 = null;
        }
    }
    
    /**
     * Logs the failure, then dumps this instance's fields to show the state at that moment.
     */
    final void dumpThrowable(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
        dump(sDumper);
    }
    
    /*
     ********************************************************************************
     * Operators
     */
    @SuppressLint("HandlerLeak")
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any throwable from a handler step or a listener is caught here and logged with a
            // state dump, so the main looper keeps running.
            try {
                switch (msg.what) {
                // Timer messages are handled before the name lookup, which keeps them out of the
                // log; sMsgName has no entry for them.
                case MSG_TIMER:
                    onTimer();
                    break;
                default:
                    Log.d(TAG, "handleMessage what=" + sMsgName[msg.what] + ", obj=" + msg.obj);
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
                        setSpotInfo((PlayInfoForUI) msg.obj);
                        break;
                    case MSG_PLAY_STATUS:
                        setStatus((PlayStatus) msg.obj);
                        break;
                    case MSG_PLAY_EVENT:
                        notifyEvent(msg.arg1, msg.arg2);
                        break;
                    }
                    break;
                }
            } catch (Throwable t) {
                dumpThrowable("handleMessage", t);
            }
        }
    };
    
    /**
     * Inner info is reset too, since seek and toast state belong to the previous program;
     * mInnerInfo is null on spot children. mProgram and mStatus are always re-read from the new
     * info.
     */
    final void setInfo(PlayInfo info) {
        if (info == null) {
            mInfo = null;
            mProgram = null;
            mStatus = null;
        } else {
            mInfo = info;
            // getInfoProp reads mInfo, so mInfo must be assigned before this line.
            mProgram = getInfoProp(PlayInfo.PROP_PROGRAM);
            mStatus = info.getStatus();
        }
        
        if (mInnerInfo != null) mInnerInfo.reset();
        
        for (IListener l : mListeners) {
            l.onPlaySwitch(info);
        }
    }
    
    /**
     * A null package is stored without notifying listeners.
     */
    final void setPackage(PlayPackage pack) {
        mPackage = pack;
        
        if (pack != null) {
            for (IListener l : mListeners) {
                l.onPackageReady(pack);
            }
        }
    }
    
    /**
     * Tears down spot first, then program info, so listeners get onSpotStop and onPlaySwitch(null)
     * before onTaskSwitch. A NullTaskPlayer counts as no player.
     */
    final void setPlayer(TaskPlayer player) {
        
        if (mSpotInfo != null) setSpotInfo(null);
        
        if (mInfo != null) setInfo(null);
        
        if (player instanceof NullTaskPlayer) player = null;
        
        mPlayer = player;
        mPackage = null;
        mPackageStatus = null;
        
        if (player != null) {
            mPackage = player.getPackage();
            mPackageStatus = player.getStatusNoLock();
        }
        
        for (IListener l : mListeners) {
            l.onTaskSwitch(player);
        }
    }
    
    /**
     * Setting the old child's player to null first lets its own listeners see the teardown. Its
     * unstable listeners are then removed and its MSG_TIMER cancelled, so it stops ticking.
     */
    final void setSpotInfo(PlayInfoForUI spot) {
        if (mSpotInfo != null) {
            mSpotInfo.setPlayer(null);
            mSpotInfo.clearListeners();
            mSpotInfo.mMainHandler.removeMessages(MSG_TIMER);
        }
        if (spot == null) {
            // Listeners get the old child even on stop, so they can unhook from it; it is null if
            // no spot was active.
            PlayInfoForUI oldSpotInfo = mSpotInfo;
            mSpotInfo = null;
            for (IListener l : mListeners) {
                l.onSpotStop(oldSpotInfo);
            }
        } else {
            mSpotInfo = spot;
            for (IListener l : mListeners) {
                l.onSpotStart(mSpotInfo);
            }
        }
    }
    
    final void setStatus(PlayStatus status) {
        for (IListener l : mListeners) {
            l.onStatusChange(status);
        }
    }
    
    /**
     * Duplicates are ignored. A listener from this package goes in at the end of the stable block:
     * with two stable and three other listeners it lands at index 2 and the count becomes 3.
     * Others are appended.
     */
    public void addListener(IListener l) {
        if (!mListeners.contains(l)) {
            if (l.getClass().getPackage() == PlayInfoForUI.class.getPackage()) {
                mListeners.add(mStableListenerCount, l);
                mStableListenerCount++;
            } else {
                mListeners.add(l);
            }
        }
    }
    
    public void removeListener(IListener l) {
        mListeners.remove(l);
    }
    
    /**
     * Returns the removed unstable listeners: the spot child's list first, then a null separator,
     * then this instance's own. Only the stable block stays registered. This list is the input
     * format of restoreListeners and syncListeners.
     */
    public List<IListener> clearListeners() {
        List<IListener> copy = new ArrayList<>();
        if (mSpotInfo != null) {
            copy.addAll(mSpotInfo.clearListeners());
            copy.add(null);
        }
        copy.addAll(mListeners.subList(mStableListenerCount, mListeners.size()));
        List<IListener> stable = mListeners.subList(0, mStableListenerCount);
        mListeners = new CopyOnWriteArrayList<IListener>();
        mListeners.addAll(0, stable);
        return copy;
    }
    
    /**
     * Expects the layout from clearListeners: with a spot child, the entries before the first null
     * go to it, and everything after the null is appended behind the stable block. No callbacks
     * are sent.
     */
    public void restoreListeners(List<IListener> listeners) {
        Log.d(TAG, "restoreListeners");
        dump(sDumper);
        int unstable = 0;
        if (mSpotInfo != null) {
            int i = listeners.indexOf(null);
            mSpotInfo.restoreListeners(listeners.subList(0, i));
            unstable = i + 1;
        }
        List<IListener> stable = mListeners.subList(0, mStableListenerCount);
        mListeners = new CopyOnWriteArrayList<IListener>();
        mListeners.addAll(0, stable);
        mListeners.addAll(listeners.subList(unstable, listeners.size()));
    }
    
    /**
     * Hands the UI over from the listeners passed in to the unstable listeners now registered. The
     * current ones are replayed the present state: task, package, program and spot start. The
     * passed-in ones then get the reverse: spot stop, program null and task null. The stable block
     * is taken out during this and put back in front afterwards, so it receives none of these
     * calls.
     */
    public void syncListeners(List<IListener> listeners) {
        Log.d(TAG, "syncListeners");
        List<IListener> spotListeners = null;
        if (mSpotInfo != null) {
            int i = listeners.indexOf(null);
            spotListeners = listeners.subList(0, i);
            listeners = listeners.subList(i+1, listeners.size());
        }
        List<IListener> stable = mListeners.subList(0, mStableListenerCount);
        List<IListener> unstable = mListeners.subList(mStableListenerCount, mListeners.size());
        mListeners = new CopyOnWriteArrayList<IListener>();
        mListeners.addAll(unstable);
        // Reset here and raised again at the end by the stable block's size, so the count ends
        // unchanged.
        mStableListenerCount = 0;
        if (mPlayer != null) {
            // Only the root reports task switches; a child's task reaches listeners through its
            // parent's onSpotStart and onSpotStop.
            if (mParentInfo == null) {
                Log.d(TAG, "syncListeners onTaskSwitch: " + mPlayer);
                for (IListener l : mListeners) {
                    l.onTaskSwitch(mPlayer);
                }
            }
            if (isPackageReady()) {
                Log.d(TAG, "syncListeners onPackageReady: " + mPackage);
                for (IListener l : mListeners) {
                    l.onPackageReady(mPackage);
                }
                if (mInfo != null) {
                    Log.d(TAG, "syncListeners onPlaySwitch: " + mInfo);
                    for (IListener l : mListeners) {
                        l.onPlaySwitch(mInfo);
                    }
                }
                if (mSpotInfo != null) {
                    Log.d(TAG, "syncListeners onSpotStart: " + mSpotInfo);
                    for (IListener l : mListeners) {
                        l.onSpotStart(mSpotInfo);
                    }
                    // The child replays its own state between this instance's spot start and spot
                    // stop, using the part of the list before the separator.
                    mSpotInfo.syncListeners(spotListeners);
                    
                    Log.d(TAG, "syncListeners onSpotStop: " + mSpotInfo);
                    for (IListener l : listeners) {
                        l.onSpotStop(mSpotInfo);
                    }
                }
                if (mInfo != null) {
                    Log.d(TAG, "syncListeners onPlaySwitch: " + (PlayInfo) null);
                    for (IListener l : listeners) {
                        l.onPlaySwitch((PlayInfo) null);
                    }
                }
            }
            if (mParentInfo == null) {
                Log.d(TAG, "syncListeners onTaskSwitch: " + (TaskPlayer) null);
                for (IListener l : listeners) {
                    l.onTaskSwitch((TaskPlayer) null);
                }
            }
        }
        mListeners.addAll(0, stable);
        mStableListenerCount += stable.size();
    }
    
    /**
     * The next tick is scheduled before listeners run, so a listener that throws does not end the
     * chain. Listeners receive the current uptime, not the scheduled one.
     */
    protected void onTimer() {
        long curr = SystemClock.uptimeMillis();
        mUpTimes += mTimer;
        mMainHandler.sendEmptyMessageAtTime(MSG_TIMER, mUpTimes);
        for (IListener l : mListeners) {
            l.onTimeTick(curr);
        }
    }
    
    /**
     * Listeners see the raw event first. Event 6 then re-reads the package from mInfo or
     * re-applies mInfo, which refreshes mProgram and mStatus, resets inner info and sends
     * onPlaySwitch again.
     */
    protected void notifyEvent(int event, int extra) {
        for (IListener l : mListeners) {
            l.onEvent(event, extra);
        }
        switch(event) {
        case 6: // status invalidated; extra identifies the changed property
            if (PlayInfo.getPropAt(extra) == PlayInfo.PROP_PACKAGE) {
                setPackage(mInfo.getProp(PlayInfo.PROP_PACKAGE));
            } else if (PlayInfo.getPropAt(extra) == PlayInfo.PROP_PROGRAM) {
                setInfo(mInfo);
            }
            break;
        default: break;
        }
    }
    
    void notifyInnerInfoChange(PlayInnerInfo oldInnerInfo, PlayInnerInfo newInnerInfo) {
        for (IListener l : mListeners) {
            l.onInnerInfoChange(oldInnerInfo, newInnerInfo);
        }
    }
    
    /*
     ********************************************************************************
     * Update
     */
    public void update() {
        // Dereferences mPlayer, so a task must be set.
        mPlayer.requestStatus();
    }
    
    /*
     ********************************************************************************
     * Status Methods
     */
    public <E> E getInfoProp(PropKey<E> key) {
        return getInfoPropDef(key, null);
    }
    
    public <E> E getInfoPropDef(PropKey<E> key, E defVal) {
        return mInfo.getPropDef(key, defVal);
    }
    
    public PackageState getPackageState() {
        return mPackageStatus.getPackageState();
    }
    
    public int getProgramIndex() {
        return mInfo.getIndex();
    }
    
    /**
     * Requests a status refresh first, then returns the position mInfo holds at the time of the
     * call.
     */
    public int getProgramPosition() {
        update();
        return mInfo.getPosition();
    }
    
    public ProgramState getProgramState() {
        return mInfo.getState();
    }
    
    public ProgramStatus getProgramStatus() {
        return mInfo.getStatus();
    }
    
    public boolean hasSpotTask() {
        return mSpotInfo != null;
    }
    
    public boolean isPackageReady() {
        // True only for a package with at least one program.
        return mPackage != null && mPackage.getProgramCount() != 0;
    }
    
    public boolean isProgramReady() {
        return mInfo != null && mInfo.getStatus().isReady();
    }
    
    @Override
    public void dump(Dumpper dp) {
        dp.dump("mPlayer", mPlayer);
        dp.dump("mPackage", mPackage);
        dp.dump("mPackageStatus", mPackageStatus);
        dp.dump("mInfo", mInfo);
        dp.dump("mProgram", mProgram);
        dp.dump("mStatus", mStatus);
        dp.dump("mSpotInfo", mSpotInfo);
        dp.dump("mInnerInfo", mInnerInfo);
        dp.dump("mBufferingMonitor", mBufferingMonitor);
        dp.dump("mListeners", mListeners);
    }

    @Override
    public void onTaskChange(TaskPlayer curr, TaskPlayer next) {
        if (curr != null) {
            clearSpotTask();
            curr.removeTaskStateChangeListener(this);
        }
        mMainHandler.obtainMessage(MSG_TASK_CHANGE, next).sendToTarget();
        if (next != null) {
            next.addTaskStateChangeListener(this);
        }
    }
    
    @Override
    public void onPackageReady(TaskPlayer task, PlayPackage pkg) {
        mMainHandler.obtainMessage(MSG_PACK_READY, pkg).sendToTarget();
    }

    @Override
    public void onPlaySwitched(TaskPlayer task, com.ixraren.wallpaperplayer.player.PlayInfo curr, com.ixraren.wallpaperplayer.player.PlayInfo next) {
        mMainHandler.obtainMessage(MSG_PLAY_SWITCH, next).sendToTarget();
    }

    @Override
    public void onSpotTask(TaskPlayer task, TaskPlayer curr, TaskPlayer next) {
        if (curr == next) {
            if (curr != null) {
                mSpotPlayer2 = next;
                mSpotPlayer2.removeTaskStateChangeListener(mSpotInfo2);
                mSpotInfo2 = new PlayInfoForUI(this, next);
                mMainHandler.obtainMessage(MSG_SPOT_SWITCH, mSpotInfo2).sendToTarget();
                mSpotPlayer2.addTaskStateChangeListener(mSpotInfo2);
            } else {
                if (mParentInfo != null) {
                    mParentInfo.onSpotTask(task, curr, next);
                } else {
                    if (mSpotPlayer2 != null) mSpotPlayer2.removeTaskStateChangeListener(mSpotInfo2);
                    mSpotInfo2 = this;
                    mMainHandler.obtainMessage(MSG_SPOT_SWITCH, null).sendToTarget();
                    mSpotPlayer2 = next;
                }
            }
        } else {
            if (next != null) {
                mSpotPlayer2 = next;
                mSpotInfo2 = new PlayInfoForUI(this, next);
                mMainHandler.obtainMessage(MSG_SPOT_SWITCH, mSpotInfo2).sendToTarget();
                next.addTaskStateChangeListener(mSpotInfo2);
            } else {
                curr.removeTaskStateChangeListener(mSpotInfo2);
                mSpotInfo2 = this;
                mMainHandler.obtainMessage(MSG_SPOT_SWITCH, null).sendToTarget();
                mSpotPlayer2 = next;
            }
        }
    }

    @Override
    public void onStatusChange(TaskPlayer task, PlayStatus status) {
        mMainHandler.obtainMessage(MSG_PLAY_STATUS, status).sendToTarget();
    }

    @Override
    public void onEvent(TaskPlayer task, int event, int extra) {
        // The text object only feeds the handler's log line; event and extra travel in arg1 and
        // arg2.
        mMainHandler.obtainMessage(MSG_PLAY_EVENT, event, extra, "what=" + event + ", extra=" + extra).sendToTarget();
    }
}
