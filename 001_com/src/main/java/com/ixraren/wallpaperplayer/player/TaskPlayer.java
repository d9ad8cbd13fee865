/*
 * Drives playback of a package of programs supplied by an IPlayTask, and exposes that control over
 * Binder. start() reloads saved history for persisted tasks, loads the package (on WorkThreadPool
 * unless one is already present), and then onPackageLoad wires the property chain and a
 * PlayVisitor. select() and play() then create one PlayInfo per chosen program and hand it to the
 * protected do* hooks that subclasses override. Playback reports back through onStateChangeTo,
 * onEvent and onInfoUpdated; a STOPPED state advances to the next program or closes the package.
 * Mutable state is guarded by mLock; notifications are pushed into mNotifyQueue while locked and
 * dispatched by notifyListener, which public methods call after leaving their synchronized block.
 */
package com.ixraren.wallpaperplayer.player;

import android.os.Binder;
import android.os.Parcel;
import android.os.SystemClock;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.prop.PropValue;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.util.parcel.RemoteException;
import com.ixraren.base.util.parcel.RemoteInterface;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayStatus.DataStatus;
import com.ixraren.player.core.PlayStatus.PackageState;
import com.ixraren.player.core.PlayStatus.ProgramState;
import com.ixraren.player.core.PlayStatus.ProgramStatus;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.core.PlayVisitor;
import com.ixraren.wallpaperplayer.database.PlayHistoryManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the generated ITaskPlayer stub so an instance can be returned to remote callers, and
 * implements Dumpable for the Dumpper-based output at the end of the class.
 */
public class TaskPlayer extends ITaskPlayer.Stub implements Dumpable {
    private static final String TAG = TaskPlayer.class.getSimpleName();

    /**
     * Incremented once per constructed player to number the TAG2 log prefix.
     */
    private static int ID = 0;

    /**
     * One history store shared by the static global configuration and by every player's per-task
     * and per-program saves.
     */
    private static PlayHistoryManager sHistoryManager = PlayHistoryManager.getInstance(null);
    private static PropertyManager sPropertyManager = PropertyManager.getInstance();

    /**
     * The two static packages shared by every player: sDfltPackage holds the built-in defaults set
     * in the static block, and sDfltConfig holds global overrides restored from history.
     */
    private static PlayPackage sDfltPackage = new PlayPackage("默认设置", "package://default");
    private static PlayPackage sDfltConfig = new PlayPackage("默认配置", "config://default");

    static {
        // Restores the saved global overrides into sDfltConfig under its own URL before the
        // defaults are filled in, so restored values live only in sDfltConfig and the built-ins
        // only in sDfltPackage.
        sHistoryManager.load(sDfltConfig.getUrl(), sDfltConfig);

        // Puts sDfltPackage above sDfltConfig; together with the constructor and onPackageLoad
        // this gives the chain mConfig, then the task package, then sDfltConfig, then
        // sDfltPackage.
        sDfltConfig.setSuperSet(sDfltPackage);

        sDfltPackage.setProp(PlayPackage.PROP_CAN_RESUME, false);
        sDfltPackage.setProp(PlayPackage.PROP_DISTINCT, false);
        sDfltPackage.setProp(PlayPackage.PROP_PERSISTED, true);
        sDfltPackage.setProp(PlayPackage.PROP_SKIP_HEAD_TAIL, true);
        sDfltPackage.setProp(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.SCALE);
        sDfltPackage.setProp(PlayPackage.PROP_VISIT_METHOD, PlayPackage.VisitMethod.SEQUENCE);
        sDfltPackage.setProp(PlayURL.PROP_QUALITY, PlayURL.Quality.HD);

        // Exposes both static packages through the PropertyManager under the "task" context, using
        // the names given here.
        sPropertyManager.registerContext("task", TaskPlayer.class);
        sPropertyManager.register(TaskPlayer.class, "default_package", sDfltPackage);
        sPropertyManager.register(TaskPlayer.class, "default_config", sDfltConfig);
    }

    /**
     * Values for the which argument; they are indices into configs, so 0 edits sDfltPackage and 1
     * edits sDfltConfig.
     */
    public static final int GLOBAL_CONFIG_DEFAULT = 0;
    public static final int GLOBAL_CONFIG_USER = 1;

    /**
     * Order must match GLOBAL_CONFIG_DEFAULT and GLOBAL_CONFIG_USER; any other which value throws
     * ArrayIndexOutOfBoundsException in the static setConfig and getConfig.
     */
    private static final PlayPackage[] configs = { sDfltPackage, sDfltConfig };

    /**
     * Resolves the name among sDfltConfig's mutable keys; an unknown name returns false and
     * changes nothing.
     */
    public static boolean setConfig(String key, PropValue value, int which) {
        PropMutableKey prop = sDfltConfig.findMutableKey(key);
        return prop == null ? false : setConfig(prop, PropValue.unwrap(value), which);
    }

    /**
     * Returns null for a name that is not a mutable key of sDfltConfig; otherwise wraps the value
     * read from the chosen static package.
     */
    public static PropValue getConfig(String key, int which) {
        PropMutableKey<?> prop = sDfltConfig.findMutableKey(key);
        return prop == null ? null : PropValue.wrap(getConfig(prop, which));
    }

    /**
     * Keys that sDfltConfig does not know are rejected before any package is touched.
     */
    public static <E> boolean setConfig(PropMutableKey<E> key, E value, int which) {
        if (!sDfltConfig.hasKey(key)) {
            return false;
        }

        PlayPackage config = configs[which];
        List<TaskPlayer> topTasks = PlayTaskManager.getInstance().getTopPlayers();
        // When players are running and the key is configurable, each player's effective value is
        // recorded before the global change. Each player is then called with that old value and
        // save=false, so it reacts only if the value it now resolves actually differs.
        if (!topTasks.isEmpty() && key instanceof PropConfigurableKey) {
            // Values are appended in the same order as topTasks and later removed from the front,
            // so each old value returns to the player it was read from.
            List old_values = new ArrayList<E>();
            for (TaskPlayer task : topTasks) {
                E old_value = task.getConfig((PropConfigurableKey<E>) key);
                old_values.add(old_value);
            }

            config.setProp(key, value);
            // Every index that passed the array access is below 2, so each successful change
            // persists both static packages under sDfltConfig's URL.
            if (which < 2) {
                sHistoryManager.save(sDfltConfig.getUrl(), sDfltPackage, sDfltConfig, null);
            }

            for (TaskPlayer task : topTasks) {
                // Passing the old value with save=false makes the player compare it against what
                // it now resolves, instead of storing it.
                task.setConfig((PropConfigurableKey) key, (E)old_values.remove(0), false);
            }
        } else {
            config.setProp(key, value);
            if (which < 2) {
                sHistoryManager.save(sDfltConfig.getUrl(), sDfltPackage, sDfltConfig, null);
            }
        }


        return true;
    }

    public static <E> E getConfig(PropMutableKey<E> key, int which) {
        return configs[which].getProp(key);
    }

    /**
     * Persists every top player through save_; players that are not persisted are skipped inside
     * save_.
     */
    public static void save() {
        for (TaskPlayer task : PlayTaskManager.getInstance().getTopPlayers()) {
            task.save_();
        }
    }

    /**
     * Writes the task URL, its package, its own overrides and the current program status as one
     * history entry.
     */
    private void save_() {
        if (mPersisted) {
            sHistoryManager.save(mUrl, mPackage, mConfig, mStatus.getProgramStatus());
        }
    }

