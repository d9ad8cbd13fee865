/*
 * Tracks one play item for a MediaTaskPlayer. It wraps a PlayInfo property set and forwards
 * events, errors, info updates and state changes to the owning player. It also keeps a list of
 * timers sorted by position. onTime receives time events, turns seek events aimed before mLastTime
 * into backward variants, fires the timers crossed between the last and the current position, and
 * returns the next absolute time the caller should wake at, or -1. Timer positions are stored
 * relative to mJoinOffset, while the times passed in and returned are absolute; addTimer and
 * removeTimers adjust mIter, the cursor of onTime's forward scans.
 */
package com.ixraren.wallpaperplayer.media;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.ProxyPropertySet;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.wallpaperplayer.player.PlayInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MediaPlayInfo implements Dumpable {
    private static final String TAG = "MediaPlayInfo";
    PlayInfo mInfo;
    MediaTaskPlayer mPlayer;
    MediaProgramPlayerPool.Display mDisplay;
    int mSwitchPending;
    List<Timer> mTimers = new ArrayList<Timer>();
    /**
     * The position relative to mJoinOffset after the last event that was not a start event; a seek
     * to a time below it counts as backward.
     */
    int mLastTime = 0;
    // Whether a play-over pass reached mLastTime, and so fired the timers there.
    boolean mLastPlayed;
    /**
     * The cursor of onTime's forward scans.
     */
    int mIter = -1;
    long mStartTimeClock = 0;
    boolean mSeeking;
    PlayInfo mJointInfo;
    int mJoinOffset;

    MediaPlayInfo(MediaTaskPlayer player, PlayInfo info, MediaProgramPlayerPool.Display display) {
        mPlayer = player;
        mInfo = info;
        mDisplay = display;
    }

    /**
     * Copies only the player, info and display; timers, times, seek and join state start fresh.
     */
    MediaPlayInfo(MediaPlayInfo other) {
        mPlayer = other.mPlayer;
        mInfo = other.mInfo;
        mDisplay = other.mDisplay;
    }

    public void dump(Dumpper d) {
        d.dump("mPlayer", mPlayer.toString());
        d.dump("mInfo", new ProxyPropertySet(mInfo) {
            @Override
            public String toString() {
                // The proxy delegates toString, so the dump prints the wrapped info's own text.
                return getImpl().toString();
            }
        });
        d.dump("mDisplay", String.valueOf(mDisplay));
        d.dump("mSwitchPending", mSwitchPending);
        d.dump("mTimers", mTimers);
        d.dump("mLastTime", mLastTime);
        d.dump("mSeeking", mSeeking);
        d.dump("mJointInfo", String.valueOf(mJointInfo));
        d.dump("mJoinOffset", mJoinOffset);
        d.dump("mStartTimeClock", mStartTimeClock);

    }

    void onEvent(int event, int arg) {
        // The event is forwarded to the player only when PlayInfo.onEvent returns true.
        if (mInfo.onEvent(event, arg))
            mPlayer.onEvent(mInfo, event, arg);
    }

    void onError(String error, int info) {
        mInfo.onError(error, info);
        mPlayer.onError(mInfo, error, info);
    }

    public void onError(String error, Exception e) {
        mInfo.onError(error, e);
        onError();
    }

    void onError() {
        // Reads the error class and extra back from the info, so it forwards whatever
        // mInfo.onError stored.
        mPlayer.onError(mInfo, mInfo.getProp(PlayInfo.PROP_ERROR_CLASS), mInfo.getProp(PlayInfo.PROP_ERROR_EXTRA));
    }

    boolean onInfoUpdated(PropKey<?> key) {
        return mPlayer.onInfoUpdated(mInfo, key);
    }

    void onStateChangeTo(PlayStatus.ProgramState state) {
        mPlayer.onStateChangeTo(mInfo, state);
    }

    <E> void setProp(PropKey<E> key, E value) {
        mInfo.setProp(key, value);
    }

    <E> E getProp(PropKey<E> key) {
        return mInfo.getProp(key);
    }

    <E> E getProp(PropKey<E> key, E def) {
        E value = mInfo.getProp(key);
        // The default is also returned when the property is present but null.
        return value != null ? value : def;
    }

    /**
     * PLAY_OVER is 0, so in invokeTime every timer matches it; the other constants are single high
     * bits, and only the low 16 bits of a timer's flags go to onEvent.
     */
    public static final int TIME_EVENT_PLAY_OVER = 0;
    public static final int TIME_EVENT_SEEK_START = 0x02000000;
    public static final int TIME_EVENT_SEEK_OVER = 0x04000000;
    public static final int TIME_EVENT_BACK_START = 0x08000000;
    public static final int TIME_EVENT_BACK_OVER = 0x10000000;
    public static final int TIME_EVENT_ONE_SHOT = 0x01000000;

    boolean invokeTime(int event, int time, Timer timer) {
        // A timer fires only if its flags hold every bit of the event. A timer without a listener
        // reports its low 16 bits with its absolute position; a listener gets the relative
        // position.
        if ((timer.mFlags & event) == event) {
            if (null == timer.mListener)
                onEvent(timer.mFlags & 0xffff, timer.mPosition + mJoinOffset);
            else
                timer.mListener.onTimer(event, time, timer.mPosition);
            // True means a one-shot timer fired, and the caller removes it.
            return (timer.mFlags & TIME_EVENT_ONE_SHOT) != 0;
        }
        return false;
    }

    int onTime(int event, final int time) {
        int nextTime = -1;
        // A seek start below the last position becomes a back start; a seek over with no seek
        // start before it returns -1 at once.
        if (event == TIME_EVENT_SEEK_START) {
            mSeeking = true;
            if (time < mLastTime)
                event = TIME_EVENT_BACK_START;
        }
        if (event == TIME_EVENT_SEEK_OVER) {
            if (!mSeeking)
                return nextTime;
            mSeeking = false;
            if (time < mLastTime)
                event = TIME_EVENT_BACK_OVER;
        }
        int last = mLastTime;
        boolean lastPlayed = mLastPlayed;
        int current = time - mJoinOffset;
        int offset = mJoinOffset;
        Log.d(TAG, "onTime event: " + (event >> 24) + ", last: " + mLastTime + ", current: "
                + current);
        // Start events leave mLastTime alone, so the matching over event is still compared with
        // the position before the seek.
        if ((event & (TIME_EVENT_BACK_START | TIME_EVENT_SEEK_START)) == 0) {
            mLastTime = current;
            mLastPlayed = event == TIME_EVENT_PLAY_OVER;
        }
        // Forward scan of timers in [last, current], leaving out last when a play-over pass has
        // fired it already; it returns the first future position, or -1 if none remains.
        if (event == TIME_EVENT_PLAY_OVER) {
            for (mIter = 0; mIter < mTimers.size(); ++mIter) {
                Timer timer = mTimers.get(mIter);
                // Example: last 100 already played, current 250, timers at 100, 200 and 300: 100
                // is skipped, 200 fires, and 300 plus the offset is returned.
                if (timer.mPosition < last || timer.mPosition == last && lastPlayed)
                    continue;
                else if (timer.mPosition > current)
                    return timer.mPosition + offset;
                if (invokeTime(event, current, timer)) {
                    mTimers.remove(mIter);
                    --mIter;
                }
            }
        } else if (event == TIME_EVENT_SEEK_START || event == TIME_EVENT_SEEK_OVER) {
            for (mIter = 0; mIter < mTimers.size(); ++mIter) {
                Timer timer = mTimers.get(mIter);
                // Both ends are excluded: with last 100, current 300 and timers at 100, 200 and
                // 300, only 200 fires and 300 plus the offset is returned.
                if (timer.mPosition <= last)
                    continue;
                else if (timer.mPosition >= current)
                    return timer.mPosition + offset;
                if (invokeTime(event, current, timer)) {
                    mTimers.remove(mIter);
                    --mIter;
                }
            }
        } else if (event == TIME_EVENT_BACK_START || event == TIME_EVENT_BACK_OVER) {
            // Walks downward from the highest position; removing at i does not move timers not yet
            // visited.
            for (int i = mTimers.size() - 1; i >= 0; --i) {
                Timer timer = mTimers.get(i);
                // The first timer below current ends the scan and returns the lowest position seen
                // at or above current that was not removed. Example: last 300, current 100, timers
                // at 50, 150 and 350: 150 fires, and 150 plus the offset is returned unless it was
                // removed as one-shot, in which case 350 plus the offset is returned.
                if (timer.mPosition < current)
                    return nextTime;
                if (timer.mPosition < last) {
                    if (invokeTime(event, current, timer))
                        mTimers.remove(i);
                    else
                        nextTime = timer.mPosition + offset;
                } else
                    nextTime = timer.mPosition + offset;
            }
        }
        return nextTime;
    }

    /**
     * Position is relative to mJoinOffset; a null listener sends the firing through onEvent.
     */
    static class Timer implements Dumpable {
        int mPosition;
        int mFlags;

        OnTimerListener mListener;

        public void dump(Dumpper d) {
            d.dump("mPosition", mPosition);
            d.dump("mFlags", mFlags);
            d.dump("mListener", mListener);
        }

        @Override
        public String toString() {
            return mPosition + " " + mFlags;
        }
    }

    void addTimer(int position, int flags, OnTimerListener listener) {
        Timer timer = new Timer();
        timer.mPosition = position;
        timer.mFlags = flags;
        timer.mListener = listener;
        // The timer goes after any equal positions. When it lands at or before the cursor, mIter
        // moves up so it still points at the same timer.
        for (int i = 0; i < mTimers.size(); ++i) {
            if (mTimers.get(i).mPosition > position) {
                mTimers.add(i, timer);
                if (i <= mIter)
                    ++mIter;
                return;
            }
        }
        mTimers.add(timer);
    }

    void addTimer(int position, int flags) {
        addTimer(position, flags, null);
    }

    void addTimers() {
        // Flags 20 set none of the high bits, so these timers fire only on play-over events.
        addTimers(getProp(PlayProgram.PROP_TIME_EVENT), 20, null);
    }

    public interface OnTimerListener {
        void onTimer(int event, int time, int position);
    }

    // Negative entries replace the flags used for the positions that follow
    void addTimers(int[] positions, int flags, OnTimerListener listener) {
        // Example: [100, -3, 200] adds 100 with the given flags and 200 with flags -3; each
        // position has mJoinOffset subtracted.
        if (positions != null)
            for (int position : positions)
                if (position >= 0)
                    addTimer(position - mJoinOffset, flags, listener);
                else
                    flags = position;
    }

    void removeTimers(OnTimerListener listener) {
        // Removes every timer with this listener, where null matches the timers without one. mIter
        // drops by one per removal while it is positive, wherever the removed timer sat.
        for (Iterator<Timer> it = mTimers.iterator(); it.hasNext();) {
            Timer timer = it.next();
            if (timer.mListener == listener) {
                if (mIter > 0)
                    --mIter;
                it.remove();
            }
        }
    }
}
