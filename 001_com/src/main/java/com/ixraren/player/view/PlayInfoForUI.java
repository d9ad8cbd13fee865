/*
 * Holds the player, package, current program and optional spot state that the UI watches, and
 * passes each change on to registered listeners. The protected setters (setPlayer, setPackage,
 * setInfo, setSpotInfo, setStatus, notifyEvent, onTimer) update the fields first and then call the
 * matching callback overload synchronously. Listeners implementing IStableListener sit at the
 * front of mListeners and survive clearListeners, restoreListeners and syncListeners, which move
 * the other listeners between instances. A spot is a nested PlayInfoForUI whose listeners travel
 * with the parent's, separated by a null entry. ProgramUpdater schedules background refreshes of
 * expired programs, keyed by player and index.
 */
package com.ixraren.player.view;

import android.os.SystemClock;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropMutableKey;
import com.ixraren.base.util.thread.WorkThreadPool;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PlayInfoForUI implements Dumpable {

    protected static final String TAG = "PlayInfoForUI";

    public WallpaperUIFactory mUIFactory;

    public BasePlayer mPlayer;
    public PlayPackage mPackage;
    public PlayStatus mPackageStatus;

    public PlayInfo mInfo;
    public PlayProgram mProgram;
    public PlayStatus.ProgramStatus mStatus;

    /**
     * Null for a top-level instance; syncListeners only replays and unwinds onTaskSwitch when this
     * is null.
     */
    public PlayInfoForUI mParentInfo;
    /**
     * Nested info for an active spot task; its listeners are carried with this instance's in the
     * clear, restore and sync lists.
     */
    public PlayInfoForUI mSpotInfo;
    /**
     * Reset on every setInfo call.
     */
    public PlayInnerInfo mInnerInfo = new PlayInnerInfo(this);

    /**
     * Stable listeners occupy indices 0 to mStableListenerCount-1 and the rest follow.
     * Copy-on-write lets callbacks iterate a snapshot while listeners add or remove themselves.
     */
    protected CopyOnWriteArrayList<IListener> mListeners = new CopyOnWriteArrayList<IListener>();

    /**
     * Number of IStableListener entries at the front of mListeners; addListener, removeListener
     * and the transfer methods keep it in step.
     */
    private int mStableListenerCount;

    private ProgramUpdater mProgramUpdater = new ProgramUpdater();

    /**
     * Duplicates are ignored. A stable listener is inserted right after the existing stable ones:
     * with S1 stable and P1 plain registered, adding stable S2 gives [S1, S2, P1].
     */
    public void addListener(IListener l) {
        if (mListeners.contains(l)) {
            return;
        }

        if (l instanceof IStableListener) {
            mListeners.add(mStableListenerCount, l);
            mStableListenerCount++;
        } else {
            mListeners.add(l);
        }
    }

    public void removeListener(IListener l) {
        // The count only drops when a stable listener was actually present and removed.
        if (mListeners.remove(l) && (l instanceof IStableListener)) {
            mStableListenerCount--;
        }
    }

    /**
     * Strips every non-stable listener and returns them, so restoreListeners or syncListeners can
     * reattach them. With a spot, the spot's returned listeners come first, then a null separator,
     * then this instance's, e.g. [spotP1, null, P1, P2].
     */
    public List<IListener> clearListeners() {
        List<IListener> tmp = new ArrayList<IListener>();

        //手动保存spot中的listener
        if (mSpotInfo != null) {
            tmp.addAll(mSpotInfo.clearListeners());
            tmp.add(null);
        }
        tmp.addAll(mListeners.subList(mStableListenerCount, mListeners.size()));

        // subList is a view of the old list; addAll copies it into the fresh list, which then
        // holds only the stable entries.
        List<IListener> listeners = mListeners.subList(0, mStableListenerCount);
        mListeners = new CopyOnWriteArrayList<PlayInfoForUI.IListener>();
        mListeners.addAll(0, listeners);
        return tmp;
    }

    /**
     * Reattaches a list shaped like clearListeners output. The part before the null goes to the
     * spot. The rest is appended after this instance's stable listeners, replacing any current
     * non-stable ones.
     */
    public void restoreListeners(List<IListener> listeners) {
        int splitIndex = 0;
        Log.d(TAG, "restoreListeners");

        if (mSpotInfo != null) {
            splitIndex = listeners.indexOf(null);
            mSpotInfo.restoreListeners(listeners.subList(0, splitIndex));
            // Step past the null separator so it is not added as a listener.
            splitIndex++;
        }

        List<IListener> stableListeners = mListeners.subList(0, mStableListenerCount);
        mListeners = new CopyOnWriteArrayList<PlayInfoForUI.IListener>();
        mListeners.addAll(0, stableListeners);

        mListeners.addAll(listeners.subList(splitIndex, listeners.size()));
    }

    /**
     * Replays the present state to the current non-stable listeners and unwinds it, in reverse
     * order, for the passed-in listeners. Stable listeners are taken out for the replay and put
     * back at the front afterwards, so they receive none of these callbacks.
     */
    public void syncListeners(List<IListener> listeners) {
        List<IListener> spotListeners = null;
        Log.d(TAG, "syncListeners");

        // Split the passed list at its null separator into the spot's part and this instance's
        // part, as built by clearListeners.
        if (mSpotInfo != null) {
            int splitIndex = listeners.indexOf(null);
            spotListeners = listeners.subList(0, splitIndex);
            listeners = listeners.subList(splitIndex + 1, listeners.size());
        }

        List<IListener> stableListeners = mListeners.subList(0, mStableListenerCount);
        List<IListener> currentListeners = mListeners.subList(mStableListenerCount, mListeners.size());
        mListeners = new CopyOnWriteArrayList<PlayInfoForUI.IListener>();
        mListeners.addAll(currentListeners);
        // Zeroed while the stable listeners are out of the list; it is rebuilt from their count at
        // the end.
        mStableListenerCount = 0;

        // Setup runs task, package, program, spot start. Teardown to the passed-in listeners runs
        // spot stop, program null, task null. Each step is included only for the parts that are
        // present.
        if (mPlayer != null) {
            if (mParentInfo == null) {
                Log.d(TAG, "syncListeners onTaskSwitch: " + mPlayer);
                callback(mListeners, mPlayer);
            }

            if (isPackageReady()) {
                Log.d(TAG, "syncListeners onPackageReady: " + mPackage);
                callback(mListeners, mPackage);

                if (mInfo != null) {
                    Log.d(TAG, "syncListeners onPlaySwitch: " + mInfo);
                    callback(mListeners, mInfo);
                }

                if (mSpotInfo != null) {
                    Log.d(TAG, "syncListeners onSpotStart: " + mSpotInfo);
                    callback(mListeners, mSpotInfo, true);
                    // Recursing between start and stop lets the spot run the same replay and
                    // unwind for its own listeners.
                    mSpotInfo.syncListeners(spotListeners);
                    Log.d(TAG, "syncListeners onSpotStop: " + mSpotInfo);
                    callback(listeners, mSpotInfo, false);
                }

                if (mInfo != null) {
                    Log.d(TAG, "syncListeners onPlaySwitch: " + null);
                    callback(listeners, (PlayInfo) null);
                }
            }

            if (mParentInfo == null) {
                Log.d(TAG, "syncListeners onTaskSwitch: " + null);
                callback(listeners, (BasePlayer) null);
            }
        }

        mListeners.addAll(0, stableListeners);
        mStableListenerCount += stableListeners.size();
    }

    /**
     * Requests a background refresh of the program at index unless it is already current or not
     * yet expired. A program without PROP_EXPIRE defaults to Long.MAX_VALUE and is never
     * refreshed; one expiring at 5000 is refreshed once uptimeMillis reaches 5000.
     */
    public void updateProgramInfo(int index) {
        if (mInfo != null && mInfo.getIndex() == index) {
            return;
        }

        // Requires mPackage to be set; the index is passed to getProgram as given.
        PlayProgram program = mPackage.getProgram(index);
        if (program.getProp(PlayProgram.PROP_EXPIRE, Long.MAX_VALUE) > SystemClock
                .uptimeMillis()) {
            return;
        }

        mProgramUpdater.post(mPlayer, index);
    }

    public PlayStatus.PackageState getPackageState() {
        // Requires a package status, which setPlayer only keeps while a player is present.
        return mPackageStatus.getPackageState();
    }

    public boolean isPackageReady() {
        // A package with zero programs counts as not ready.
        return mPackage != null && mPackage.getProgramCount() != 0;
    }

    /**
     * This and the status getters below need mStatus, which only setInfo with a non-null info
     * provides.
     */
    public int getProgramIndex() {
        return mStatus.getIndex();
    }

    public PlayStatus.ProgramStatus getProgramStatus() {
        return mStatus;
    }

    public PlayStatus.ProgramState getProgramState() {
        return mStatus.getState();
    }

    public boolean isProgramReady() {
        return mInfo != null && mStatus.isReady();
    }

    public int getProgramPosition() {
        // Lets the subclass refresh mStatus, without forcing it, before the position is read.
        updateStatus(false);
        return mStatus.getPosition();
    }

    public abstract void updateStatus(boolean force);

    public <E> E getInfoProp(PropKey<E> key) {
        // Needs mInfo to be non-null.
        return mInfo.getProp(key);
    }

    public <E> E getInfoProp(PropKey<E> key, E defaultValue) {
        // A stored null and an absent value both yield defaultValue.
        E ret = getInfoProp(key);
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    public abstract <E> E getGlobalInfo(PropKey<E> key);

    public abstract <E> E getGlobalConfig(PropMutableKey<E> key, boolean unique);

    public abstract <E> boolean setGlobalConfig(PropMutableKey<E> key, E val, boolean flush);

    public boolean hasSpotTask() {
        return (mSpotInfo != null);
    }

    /**
     * Replaces the updater; requests already posted stay with the previous instance.
     */
    protected void setProgramUpdater(ProgramUpdater programUpdater) {
        mProgramUpdater = programUpdater;
    }

    /**
     * Tears down the spot and the current program first, so listeners get onSpotStop and
     * onPlaySwitch(null) before onTaskSwitch. The package and its status are kept only when player
     * is non-null; a null player clears both.
     */
    protected void setPlayer(BasePlayer player, PlayPackage pp, PlayStatus ps) {
        Log.d(TAG, "setPlayer " + player);

        if (mSpotInfo != null) {
            setSpotInfo(null);
        }

        if (mInfo != null) {
            setInfo(null);
        }

        mPlayer = player;
        mPackage = null;
        mPackageStatus = null;

        if (mPlayer != null) {
            mPackage = pp;
            mPackageStatus = ps;
        }

        callback(mListeners, mPlayer);
    }

    protected void setPackage(PlayPackage pp) {
        Log.d(TAG, "setPackage " + pp);

        // A null package is stored silently; only a non-null one fires onPackageReady.
        mPackage = pp;

        if (pp != null) {
            callback(mListeners, pp);
        }
    }

    /**
     * The outgoing spot is detached from its player and stripped of non-stable listeners. Passing
     * null fires onSpotStop with that outgoing spot, which is null if none was set. A non-null
     * spot replaces it and fires only onSpotStart.
     */
    protected void setSpotInfo(PlayInfoForUI spot) {
        Log.d(TAG, "setSpotInfo " + spot);
        if (mSpotInfo != null) {
            mSpotInfo.setPlayer(null, null, null);
            mSpotInfo.clearListeners();
        }

        if (spot == null) {
            spot = mSpotInfo;
            mSpotInfo = null;
            callback(mListeners, spot, false);
        } else {
            mSpotInfo = spot;
            callback(mListeners, mSpotInfo, true);
        }
    }

    /**
     * Caches the program and status from info and adjusts the updater before notifying. Clearing
     * posts (null, -1), which drops any pending target and cancels an in-flight update. Setting
     * calls pop with the current player and index, which can clear pending and in-flight work (see
     * pop).
     */
    protected void setInfo(PlayInfo info) {
        Log.d(TAG, "setInfo " + info);

        if (info == null) {
            mInfo = null;
            mProgram = null;
            mStatus = null;
            mProgramUpdater.post(null, -1);
        } else {
            mInfo = info;
            mProgram = info.getProgram();
            mStatus = info.getStatus();
            mProgramUpdater.pop(mPlayer, mInfo.getIndex());
        }

        if (mInnerInfo != null) {
            mInnerInfo.reset();
        }

        callback(mListeners, info);
    }

    protected void setStatus(PlayStatus status) {
        Log.d(TAG, "setStatus " + status);
        callback(mListeners, status);
    }

    /**
     * Listeners see the event first. For event code 16, arg1 is mapped through PlayInfo.getPropAt
     * and mInfo must be set. A package change calls setPackage with mInfo's package. A program or
     * index change re-runs setInfo(mInfo), so the cached program, status and updater are refreshed
     * and onPlaySwitch fires again.
     */
    protected void notifyEvent(int event, int arg1) {
        Log.d(TAG, "notifyEvent " + event + "/" + arg1);
        callback(mListeners, event, arg1);
        if (event == 16) {
            if (PlayInfo.getPropAt(arg1) == PlayInfo.PROP_PACKAGE) {
                setPackage(mInfo.getPackage());
            } else if (PlayInfo.getPropAt(arg1) == PlayInfo.PROP_PROGRAM
                    || PlayInfo.getPropAt(arg1) == PlayInfo.PROP_INDEX) {
                setInfo(mInfo);
            }
        }
    }

    protected void notifyInnerInfoChange(PlayInnerInfo old, PlayInnerInfo cur) {
        Log.d(TAG, "notifyInnerInfoChange");
        callback(mListeners, old, cur);
    }

    protected void onTimer(long now) {
        callback(mListeners, now);
    }

    /**
     * Each overload below notifies every listener in turn and logs, rather than rethrows, whatever
     * a listener throws, so one failing listener does not stop the others.
     */
    protected void callback(Collection<IListener> listeners, BasePlayer player) {
        for (IListener listener : listeners) {
            try {
                listener.onTaskSwitch(player);
            } catch (Throwable th) {
                dumpThrowable("onTaskSwitch", th);
            }
        }
    }

    protected void callback(Collection<IListener> listeners, PlayPackage pp) {
        for (IListener listener : listeners) {
            try {
                listener.onPackageReady(pp);
            } catch (Throwable th) {
                dumpThrowable("onPackageReady", th);
            }
        }
    }

    protected void callback(Collection<IListener> listeners, PlayInfo info) {
        for (IListener listener : listeners) {
            try {
                listener.onPlaySwitch(info);
            } catch (Throwable th) {
                dumpThrowable("onPlaySwitch", th);
            }
        }
    }

    /**
     * start selects onSpotStart, otherwise onSpotStop, with the same spot argument.
     */
    protected void callback(Collection<IListener> listeners, PlayInfoForUI child, boolean start) {
        if (start) {
            for (IListener listener : listeners) {
                try {
                    listener.onSpotStart(child);
                } catch (Throwable th) {
                    dumpThrowable("onSpotStart", th);
                }
            }
        } else {
            for (IListener listener : listeners) {
                try {
                    listener.onSpotStop(child);
                } catch (Throwable th) {
                    dumpThrowable("onSpotStop", th);
                }
            }
        }
    }

    protected void callback(Collection<IListener> listeners, PlayStatus status) {
        for (IListener listener : listeners) {
            try {
                listener.onStatusChange(status);
            } catch (Throwable th) {
                dumpThrowable("onStatusChange", th);
            }
        }
    }

    protected void callback(Collection<IListener> listeners, int event, int arg1) {
        for (IListener listener : listeners) {
            try {
                listener.onEvent(event, arg1);
            } catch (Throwable th) {
                dumpThrowable("onEvent", th);
            }
        }
    }

    protected void callback(Collection<IListener> listeners, PlayInnerInfo old, PlayInnerInfo cur) {
        for (IListener listener : listeners) {
            try {
                listener.onInnerInfoChange(old, cur);
            } catch (Throwable th) {
                dumpThrowable("onInnerInfoChange", th);
            }
        }
    }

    protected void callback(Collection<IListener> listeners, long now) {
        for (IListener listener : listeners) {
            try {
                listener.onTimeTick(now);
            } catch (Throwable th) {
                dumpThrowable("onTimeTick", th);
            }
        }
    }

    protected void dumpThrowable(String name, Throwable th) {
        Log.e(TAG, name, this, th);
    }

    /**
     * Writes each field for debugging; the factory is converted to a string first.
     */
    public void dump(Dumpper d) {
        d.dump("mUIFactory", "" + mUIFactory);

        d.dump("mPlayer", mPlayer);
        d.dump("mPackage", mPackage);
        d.dump("mPackageStatus", mPackageStatus);

        d.dump("mInfo", mInfo);
        d.dump("mProgram", mProgram);
        d.dump("mStatus", mStatus);

        d.dump("mSpotInfo", mSpotInfo);
        d.dump("mInnerInfo", mInnerInfo);

        d.dump("mListeners", mListeners);
        d.dump("mStableListenerCount", mStableListenerCount);
    }

    /**
     * Callbacks run synchronously on whichever thread calls the setter or notify method that
     * triggered them.
     */
    public static interface IListener {

        public void onTaskSwitch(BasePlayer player);

        public void onPackageReady(PlayPackage pp);

        public void onPlaySwitch(PlayInfo info);

        public void onSpotStart(PlayInfoForUI spot);

        public void onSpotStop(PlayInfoForUI spot);

        public void onStatusChange(PlayStatus status);

        public void onEvent(int event, int arg1);

        public void onTimeTick(long now);

        public void onInnerInfoChange(PlayInnerInfo old, PlayInnerInfo cur);
    }

    /**
     * No-op adapter; subclasses override only the callbacks they need.
     */
    public static class Listener implements IListener {

        @Override
        public void onTaskSwitch(BasePlayer player) {
        }

        @Override
        public void onPackageReady(PlayPackage pp) {
        }

        @Override
        public void onPlaySwitch(PlayInfo info) {
        }

        @Override
        public void onSpotStart(PlayInfoForUI spot) {
        }

        @Override
        public void onSpotStop(PlayInfoForUI spot) {
        }

        @Override
        public void onStatusChange(PlayStatus status) {
        }

        @Override
        public void onEvent(int event, int arg1) {
        }

        @Override
        public void onTimeTick(long now) {
        }

        @Override
        public void onInnerInfoChange(PlayInnerInfo old, PlayInnerInfo cur) {
        }
    }

    /**
     * Marker type: listeners implementing it are kept at the front of the list and survive
     * listener transfers.
     */
    public static interface IStableListener extends IListener {
    }

    /**
     * Convenience base combining the no-op adapter with the stable marker.
     */
    public static class StableListener extends Listener implements IStableListener {
    }

    /**
     * Tracks one pending target (mToUpdate fields) and one in-flight target (mUpdating fields) for
     * program refreshes. post records the target and schedules run on its strand. run promotes
     * pending to in-flight, calls update outside the lock, then calls onUpdated with a non-null
     * result. cancel, update and onUpdated default to no-ops, so the base class never produces a
     * program.
     */
    public static class ProgramUpdater implements Runnable {

        private WorkThreadPool.Strand mStrand;

        /**
         * -1 means no pending target; run returns at once while it is negative.
         */
        private int mToUpdateIndex = -1;
        private BasePlayer mToUpdatePlayer;
        /**
         * Target whose update is running; reset to -1 when it finishes, is cancelled or is popped.
         */
        private int mUpdatingIndex = -1;
        private BasePlayer mUpdatingPlayer;

        protected ProgramUpdater() {
            mStrand = WorkThreadPool.allocStrand("PlayInfoForUI");
        }

        /**
         * Repeating the pending target, or asking for the one already in flight, does nothing
         * more. Otherwise any different in-flight update is cancelled, and a null player or
         * negative index then only clears the target without scheduling. Example: with (A,3)
         * running, post(A,5) cancels (A,3) and schedules run for (A,5).
         */
        private void post(BasePlayer player, int index) {
            synchronized (this) {
                if (player == mToUpdatePlayer && index == mToUpdateIndex) {
                    return;
                }
                mToUpdatePlayer = player;
                mToUpdateIndex = index;

                if (player == mUpdatingPlayer && index == mUpdatingIndex) {
                    return;
                }

                BasePlayer p = mUpdatingPlayer;
                int i = mUpdatingIndex;
                mUpdatingPlayer = null;
                mUpdatingIndex = -1;

                if (p != null && i >= 0) {
                    cancel(p, i);
                }

                if (player == null || index < 0) {
                    return;
                }
            }

            mStrand.execute(this);
        }

        /**
         * Returns early only when player and index both differ from the pending and the in-flight
         * targets. Otherwise both targets are cleared and any in-flight update is cancelled.
         */
        private void pop(BasePlayer player, int index) {
            synchronized (this) {
                if (player != mToUpdatePlayer && index != mToUpdateIndex && player != mUpdatingPlayer
                        && index != mUpdatingIndex) {
                    return;
                }

                BasePlayer p = mUpdatingPlayer;
                int i = mUpdatingIndex;
                mUpdatingPlayer = null;
                mUpdatingIndex = -1;
                mToUpdatePlayer = null;
                mToUpdateIndex = -1;

                if (p != null && i >= 0) {
                    cancel(p, i);
                }
            }
        }

        /**
         * Snapshots the pending target under the lock, then runs update without holding it, so
         * post and pop can intervene meanwhile.
         */
        @Override
        public void run() {
            BasePlayer player;
            int index;
            synchronized (this) {
                if (mToUpdateIndex < 0) {
                    return;
                }

                player = mToUpdatePlayer;
                index = mToUpdateIndex;

                mUpdatingPlayer = mToUpdatePlayer;
                mUpdatingIndex = mToUpdateIndex;
            }

            PlayProgram program = update(player, index);

            synchronized (this) {
                // Only clears the in-flight marker if no post or pop replaced it during update.
                if (player == mUpdatingPlayer && mUpdatingIndex == index) {
                    mUpdatingPlayer = null;
                    mUpdatingIndex = -1;
                }
            }

            // A null result, as from the default update, skips onUpdated.
            if (program != null) {
                onUpdated(player, index, program);
            }
        }

        /**
         * Called while holding this updater's lock, when a running update is superseded or popped.
         */
        protected void cancel(BasePlayer player, int index) {
        }

        protected PlayProgram update(BasePlayer player, int index) {
            return null;
        }

        protected void onUpdated(BasePlayer player, int index, PlayProgram program) {
        }
    }
}