    private String mUrl;
    /**
     * Per-task overrides, placed above the package (or above sDfltConfig when there is none).
     * Cleared and reloaded from history on a FREE persisted start, and for distinct persisted
     * tasks again on every program switch.
     */
    private PlayPackage mConfig = new PlayPackage("用户配置", "config://user");
    private PlayPackage mPackage;
    private PlayProgram mProgram;
    /**
     * Number of counted doPlay calls whose PlayInfo has not yet reported STOPPED. play()
     * increments it and onStateChangeTo decrements it; stop and next close the package only when
     * it is 0.
     */
    private int mPending = 0;
    /**
     * Aggregate status. select() repoints its program and data status at the current PlayInfo's
     * objects, so updates to mInfo show through it.
     */
    private PlayStatus mStatus = new PlayStatus();
    /**
     * Package-level info used before any program is chosen. It is passed to mTask.getPackage,
     * collects provider errors, and answers getInfo while mInfo is null.
     */
    private PlayInfo mPackageInfo = new PlayInfo();
    /**
     * Info for the current program. Callbacks compare the PlayInfo they carry with this reference
     * by identity and treat any other as stale.
     */
    private PlayInfo mInfo;

    /**
     * When set, another player that plays in this player's place. Pause, resume and configuration
     * are forwarded to it, and status refresh is skipped.
     */
    private TaskPlayer mSpotPlayer;

    private Object mLock = new Object();

    /**
     * Holds pending notifications pushed under mLock until notifyListener polls them.
     */
    private NotifyQueue<PlayListener> mNotifyQueue;

    private IPlayTask mTask;

    /**
     * Set by remove(); afterwards close() frees the player instead of asking PlayTaskManager to
     * remove the task.
     */
    private boolean mRemoved;

    /**
     * Log prefix built in the constructor; it stays null if the constructor fails before reaching
     * that assignment.
     */
    private String TAG2;

    /**
     * Program navigation order. It is null until the first package load, and start() uses that to
     * tell whether setup has already happened.
     */
    private PlayVisitor mVisitor;

    /**
     * Read once in the constructor from the property chain; they control whether history is saved
     * and whether it is kept per program.
     */
    private boolean mPersisted;
    private boolean mDistinct;

    /**
     * Identity of the latest package-load runnable. A run that finds a different value here
     * discards its loaded package.
     */
    private Runnable mLoadPackageRun;

    /**
     * Callbacks delivered from mNotifyQueue; each method receives the player the notification
     * belongs to.
     */
    public interface PlayListener {

        void onStatusChange(TaskPlayer task, PlayStatus status);

        void onPlaySwitched(TaskPlayer task, PlayInfo from, PlayInfo to);

        void onEvent(TaskPlayer task, int what, int extra);

        void onSpotTask(TaskPlayer task, TaskPlayer from, TaskPlayer to);

        void onPackageReady(TaskPlayer task, PlayPackage pack);

    }

    /**
     * No-op base so a listener can override just the callbacks it needs, as mSpotListener does.
     */
    public static class EmptyPlayListener implements PlayListener {

        public void onStatusChange(TaskPlayer task, PlayStatus status) { }

        public void onPlaySwitched(TaskPlayer task, PlayInfo from, PlayInfo to) { }

        public void onEvent(TaskPlayer task, int what, int extra) { }

        public void onSpotTask(TaskPlayer task, TaskPlayer from, TaskPlayer to) { }

        public void onPackageReady(TaskPlayer task, PlayPackage pack) { }

    }

    /**
     * Empty PlayURL used only to ask whether a key belongs to the URL property set.
     */
    private static final PlayURL sURLConfig = new PlayURL();

    /**
     * Dispatches each queued item by its runtime type. Its mTask is the raw task given to the
     * outer constructor, not the RemoteInterface wrapper stored in the outer mTask.
     */
    private class MyNotifyQueue extends NotifyQueue<PlayListener> {
        private IPlayTask mTask;

        MyNotifyQueue(IPlayTask task) {
            super(sEmptyPlayListener);
            mTask = task;
        }

        @Override
        protected void invoke(PlayListener[] listeners, int count, Object info) {
            if (info instanceof PlayStatus) {
                PlayStatus status = (PlayStatus) info;
                Log.d(TAG, TAG2 + "notifyListener: onStatusChange: " + status);
                for (int i = 0; i < count; i++) {
                    listeners[i].onStatusChange(TaskPlayer.this, status);
                }

                try {
                    mTask.onStatusChange(status);
                } catch (Exception e) {
                    Log.w(TAG, TAG2 + "notifyListener", e);
                }
            } else if (info instanceof TaskPlayer[]) {
                // Index 0 is the spot being left and index 1 the spot being entered; spot start
                // pushes {null, spot} and spot stop pushes {spot, null}.
                TaskPlayer[] tasks = (TaskPlayer[]) info;
                Log.d(TAG, TAG2 + "notifyListener: onSpotTask: " + tasks[1]);
                for (int i = 0; i < count; i++) {
                    listeners[i].onSpotTask(TaskPlayer.this, tasks[0], tasks[1]);
                }
            } else if (info instanceof PlayPackage) {
                PlayPackage pack = (PlayPackage) info;
                Log.d(TAG, TAG2 + "notifyListener: onPackageReady: " + pack);
                for (int i = 0; i < count; i++) {
                    listeners[i].onPackageReady(TaskPlayer.this, pack);
                }
            } else if (info instanceof PlayInfo[]) {
                // Index 0 is the previous PlayInfo and index 1 the new one, which is null when
                // select handles a stop (-8).
                PlayInfo[] infos = (PlayInfo[]) info;
                Log.d(TAG, TAG2 + "notifyListener: onPlaySwitched: " + infos[1]);
                for (int i = 0; i < count; i++) {
                    listeners[i].onPlaySwitched(TaskPlayer.this, infos[0], infos[1]);
                }
            } else if (info instanceof int[]) {
                int[] events = (int[]) info;
                Log.d(TAG, TAG2 + "notifyListener: onEvent: what=" + PlayInfo.getEventName(events[0]) + ", extra=" + events[1]);
                for (int i = 0; i < count; i++) {
                    listeners[i].onEvent(TaskPlayer.this, events[0], events[1]);
                }

                try {
                    mTask.onEvent(events[0], events[1]);
                } catch (Exception e) {
                    Log.w(TAG, TAG2 + "notifyListener", e);
                }
            } else {
                super.invoke(listeners, count, info);
            }
        }
    }

    /**
     * Passed to every MyNotifyQueue as its NotifyQueue constructor argument.
     */
    private static EmptyPlayListener sEmptyPlayListener = new EmptyPlayListener();

    public TaskPlayer(IPlayTask task) {
        // Keeps a RemoteInterface wrapper for later calls, while the constructor's own queries
        // below use the raw task.
        mTask = RemoteInterface.wrap(task);
        mNotifyQueue = new MyNotifyQueue(task);

        // Until a program is selected, the package info resolves through mConfig and mStatus
        // reports the package info's data status.
        mPackageInfo.setConfig(mConfig);
        mStatus.setDataStatus(mPackageInfo.getDataStatus());

        try {
            mUrl = task.getUrl();
            mPackage = task.getBasePackage();
            // For a task whose binder is a local Binder, a new PlayPackage is built from the
            // returned one before setSuperSet is applied to it; a package from a remote binder is
            // used as returned.
            if (mPackage != null && mTask.asBinder() instanceof Binder) {
                mPackage = new PlayPackage(mPackage);
            }

            if (mPackage != null) {
                mPackage.setSuperSet(sDfltConfig);
            }

            // Without a base package, the task overrides sit directly above the global
            // configuration until onPackageLoad rechains them.
            mConfig.setSuperSet(mPackage != null ? mPackage : sDfltConfig);

            // Read through the chain just wired, so a task that sets neither flag takes the static
            // defaults of persisted true and distinct false.
            mPersisted = mConfig.getProp(PlayPackage.PROP_PERSISTED, false);
            mDistinct = mConfig.getProp(PlayPackage.PROP_DISTINCT, false);

            // For example, ID 7 and URL u give the prefix "[000007|u] ".
            TAG2 = "[" + String.format("%06d", ID++) + "|" + mUrl + "] ";
        } catch (Exception e) {
            Log.w(TAG, TAG2 + "TaskPlayer", e);
        }
    }

    public IPlayTask getTask() {
        return mTask;
    }

    public String getUrl() {
        return mUrl;
    }

    public PlayPackage getConfig() {
        return mConfig;
    }

    public PlayPackage getPackage() {
        return mPackage;
    }

    /**
     * Refreshes the program status from the subclass only while a program is current and no spot
     * is active. It then returns the live mStatus object, outside the lock; getStatusNoLock skips
     * the refresh.
     */
    public PlayStatus getStatus() {
        synchronized (mLock) {
            if (mInfo != null && mSpotPlayer == null) {
                updateStatus();
            }
        }

        return mStatus;
    }

    public PlayStatus getStatusNoLock() {
        return mStatus;
    }

    /**
     * Only configurable keys known to sDfltConfig are accepted; the change is stored in this
     * player's mConfig (save=true).
     */
    public boolean setConfig(String key, PropValue value) {
        PropConfigurableKey prop = sDfltConfig.findConfigurableKey(key);
        return prop == null ? false : setConfig(prop, PropValue.unwrap(value), true);
    }

    /**
     * Package-level names are looked up in sDfltConfig and any other name among mPackageInfo's
     * configurable keys; a name found in neither returns null.
     */
    public PropValue getConfig(String key) {
        PropConfigurableKey<?> prop = null;
        if (sDfltConfig.hasKey(key)) {
            prop = sDfltConfig.findConfigurableKey(key);
        } else {
            prop = mPackageInfo.findConfigurableKey(key);
        }

        return prop == null ? null : PropValue.wrap(getConfig(prop));
    }

    public <E> boolean setConfig(PropConfigurableKey<E> key, E value) {
        return setConfig(key, value, true);
    }

    /**
     * Works out the previous and the new effective value, acts only when they differ, and always
     * polls the queue afterwards. For a key outside mConfig the value is stored on mInfo only by
     * doConfig for PROP_URL_SELECT.
     */
    public <E> boolean setConfig(PropConfigurableKey<E> key, E value, boolean save) {
        Log.d(TAG, TAG2 + "setConfig: key=" + key.getName() + ", value=" + value + ", save=" + save);

        boolean success = true;
        synchronized (mLock) {
            E old;
            if (mConfig.hasKey(key)) {
                if (save) {
                    old = mConfig.getProp(key);
                    mConfig.setProp(key, value);
                } else {
                    // With save=false the argument is the caller's previous value, and the line
                    // below turns value into what mConfig now resolves, so the two are compared.
                    old = value;
                }
                value = mConfig.getProp(key);
            } else if (mInfo == null) {
                old = null;
            } else {
                old = mInfo.getProp(key);
            }

            // The identity test covers both values being null; otherwise equals decides, so an
            // equal but distinct object counts as unchanged.
            if (old != value && (old == null || !old.equals(value))) {
                // URL properties queue event 18 with the key's PlayURL index; other package keys
                // queue event 17 with the PlayPackage index.
                if (sURLConfig.hasKey(key)) {
                    int extra = PlayURL.getPropIndex(key);
                    pendingNotifyEvent(18, extra);
                } else if (mConfig.hasKey(key)) {
                    int extra = PlayPackage.getPropIndex(key);
                    pendingNotifyEvent(17, extra);
                }

                // Before the package has started, the change is stored and announced but not
                // applied to playback.
                if (mStatus.isPackageStarted()) {
                    if (mSpotPlayer == null) {
                        success = doConfig(key, value);
                    } else {
                        // The spot receives this player's previous value with save=false, so it
                        // compares it against its own resolved value and reacts only to a real
                        // change.
                        success = mSpotPlayer.setConfig(key, old, false);
                    }
                }
            }
        }

        notifyListener();
        return success;
    }

    /**
     * Package keys resolve through mConfig; other keys come from the current program's info, or
     * null when no program is current.
     */
    public <E> E getConfig(PropConfigurableKey<E> key) {
        synchronized (mLock) {
            E value;
            if (mConfig.hasKey(key)) {
                value = mConfig.getProp(key);
            } else if (mInfo != null) {
                value = mInfo.getProp(key);
            } else {
                value = null;
            }

            return value;
        }
    }

    /**
     * Always queues a status snapshot, refreshing it from the subclass first only while started
     * and without a spot.
     */
    public void requestStatus() {
        synchronized (mLock) {
            Log.d(TAG, TAG2 + "requestStatus");
            if (mStatus.isPackageStarted()) {
                if (mSpotPlayer == null) {
                    updateStatus();
                }
            }

            pendingNotifyStatus();
        }

        notifyListener();
    }

    /**
     * Acts only for the current PlayInfo while the package is started and no spot is active; a
     * stale info, or an active spot, returns false.
     */
    public boolean updateStatus(PlayInfo info, boolean freshed) {
        Log.i(TAG, TAG2 + "updateStatus info: " + info + ", needDataStatus: " + freshed);

        synchronized (mLock) {
            boolean success = false;
            if (mStatus.isPackageStarted() && info == mInfo) {
                if (mSpotPlayer == null) {
                    updateStatus(freshed);
                    success = true;
                }
            }

            return success;
        }
    }

    /**
     * Keys are resolved against mPackageInfo's key set, and the value is read from mInfo when a
     * program is current.
     */
    public PropValue getInfo(String key) {
        PropKey<?> prop = mPackageInfo.findKey(key);
        return prop == null ? null : PropValue.wrap(getInfo(prop));
    }

    public <E> E getInfo(PropKey<E> key) {
        synchronized (mLock) {
            E value;
            if (mInfo == null) {
                value = mPackageInfo.getProp(key);
            } else {
                value = mInfo.getProp(key);
            }

            return value;
        }
    }

    public boolean setInfo(String key, PropValue value) {
        return setConfig(key, value);
    }

    public <E> boolean setInfo(PropConfigurableKey<E> key, E value) {
        return setConfig(key, value);
    }

    public String getErrorMsg(int what, int extra) {
        return null;
    }

    /**
     * Returns false without a package or when it does not set the property; sDfltPackage sets it
     * false, so that is also the inherited default.
     */
    public boolean canResume() {
        synchronized (mLock) {
            boolean canResume = false;

            if (mPackage != null) {
                canResume = mPackage.getProp(PlayPackage.PROP_CAN_RESUME, false);
            }

            return canResume;
        }
    }

    public String playStack() {
        synchronized (mLock) {
            return mPackage == null ? null : mPackage.getProp(PlayPackage.PROP_PLAY_STACK);
        }
    }

    /**
     * Always returns true. The three branches below cover setting up a package that is already
     * present, replaying after a stop when the visitor already exists, and loading the package on
     * a worker thread.
     */
    public boolean start() {
        Log.i(TAG, TAG2 + "start");

        synchronized (mLock) {
            // Only a FREE persisted player reloads its overrides and last program status from
            // history. The program state is reset to IDLE so the saved program is prepared again
            // rather than treated as running.
            if (mStatus.getPackageState() == PackageState.FREE && mPersisted) {
                mConfig.clearProps();

                ProgramStatus status = PlayHistoryManager.getInstance(null).load(mUrl, mConfig);
                if (status != null) {
                    status.setState(ProgramState.IDLE);
                }

                // A null status from history leaves no program status here; onPackageLoad then
                // creates one with index -1.
                mStatus.setProgramStatus(status);
            }

            // The doStart hook runs before the package check, whichever branch follows.
            doStart();

            if (mPackage != null && mPackage.getProgramCount() != 0) {
                if (mVisitor == null) {
                    // package is ready, but the visitor is not set up yet
                    mStatus.setPackageState(PackageState.STARTING);
                    pendingNotifyStatus();

                    onPackageLoad(mPackage);
                } else {
                    // package and visitor are both ready, just play again
                    pendingNotifyPackage();

                    mStatus.setPackageState(PackageState.PLAYING);
                    pendingNotifyStatus();

                    // -3 makes select reuse the saved index and position; if that fails, the
                    // package is closed as completed.
                    if (!play(-3)) {
                        close(true);
                    }
                }
            } else {
                mStatus.setPackageState(PackageState.STARTING);
                pendingNotifyStatus();

                // The load runs without the lock because it makes remote calls. The result is
                // applied only if this runnable is still the latest and no visitor has been set up
                // since.
                mLoadPackageRun = new Runnable() {
                    public void run() {
                        PlayPackage pack = loadPackage();
                        synchronized (mLock) {
                            if (mLoadPackageRun == this) {
                                if (mVisitor == null) {
                                    onPackageLoad(pack);
                                }
                            }
                        }

                        notifyListener();
                    }
                };

                WorkThreadPool.post(mLoadPackageRun);
            }
        }

        notifyListener();
        return true;
    }

    public boolean stop() {
        Log.i(TAG, TAG2 + "stop");
        synchronized (mLock) {
            PackageState state = mStatus.getPackageState();

            // Repeated stops return true without changing state.
            if (state == PackageState.FREE || state == PackageState.STOPPING || state == PackageState.STOPPED) {
                return true;
            }

            // STOPPING is set before the spot is stopped and before any branch runs. onPackageLoad
            // and onStateChangeTo check it to close the package later.
            mStatus.setPackageState(PackageState.STOPPING);

            if (mSpotPlayer != null) {
                mSpotPlayer.stop();
            }

            // While still loading, the remote load is cancelled and the state stays STOPPING; the
            // pending onPackageLoad then closes the package.
            if (state == PackageState.STARTING) {
                try {
                    mTask.cancel(-1);
                } catch (Exception e) {
                    Log.w(TAG, TAG2 + "stop", e);
                }

                pendingNotifyStatus();
            } else if (state == PackageState.ERROR) {
                close(false);
            } else if (mInfo != null) {
                pendingNotifyStatus();

                play(-8);

                save_();

                if (mPending == 0) {
                    close(false);
                }
            } else if (mPending == 0) {
                // Nothing to run, change to stopped directly
                close(false);
            }
        }

        notifyListener();
        return true;
    }

    /**
     * Frees immediately only if already FREE or STOPPED; otherwise the flag makes the later
     * close() free the player.
     */
    public void remove() {
        Log.i(TAG, TAG2 + "remove");

        synchronized (mLock) {
            mRemoved = true;

            PackageState state = mStatus.getPackageState();
            if (state == PackageState.FREE || state == PackageState.STOPPED) {
                free();
            }
        }

        notifyListener();
    }

    /**
     * Clearing the program status means the next start of a persisted player reloads it from
     * history.
     */
    private void free() {
        Log.i(TAG, TAG2 + "free");

        doFree();

        mStatus.setPackageState(PackageState.FREE);
        mStatus.setProgramStatus(null);

        pendingNotifyStatus();
    }

    /**
     * select returns 0 when index is -1 or the current index, and the seek then stays within the
     * current program. Any other valid index switches programs, and a positive msec becomes that
     * program's initial seek. With a spot active, a same-program seek returns false.
     */
    public boolean seekTo(int index, int msec) {
        Log.d(TAG, TAG2 + "seekTo: index=" + index + ", msec=" + msec);

        boolean success = false;

        synchronized (mLock) {
            if (!mStatus.isPackageStarted()) {
                return success;
            }

            index = select(index, msec);
            if (index != -1) {
                if (index == 0) {
                    if (mSpotPlayer == null) {
                        updateStatus();

                        // msec -1 means seek to the program's duration, or to 0 when no duration
                        // is known.
                        if (msec == -1) {
                            msec = mInfo.getProp(PlayInfo.PROP_DURATION, 0);
                        }

                        mInfo.getStatus().setSeeking(true);

                        // Event 4 with extra 1 is queued before the seek; if doSeek fails, the
                        // seeking flag is dropped and event 5 with extra -1 follows.
                        pendingNotifyEvent(4, 1);
                        pendingNotifyStatus();

                        mInfo.getStatus().setPosition(msec);
                        success = doSeek(msec);
                        if (!success) {
                            mInfo.getStatus().setSeeking(false);
                            pendingNotifyEvent(5, -1);
                        }
                        pendingNotifyStatus();
                    }
                } else {
                    // Switching programs from PAUSED resumes the package state so the new program
                    // plays.
                    if (mStatus.getPackageState() == PackageState.PAUSED) {
                        mStatus.setPackageState(PackageState.PLAYING);
                    }

                    success = play();
                }
            }
        }

        notifyListener();
        return success;
    }

    /**
     * Only a PLAYING package can pause. The state becomes PAUSED before the hook or spot runs, and
     * stays PAUSED even if that call returns false.
     */
    public boolean pause() {
        Log.d(TAG, TAG2 + "pause");

        boolean success;
        synchronized (mLock) {
            if (mStatus.getPackageState() != PackageState.PLAYING) {
                return false;
            }

            mStatus.setPackageState(PackageState.PAUSED);
            if (mSpotPlayer == null) {
                success = doPause();
            } else {
                success = mSpotPlayer.pause();
            }

            pendingNotifyStatus();
        }

        notifyListener();
        return success;
    }

    /**
     * Mirror of pause: only from PAUSED, and the state becomes PLAYING before doResume or the spot
     * is called.
     */
    public boolean resume() {
        Log.d(TAG, TAG2 + "resume");
        boolean success;
        synchronized (mLock) {
            if (mStatus.getPackageState() != PackageState.PAUSED) {
                return false;
            }

            mStatus.setPackageState(PackageState.PLAYING);
            if (mSpotPlayer == null) {
                success = doResume();
            } else {
                success = mSpotPlayer.resume();
            }

            pendingNotifyStatus();
        }

        notifyListener();
        return success;
    }

    /**
     * Combines pause and resume in one locked step. Any other package state returns false without
     * queuing a status.
     */
    public boolean toggle() {
        boolean success;
        synchronized (mLock) {
            if (mStatus.getPackageState() == PackageState.PLAYING) {
                mStatus.setPackageState(PackageState.PAUSED);
                if (mSpotPlayer == null) {
                    success = doPause();
                } else {
                    success = mSpotPlayer.pause();
                }
            } else if (mStatus.getPackageState() == PackageState.PAUSED) {
                mStatus.setPackageState(PackageState.PLAYING);
                if (mSpotPlayer == null) {
                    success = doResume();
                } else {
                    success = mSpotPlayer.resume();
                }
            } else {
                return false;
            }

            pendingNotifyStatus();
        }

        notifyListener();
        return success;
    }

    /**
     * An index of -8 means give up. A package in ERROR closes as completed, and a program in ERROR
     * stops the player and removes the task through PlayTaskManager on a worker thread. Other
     * indices retry only a different program: a select result of 0 (the current program) or -1
     * (out of range) returns false.
     */
    public boolean clearError(int index) {
        Log.d(TAG, TAG2 + "clearError: seekTo=" + index);

        boolean success = true;

        synchronized (mLock) {
            if (mStatus.getPackageState() == PackageState.ERROR) {
                if (index == -8) {
                    close(true);
                } else {
                    success = false;
                }
            } else if (mInfo != null && mInfo.getState() == ProgramState.ERROR) {
                if (index == -8) {
                    stop();
                    WorkThreadPool.post(new Runnable() {
                        public void run() {
                            PlayTaskManager.getInstance().removeTask(mTask);
                        }
                    });
                } else {
                    int selected = select(index, 0);
                    if (selected == -1 || selected == 0) {
                        success = false;
                    } else {
                        if (mStatus.getPackageState() == PackageState.PAUSED) {
                            mStatus.setPackageState(PackageState.PLAYING);
                            pendingNotifyStatus();
                        }

                        success = play();
                    }
                }
            } else {
                success = false;
            }
        }

        notifyListener();
        return success;
    }

    /**
     * Synchronous variant without the lock; a null result keeps the existing package.
     */
    protected void loadPackageDirect() {
        PlayPackage loadedPack = loadPackage();
        if (loadedPack != null) {
            mPackage = loadedPack;
        }
    }

    /**
     * The remote getPackage calls record provider errors on mPackageInfo. An incomplete package is
     * fetched again and joined repeatedly until isCompleted holds; there is no other bound on that
     * loop.
     */
    protected PlayPackage loadPackage() {
        Log.i(TAG, TAG2 + "loadPackage");

        mNotifyQueue.sync();

        PlayPackage loadedPack = null;
        try {
            loadedPack = mTask.getPackage(mPackageInfo);
            if (loadedPack == null) {
                mPackageInfo.onError("provider", 200000);
            } else if (loadedPack.getProgramCount() == 0) {
                mPackageInfo.onError("provider", 200009);
            }

            while (loadedPack != null && !loadedPack.isCompleted()) {
                Log.d(TAG, TAG2 + "loadPackage, not complete, try again");

                PlayPackage tmpPack = mTask.getPackage(mPackageInfo);
                loadedPack.join(tmpPack);
            }
        } catch (Exception e) {
            // The exception is unwrapped before logging and recording. A package obtained before a
            // failure in the join loop is still returned.
            e = RemoteException.unwrap(e);
            Log.w(TAG, TAG2 + "loadPackage", e);
            mPackageInfo.onError("provider", e);
        }

        return loadedPack;
    }

    /**
     * A null or empty package closes a STOPPING player and otherwise puts the package into ERROR.
     * A usable package is rechained, prepared, positioned and, if still PLAYING, started with -2,
     * which replays the saved index and position.
     */
    private void onPackageLoad(PlayPackage loadedPack) {
        if (loadedPack == null || loadedPack.getProgramCount() == 0) {
            if (mStatus.getPackageState() == PackageState.STOPPING) {
                close(false);
            } else {
                mStatus.setPackageState(PackageState.ERROR);
                pendingNotifyStatus();
            }

            return;
        }

        // A package from a local Binder is replaced by a new PlayPackage built from it, matching
        // the constructor's handling of the base package.
        mPackage = mTask.asBinder() instanceof Binder ? new PlayPackage(loadedPack) : loadedPack;

        pendingNotifyPackage();

        mPackage.setSuperSet(sDfltConfig);
        mConfig.setSuperSet(mPackage);

        doPrepare(mPackage);

        // A stop requested during loading leaves the state STOPPING here; the last step below then
        // closes the package instead of playing.
        if (mStatus.getPackageState() == PackageState.STARTING) {
            mStatus.setPackageState(PackageState.PLAYING);
        }

        ProgramStatus status = mStatus.getProgramStatus();
        // For example, a saved index of 5 with a three-program package is reset to -1, so the
        // visitor's seek decides the start.
        if (status == null) {
            status = new ProgramStatus();
            status.setIndex(-1);

            mStatus.setProgramStatus(status);
        } else if (status.getIndex() >= mPackage.getProgramCount()) {
            // saved index no longer fits the loaded package
            status.setIndex(-1);
        }

        // A start index set on the package overrides the saved index and position, and takes
        // PROP_START_TIME (default 0) as the position.
        int index = mPackage.getProp(PlayPackage.PROP_START_INDEX, -1);
        if (index >= 0) {
            status.setIndex(index);
            status.setPosition(mPackage.getProp(PlayPackage.PROP_START_TIME, 0));
        } else {
            index = status.getIndex();
        }

        // A package may supply its own visitor; otherwise a PlayGroupVisitor is used. config must
        // run before setup so the visitor sees the visit settings.
        mVisitor = mPackage.getProp(PlayPackage.PROP_PLAY_VISITOR);
        if (mVisitor == null) {
            mVisitor = new PlayGroupVisitor();
        }

        mVisitor.config(mConfig);
        mVisitor.setup(mPackage);

        // The visitor normalizes the requested index, and its result is stored so play(-2) replays
        // that program.
        index = mVisitor.seek(index);

        status.setIndex(index);

        pendingNotifyStatus();

        if (mStatus.getPackageState() == PackageState.PLAYING) {
            if (!play(-2)) {
                close(true);
            }
        } else if (mStatus.getPackageState() == PackageState.STOPPING) {
            close(false);
        }
    }

    /**
     * Returns true only when a spot exists and its queue syncs with this one; play() then skips
     * doPlay and does not count a pending stop.
     */
    private boolean spot_start() {
        if (mSpotPlayer != null) {
            pendingNotifySpotStart(mSpotPlayer);
            if (mSpotPlayer.mNotifyQueue.syncWith(mNotifyQueue)) {
                mSpotPlayer.start();
                return true;
            }
        }

        return false;
    }

    /**
     * Reached through mSpotListener when the spot reports STOPPED. A spot that is no longer
     * current is ignored; otherwise the listener is detached and, if the package is still started,
     * this player plays its own program again.
     */
    private boolean spot_stop(TaskPlayer player) {
        synchronized (mLock) {
            if (player != mSpotPlayer) {
                return false;
            }

            pendingNotifySpotStop(mSpotPlayer);
            if (mStatus.isPackageStarted()) {
                mSpotPlayer.removeTaskStateChangeListener(mSpotListener);
                mSpotPlayer = null;
                play();
            }
        }

        notifyListener();
        return true;
    }

    /**
     * With no current program, doPlay(null) runs without counting a pending stop. Every other
     * doPlay here increments mPending, and the matching STOPPED callback decrements it.
     */
    private boolean play() {
        if (mInfo == null) {
            return doPlay(null);
        } else if (spot_start()) {
            return true;
        }

        if (mInfo.getState() == ProgramState.IDLE) {
            mInfo.setState(ProgramState.INITIALIZING);
            pendingNotifyStatus();
        }

        mPending++;

        return doPlay(mInfo);
    }

    private boolean play(int proptype) {
        return play(proptype, null);
    }

    private boolean play(int proptype, PlayInfo extra) {
        boolean success = false;

        Log.d(TAG, TAG2 + "play: index=" + proptype);
        // A replay (-4) queues its switch-reason event and event 0 before selecting.
        if (proptype == -4) {
            replayStart(extra);
        }

        proptype = select(proptype, 0);
        if (proptype != -1) {
            // Extra properties are applied to the PlayInfo select just installed, before it is
            // played.
            if (extra != null) {
                mInfo.apply(extra);
            }

            success = play();
        }

        return success;
    }

    // proptype: a program index, or -1 keep current, -2/-3/-4 replay the saved
    // position, -5 next, -6 previous, -7 auto next, -8 stop
    private int select(int proptype, int msec) {
        // Returns -1 when the chosen index is out of range, 0 to keep the current program, and 1
        // after installing a new PlayInfo or clearing it for a stop (-8).
        Log.d(TAG, TAG2 + "select: index=" + proptype + ", msec=" + msec);

        ProgramStatus status = mStatus.getProgramStatus();
        // The current position is clamped to the duration: a duration of 60000 with position 60500
        // becomes 59999, so a replay starts inside the media.
        if (mInfo != null) {
            updateStatus();

            Integer iDur = mInfo.getProp(PlayInfo.PROP_DURATION);
            if (iDur != null && iDur.intValue() < mInfo.getPosition()) {
                mInfo.setPosition(iDur.intValue() - 1);
            }
        }

        int index;
        if (status != null) {
            // Without a program status the argument is used as an index directly, so the negative
            // codes fall to the range check and return -1.
            if (proptype == -1 || proptype == status.getIndex()) {
                return 0;
            }

            switch (proptype) {
            case -4:
            case -2:
            case -3:
                index = status.getIndex();
                msec = status.getPosition();

                Log.d(TAG, TAG2 + "select replay: index=" + index + ", msec=" + msec);
                break;

            case -5:
                index = mVisitor.next();
                break;

            case -6:
                index = mVisitor.prev();
                break;

            case -7:
                index = getNext();
                break;

            // Stop uses index 0 only to pass the range check on a non-empty package; it never
            // selects program 0.
            case -8:
                index = 0;
                break;

            default:
                index = proptype;
                break;
            }
        } else {
            index = proptype;
        }

        // With three programs, index 3 logs an error and returns -1, while a negative index
        // returns -1 without logging.
        if (index >= mPackage.getProgramCount() || index < 0) {
            if (index >= 0) {
                Log.e(TAG, TAG2 + "select is out of range: index=" + index);
            }

            return -1;
        }

        // Before leaving the current program (a replay keeps it), a distinct persisted task saves
        // history under the program URL, falling back to its play URL. An IDLE program is saved
        // without a status. The old info is then marked STOPPED.
        if (mInfo != null && proptype != -4) {
            if (mPersisted && mDistinct) {
                String url = mProgram.getProp(PlayProgram.PROP_URL, mProgram.getProp(PlayProgram.PROP_PLAY_URL));
                if (url != null) {
                    sHistoryManager.save(url, null, mConfig, mInfo.getState() == ProgramState.IDLE ? null : mInfo.getStatus());
                }
            }

            if (mInfo.getState() != ProgramState.STOPPED) {
                mInfo.setState(ProgramState.STOPPED);
                pendingNotifyStatus();
            }
        }

        // mInfo becomes null but mStatus keeps pointing at the old program status, which stop()
        // and next() then save.
        if (proptype == -8) {
            pendingNotifySwitch(mInfo, null);
            mInfo = null;
            return 1;
        }

        // PROP_INDEX keeps the requested code, not the resolved index, so onEvent can recognise a
        // replay by -4.
        PlayInfo info = new PlayInfo();
        info.setConfig(mConfig);
        info.setPackage(mPackage);

        PlayProgram program = mPackage.getProgram(index);

        info.setProgram(program);
        info.setProp(PlayInfo.PROP_INDEX, proptype);
        info.setIndex(index);
        info.setState(ProgramState.IDLE);

        // For distinct persisted tasks, the overrides are replaced with those saved for the new
        // program. That program's saved position is used only when the caller passed msec 0.
        if (mDistinct && mPersisted) {
            mConfig.clearProps();

            String url = program.getProp(PlayProgram.PROP_URL, program.getProp(PlayProgram.PROP_PLAY_URL));
            if (url != null) {
                ProgramStatus programStatus = sHistoryManager.load(url, mConfig);
                if (programStatus != null && msec == 0) {
                    msec = programStatus.getPosition();
                }
            }
        }
        if (msec > 0) {
            info.setProp(PlayInfo.PROP_SEEK_TO, msec);
            info.setPosition(msec);
        }

        // A replay inherits the old state through getReplayState. Ready and seeking move into the
        // second flag set, buffering and switching are cleared on the old info and marked in the
        // second set on the new one, and the duration is copied. replayReady clears these later.
        if (proptype == -4) {
            info.setState(getReplayState(mInfo));
            if (mInfo.getStatus().isReady()) {
                info.getStatus().setReady2(true);
            }
            if (mInfo.getStatus().isSeeking()) {
                mInfo.getStatus().setSeeking(false);
                info.getStatus().setSeeking2(true);
            }

            if (mInfo.getStatus().isBuffering()) {
                mInfo.getStatus().setBuffering(false);
            }

            if (mInfo.getStatus().isSwitching()) {
                mInfo.getStatus().setSwitching(false);
            }

            info.getStatus().setBuffering2(true);
            info.getStatus().setSwitching2(true);
            
            info.apply(mInfo, PlayInfo.PROP_DURATION);
        }

        // init runs only after all properties and flags above are set.
        info.init();

        pendingNotifySwitch(mInfo, info);

        // Only explicit indices move the visitor; next, previous and auto-next have already moved
        // it, and replays keep it where it is.
        if (proptype >= 0) {
            mVisitor.seek(proptype);
        }

        mProgram = program;
        mInfo = info;

        mStatus.setProgramStatus(mInfo.getStatus());
        mStatus.setDataStatus(mInfo.getDataStatus());

        // The subclass decides which spot belongs to the new program. A replaced spot is detached
        // and stopped before the new one is attached.
        TaskPlayer spot = getSpotPlayer(mInfo, mSpotPlayer);
        if (mSpotPlayer != spot) {
            if (mSpotPlayer != null) {
                mSpotPlayer.mNotifyQueue.removeListener(mSpotListener, false);
                mSpotPlayer.stop();
            }

            mSpotPlayer = spot;

            if (spot != null) {
                mSpotPlayer.addTaskStateChangeListener(mSpotListener);
            }
        }

        // doInit runs after mInfo and mStatus are switched, so the subclass sees the new program.
        doInit(mInfo);

        pendingNotifyStatus();

        return 1;
    }

    /**
     * An ERROR state falls back to the state stored in PROP_ERROR_STATE (IDLE if absent). Any
     * state ordered after STARTED is capped at STARTED, so a replay restarts from STARTED at most.
     */
    private ProgramState getReplayState(PlayInfo info) {

        Log.d(TAG, TAG2 + "getReplayState info: " + info);

        ProgramState state = info.getState();

        if (state == ProgramState.ERROR) {
            state = info.getProp(PlayInfo.PROP_ERROR_STATE, ProgramState.IDLE);
        }

        if (state.compareTo(ProgramState.STARTED) > 0) {
            state = ProgramState.STARTED;
        }

        Log.d(TAG, TAG2 + "getReplayState state: " + state);

        return state;
    }

    /**
     * Called when the current program stops while the package is started. select(-7) returns 1 for
     * a valid next program and -1 otherwise, so only -1 ends the package.
     */
    private void next(boolean completed) {
        if (select(-7, 0) >= 0) {
            play();
        } else {
            play(-8);

            if (mPersisted) {
                // A completed run is saved without a program status; an interrupted one keeps the
                // status for a later start.
                sHistoryManager.save(mUrl, mPackage, mConfig, completed ? null : mStatus.getProgramStatus());
            }

            // Programs still pending keep the package STOPPING; the last stale STOPPED callback
            // then closes it.
            if (mPending == 0) {
                mStatus.setProgramStatus(null);
                close(true);
            } else {
                mStatus.setPackageState(PackageState.STOPPING);
                pendingNotifyStatus();
            }
        }
    }

    /**
     * Stops through the hook and marks the package STOPPED. A removed player is then freed, and a
     * completed one is removed from PlayTaskManager on a worker thread, passing the unwrapped
     * task.
     */
    private void close(boolean completed) {
        Log.d(TAG, TAG2 + "close: finish=" + completed);

        doStop();

        mStatus.setPackageState(PackageState.STOPPED);
        pendingNotifyStatus();

        if (mRemoved) {
            free();
        } else if (completed) {
            WorkThreadPool.post(new Runnable() {
                public void run() {
                    PlayTaskManager.getInstance().removeTask(RemoteInterface.unwrap(mTask));
                }
            });
        }
    }

    /**
     * The base do* hooks only log and return false; subclasses override them to drive real
     * playback.
     */
    protected boolean doStart() {
        Log.d(TAG, TAG2 + "doStart");
        return false;
    }

    protected boolean doPrepare(PlayPackage pack) {
        Log.d(TAG, TAG2 + "doPrepare");
        return false;
    }

    protected boolean doInit(PlayInfo info) {
        Log.d(TAG, TAG2 + "doInit");
        return false;
    }

    protected boolean doPlay(PlayInfo info) {
        Log.d(TAG, TAG2 + "doPlay");
        return false;
    }

    protected boolean doPause() {
        Log.d(TAG, TAG2 + "doPause");
        return false;
    }

    protected boolean doResume() {
        Log.d(TAG, TAG2 + "doResume");
        return false;
    }

    protected boolean doSeek(int msec) {
        Log.d(TAG, TAG2 + "doSeek: msec=" + msec);
        return false;
    }

    /**
     * Engine changes replay with reason 6. URL property changes drop the URL selection, call
     * getPlayUrl, and replay with reason 8 and the property index. A URL selection is stored on
     * mInfo and replayed with reason 8 and index -1. Visit changes rebuild the visitor and switch
     * programs when the current index no longer fits. Any other key returns false.
     */
    protected <E> boolean doConfig(PropConfigurableKey<E> key, E value) {
        boolean success = false;

        if (key == PlayPackage.PROP_ENGINE) {
            success = replay(null, 6, 0);
        } else if (key == PlayURL.PROP_QUALITY || key == PlayURL.PROP_NARRATOR
                || key == PlayURL.PROP_PERSPECTIVE) {
            mInfo.setProp(PlayInfo.PROP_URL_SELECT, null);
            mInfo.getPlayUrl();

            PlayInfo extra = new PlayInfo();
            extra.apply(mInfo, PlayInfo.PROP_URL_SELECT);

            int index = PlayURL.getPropIndex(key);
            success = replay(null, 8, index);
        } else if (key == PlayInfo.PROP_URL_SELECT) {
            updateStatus();

            mInfo.setProp(key, value);

            PlayInfo extra = new PlayInfo();
            extra.setProp(key, value);

            success = replay(extra, 8, -1);
        } else if (key == PlayPackage.PROP_VISIT_METHOD || key == PlayPackage.PROP_VISIT_GROUP) {
            mVisitor.config(mConfig);
            mVisitor.setup(mPackage);

            if (key == PlayPackage.PROP_VISIT_GROUP) {
                onInfoUpdated(mInfo, PlayInfo.PROP_PACKAGE);
            }

            int index = mInfo.getIndex();
            // If the rebuilt visitor maps the current index elsewhere, that program is selected
            // and played; otherwise playback continues unchanged.
            int next = mVisitor.seek(index);
            if (next != index) {
                if (select(next, 0) == 1) {
                    play();
                }
            }
            success = true;
        }

        return success;
    }

    /**
     * Hook for subclasses to write the current program's live status; the base version leaves it
     * untouched.
     */
    protected void updateStatus(ProgramStatus status) {
    }

    /**
     * Runs on a worker thread. The remote call happens outside the lock, and the result is applied
     * only if the info is still current.
     */
    protected void updateDataStatus(final PlayInfo info) {
        try {
            final DataStatus dataStatus = mTask.getDataStatus(info.getIndex());
            if (dataStatus != null) {
                synchronized (mLock) {
                    if (mInfo == info) {
                        mInfo.getDataStatus().apply(dataStatus);
                        pendingNotifyStatus();
                    }
                }

                notifyListener();
            }
        } catch (Exception e) {
            Log.w(TAG, TAG2 + "updateStatus", e);
        }
    }

    protected boolean doStop() {
        return false;
    }

    protected boolean doFree() {
        Log.d(TAG, TAG2 + "doFree");
        return false;
    }

    /**
     * Used for automatic advance (-7); subclasses can change the order without touching explicit
     * next and previous.
     */
    protected int getNext() {
        return mVisitor.next();
    }

    /**
     * The base player never uses a spot; subclasses return one per program.
     */
    protected TaskPlayer getSpotPlayer(PlayInfo info, TaskPlayer old_spot) {
        return null;
    }

    /**
     * The listener is removed before stopping, so the spot's STOPPED status does not reach
     * spot_stop, and mSpotPlayer keeps its value.
     */
    protected void stopSpot() {
        if (mSpotPlayer != null) {
            mSpotPlayer.removeTaskStateChangeListener(mSpotListener);
            mSpotPlayer.stop();
        }
    }

    protected boolean hasSpot() {
        return mSpotPlayer != null;
    }

    /**
     * Lets subclasses synchronize on the same lock as the base player.
     */
    protected Object getLock() {
        return mLock;
    }

    protected PlayInfo getPackageInfo() {
        return mPackageInfo;
    }

    protected PlayInfo getInfo() {
        return mInfo;
    }

    protected PlayProgram getCurrentProgram() {
        return mProgram;
    }

    /**
     * Uses the buffering flag as the freshness request, so data status is fetched while buffering.
     */
    protected void updateStatus() {
        updateStatus(mInfo.getStatus().isBuffering());
    }

    /**
     * With freshed, data older than 1000 ms is fetched in the background: updated at 5000 and now
     * 6200 triggers a fetch. Without it, data older than 10000 ms is reset: updated at 5000 and
     * now 15001 resets it.
     */
    protected void updateStatus(boolean freshed) {
        updateStatus(mInfo.getStatus());
        if (freshed) {
            if (mInfo.getDataStatus().getUpdateTime() + 1000 < SystemClock.uptimeMillis()) {
                final PlayInfo info = mInfo;
                WorkThreadPool.post(new Runnable() {
                    public void run() {
                        updateDataStatus(info);
                    }
                });
            }
        } else {
            if (mInfo.getDataStatus().getUpdateTime() + 10000 < SystemClock.uptimeMillis()) {
                mInfo.getDataStatus().reset();
            }
        }
    }

    /**
     * A replay keeps the current program and goes through select with -4.
     */
    protected boolean replay(PlayInfo info) {
        Log.d(TAG, TAG2 + "replay");
        return play(-4, info);
    }

    protected boolean replay(PlayInfo info, int proptype, int index) {
        Log.d(TAG, TAG2 + "replay reason: " + proptype);
        if (info == null) {
            info = new PlayInfo();
        }

        // Packs the reason into the high 16 bits and the index into the low 16. Reason 8 with
        // index 2 gives 0x80002, so replayStart queues event 8 with extra 2 and replayReady queues
        // event 9 with extra 2. Index -1 arrives as 65535.
        info.setProp(PlayInfo.PROP_SWITCH_BY, (proptype << 16) | (index & 0xFFFF));
        return replay(info);
    }

    public void addTaskStateChangeListener(PlayListener listener) {
        mNotifyQueue.addListener(listener);
    }

    public void removeTaskStateChangeListener(PlayListener listener) {
        mNotifyQueue.removeListener(listener);
    }

    protected void pendingNotifyPackage() {
        // Queues the package reference itself, read when the item is dispatched.
        mNotifyQueue.push(mPackage);
    }

    protected void pendingNotifyStatus() {
        // Each push builds a new PlayStatus from mStatus as it is at this moment, so one status
        // notification is queued per call.
        mNotifyQueue.push(new PlayStatus(mStatus));
    }

    protected void pendingNotifyEvent(int what, int extra) {
        mNotifyQueue.push(new int[] { what, extra });
    }

    private void pendingNotifySwitch(PlayInfo from, PlayInfo to) {
        mNotifyQueue.push(new PlayInfo[] { from, to });
    }

    private void pendingNotifySpotStart(TaskPlayer spot) {
        mNotifyQueue.push(new TaskPlayer[] { null, spot });
    }

    private void pendingNotifySpotStop(TaskPlayer spot) {
        mNotifyQueue.push(new TaskPlayer[] { spot, null });
    }

    protected void pendingNotifySpotTask(TaskPlayer from, TaskPlayer to) {
        mNotifyQueue.push(new TaskPlayer[] { from, to });
    }

    protected void notifyListener() {
        // Drains the queue; public methods call this after leaving their synchronized block so
        // listeners run outside the lock.
        mNotifyQueue.poll();
    }

    /**
     * Ignores infos that are not current. A package change reruns visitor setup, a program change
     * refreshes mProgram, and an index change also reseeks the visitor. Event 16 then carries the
     * property's PlayInfo index.
     */
    public boolean onInfoUpdated(PlayInfo info, PropKey<?> key) {
        Log.v(TAG, TAG2 + "onInfoUpdated: prop=" + key.getName());

        synchronized (mLock) {
            if (info != mInfo) {
                return false;
            }

            if (key == PlayInfo.PROP_PACKAGE) {
                mVisitor.setup(mPackage);
            } else if (key == PlayInfo.PROP_PROGRAM) {
                mProgram = mInfo.getProgram();
            } else if (key == PlayInfo.PROP_INDEX) {
                mVisitor.seek(mInfo.getIndex());
                mProgram = mInfo.getProgram();
            }

            int extra = PlayInfo.getPropIndex(key);
            pendingNotifyEvent(16, extra);
        }

        notifyListener();

        return true;
    }

    /**
     * A stale STOPPED only lowers mPending and closes a STOPPING package once the count reaches 0.
     * For the current info, the completed flag is captured before the state changes, so a STOPPED
     * that follows COMPLETED is passed to next as completed.
     */
    public void onStateChangeTo(PlayInfo info, ProgramState state) {
        Log.v(TAG, TAG2 + "onStateChangeTo: state=" + state);

        boolean completed = false;

        synchronized (mLock) {
            if (mInfo != info) {
                Log.d(TAG, TAG2 + "onStateChangeTo: ingore old info");

                if (state == ProgramState.STOPPED) {
                    mPending--;

                    if (mStatus.getPackageState() == PackageState.STOPPING && mPending == 0) {
                        close(false);
                    }
                }
            } else {
                completed = mInfo.getState() == ProgramState.COMPLETED;

                // Filtered transitions leave the state and status untouched, but a STOPPED event
                // still reaches the pending count below.
                if (acceptState(mInfo.getState(), state)) {
                    mInfo.setState(state);
                    updateStatus();
                    pendingNotifyStatus();
                }

                if (state == ProgramState.STOPPED) {
                    mPending--;

                    if (mStatus.getPackageState() != PackageState.STOPPING) {
                        if (mStatus.isPackageStarted()) {
                            next(completed);
                        }
                    }
                }
            }
        }

        notifyListener();
    }

    /**
     * An event ordered before STARTED is accepted only if it moves forward from the current state.
     * From STARTED onward, any change except a repeat of the current state is accepted.
     */
    private boolean acceptState(ProgramState current, ProgramState event) {
        if (event.compareTo(ProgramState.STARTED) < 0) {
            // states before STARTED may only move forward
            if (current.compareTo(event) >= 0) {
                return false;
            }
        } else if (current == event) {
            return false;
        }

        return true;
    }

    /**
     * Queues the switch reason from PROP_SWITCH_BY, if present, followed by event 0.
     */
    private void replayStart(PlayInfo extra) {
        if (extra != null && extra.hasProp(PlayInfo.PROP_SWITCH_BY)) {
            int detail = extra.getProp(PlayInfo.PROP_SWITCH_BY);
            pendingNotifyEvent(detail >> 16, detail & 0xFFFF);
        }

        pendingNotifyEvent(0, 0);
    }

    /**
     * Called when a replayed info reports event 1. It clears the flags carried over by select. If
     * a seek was carried over and none started since, it queues event 5 with the position, then
     * the reason event incremented by one.
     */
    private void replayReady() {
        Log.d(TAG, TAG2 + "replayReady");
        
        if (mInfo.getStatus().isSwitching2()) {
            mInfo.getStatus().setSwitching2(false);
        }

        if (mInfo.getStatus().isBuffering2()) {
            mInfo.getStatus().setBuffering2(false);
        }
        
        if (mInfo.getStatus().isSeeking2()) {
            mInfo.getStatus().setSeeking2(false);
            
            if (!mInfo.getStatus().isSeeking()) {
                updateStatus();
                
                pendingNotifyEvent(5, mInfo.getPosition());
                pendingNotifyStatus();
            }
        }

        pendingNotifyStatus();

        if (mInfo.hasProp(PlayInfo.PROP_SWITCH_BY)) {
            int detail = mInfo.getProp(PlayInfo.PROP_SWITCH_BY);
            pendingNotifyEvent((detail >> 16) + 1, detail & 0xFFFF);
        }
    }

    /**
     * Every event from the current info is forwarded. Codes below 16 also refresh status, and
     * event 1 on a replay info (PROP_INDEX -4) completes the replay.
     */
    public void onEvent(PlayInfo info, int what, int extra) {
        Log.v(TAG, TAG2 + "onEvent: what=" + what + ", extra=" + extra);

        synchronized (mLock) {
            if (mInfo != info) {
                Log.d(TAG, TAG2 + "onEvent: ingore old info");
                return;
            }

            pendingNotifyEvent(what, extra);

            if (what < 16) {
                updateStatus();
                pendingNotifyStatus();

                if (what == 1) {
                    if (info.getProp(PlayInfo.PROP_INDEX, -1) == -4) {
                        replayReady();
                    }
                }
            }
        }

        notifyListener();
    }

    /**
     * Only logs; apart from the stale check, nothing further happens here.
     */
    public void onError(PlayInfo info, String error, int extra) {
        Log.e(TAG, TAG2 + "onError: what=" + error + ", extra=" + extra);

        synchronized (mLock) {
            if (mInfo != info) {
                Log.d(TAG, TAG2 + "onError: ingore old info");
                return;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("TaskPlayer");
        builder.append(" {").append(mUrl).append("}");

        return builder.toString();
    }

    public static void staticDump(Dumpper dumpper) {
        // Dumps the two static packages under a "TASKPLAYER" entry.
        dumpper.dump(null, new Dumpable() {
            public String toString() {
                return "TASKPLAYER";
            }

            public void dump(Dumpper dumpper) {
                dumpper.dump("sDfltPackage", sDfltPackage);
                dumpper.dump("sDfltConfig", sDfltConfig);
            }
        });
    }

    public void dump(Dumpper dumpper) {
        dumpper.dump("mPackage", mPackage);
        dumpper.dump("mConfig", mConfig);
        dumpper.dump("mProgram", mProgram);
        dumpper.dump("mPending", mPending);
        dumpper.dump("mStatus", mStatus);
        dumpper.dump("mPackageInfo", mPackageInfo);
        dumpper.dump("mInfo", mInfo);
        dumpper.dump("mSpotPlayer", String.valueOf(mSpotPlayer));
        dumpper.dump("mVisitor", mVisitor);
    }

    /**
     * Runtime exceptions thrown during Binder dispatch are rethrown through RemoteException.wrap.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (RuntimeException e) {
            throw RemoteException.wrap(e);
        }
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        dump(new Dumpper(fd, pw, args));
    }

    /**
     * Attached to each active spot; once the spot reports a STOPPED package state, spot_stop
     * returns control to this player.
     */
    private PlayListener mSpotListener = new EmptyPlayListener() {
        public void onStatusChange(TaskPlayer task, PlayStatus status) {
            if (status.getPackageState() == PackageState.STOPPED) {
                spot_stop(task);
            }
        }
    };

}
