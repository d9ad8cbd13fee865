/*
 * Tracks buffering episodes for one PlayInfoForUIImpl and reports through its notifyEvent. Event
 * 65536 means the recent list holds mManyTimes entries, 65537 repeats while a single episode lasts
 * mLongTime, and 65538 means mEffectiveTime passed with no buffering. onEvent codes 2 and 3 open
 * and close an episode; onTimeTick runs the timing checks and drops old entries. Switching task or
 * play clears everything. The constructor registers the instance as a listener of the info it
 * watches.
 */
package com.ixraren.wallpaperplayer.view;

import android.os.SystemClock;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.view.PlayBufferingMonitor;
import com.ixraren.player.view.PlayInfoForUI;
import com.ixraren.player.view.PlayInnerInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayBufferingMonitorImpl extends PlayBufferingMonitor implements Dumpable, PlayInfoForUI.IStableListener {
    private static final String TAG = PlayBufferingMonitor.class.getSimpleName();
    private long mEffectiveTime = 5 * 60000L;
    private long mMinTime = 500L;
    private int mManyTimes = 5;
    private long mLongTime = 60000L;
    private BufferingInfo mCurBuffering;
    private List<BufferingInfo> mBufferingTimes = new ArrayList<BufferingInfo>();
    private PlayInfoForUIImpl mBigInfo;
    private long mLastBufferStart = 0L;
    private long mLastBufferEnd = 0L;

    public PlayBufferingMonitorImpl(PlayInfoForUIImpl big) {
        // Defaults: one minute counts as long, five minutes is the effective window, five episodes
        // count as many, and episodes under 500 ms are dropped.
        this(big, 60000 /* 1 min */, 5 * 60000 /* 5 min */, 5, 500);
    }

    public PlayBufferingMonitorImpl(PlayInfoForUIImpl big, int longTime, int effectiveTime, int manyTimes, int min) {
        mBigInfo = big;
        mLongTime = longTime;
        mEffectiveTime = effectiveTime;
        mManyTimes = manyTimes;
        mMinTime = min;
        mBigInfo.addListener(this);
    }

    @Override
    public void onTaskSwitch(BasePlayer newTask) {
        reset();
        if (newTask != null) {
            mCurBuffering = createBufferInfo();
        } else {
            // With no new task, the end time that reset just set is cleared, so the 65538 check
            // stays off until the next episode ends.
            mLastBufferEnd = 0L;
        }
    }

    private void reset() {
        mBufferingTimes.clear();
        resetCurBuffer();
    }

    private void resetCurBuffer() {
        mCurBuffering = null;
        mLastBufferStart = 0L;
        mLastBufferEnd = SystemClock.uptimeMillis();
    }

    @Override
    public void onPlaySwitch(PlayInfo newPlay) {
        reset();
        if (newPlay != null) {
            mCurBuffering = createBufferInfo();
        }
    }

    @Override
    public void onPackageReady(PlayPackage oldPkg) {
    }

    @Override
    public void onSpotStart(PlayInfoForUI newSpot) {
        // A spot gets its own monitor with tighter limits (15 s long, 45 s window, 3 times, 500 ms
        // minimum). The monitor registers itself on the spot's info, so the reference need not be
        // kept here.
        new PlayBufferingMonitorImpl((PlayInfoForUIImpl) newSpot, 15000, 45000, 3, 500);
    }

    @Override
    public void onSpotStop(PlayInfoForUI oldSpot) {
    }

    @Override
    public void onStatusChange(PlayStatus newStatus) {
    }

    // event 1: reset, 2: buffering start, 3: buffering end
    @Override
    public void onEvent(int event, int extra) {
        switch (event) {
        case 1:
            reset();
            break;
        case 2:
            mCurBuffering = createBufferInfo();
            // A start during seeking is not listed now, though onEvent code 3 can still add it if
            // it lasts longer than mLongTime.
            if (mBigInfo.mStatus != null && !mBigInfo.mStatus.isSeeking()) {
                addBufferingInfo(mCurBuffering);
            }
            break;
        case 3:
            if (mCurBuffering != null) {
                mCurBuffering.mEndTime = SystemClock.uptimeMillis();
                Log.e(TAG, "mCurBuffering dur:" + mCurBuffering.getDuration());
                // Trace: an unlisted 70 s episode is added as long; a listed 300 ms episode is
                // removed as too short. Any other episode leaves the list unchanged.
                if (!mBufferingTimes.contains(mCurBuffering) && mCurBuffering.getDuration() > mLongTime) {
                    addBufferingInfo(mCurBuffering);
                } else if (mCurBuffering.getDuration() < mMinTime) {
                    mBufferingTimes.remove(mCurBuffering);
                    Log.e(TAG, "mCurBuffering1 dur:" + mCurBuffering.getDuration());
                }
            } else if (!mBufferingTimes.isEmpty()) {
                // With no open episode, the newest listed entry, at index 0, gets the end time.
                mBufferingTimes.get(0).mEndTime = SystemClock.uptimeMillis();
            }
            // Records now as the last end, which starts the quiet-time count toward 65538.
            resetCurBuffer();
            break;
        }
    }

    private BufferingInfo createBufferInfo() {
        BufferingInfo result = new BufferingInfo(SystemClock.uptimeMillis());
        mLastBufferStart = result.mStartTime;
        return result;
    }

    @Override
    public void onTimeTick(long timeTick) {
        if (mCurBuffering != null) {
            // mLastBufferStart is moved forward after each report, so with 60 s the event repeats
            // about every minute. The extra value is whole seconds since the start, rounded:
            // 90,400 ms gives (90400+500)/1000 = 90.
            if (mLastBufferStart + mLongTime <= timeTick) {
                // buffering too long, extra is the duration in seconds
                mBigInfo.notifyEvent(65537, (int) ((timeTick - mCurBuffering.mStartTime + 500) / 1000));
                mLastBufferStart = SystemClock.uptimeMillis();
            }
        } else if (mLastBufferEnd + mEffectiveTime <= timeTick && mBufferingTimes.isEmpty() && mLastBufferEnd > 0) {
            // no buffering for a long time
            mBigInfo.notifyEvent(65538, 0);
            mLastBufferEnd = 0L;
        }
        checkBufferings(timeTick);
    }

    /**
     * Walks from the oldest entry, at the list's end, removing entries that ended more than
     * mEffectiveTime ago. It stops at the first open entry (end -1) or the first recent one.
     */
    private void checkBufferings(long timeTick) {
        long lastStart = 0;
        while (!mBufferingTimes.isEmpty() && lastStart == 0) {
            lastStart = mBufferingTimes.get(mBufferingTimes.size() - 1).mEndTime;
            if (lastStart > 0 && lastStart + mEffectiveTime < timeTick) {
                mBufferingTimes.remove(mBufferingTimes.size() - 1);
                lastStart = 0;
            }
        }
    }

    private void addBufferingInfo(BufferingInfo info) {
        Log.e(TAG, "addBufferingInfo" + info);
        // The newest entry goes first, so index 0 is always the latest.
        mBufferingTimes.add(0, info);
        // The >= test reports again on every addition once the count reaches mManyTimes.
        if (mBufferingTimes.size() >= mManyTimes) {
            // buffering too many times
            mBigInfo.notifyEvent(65536, mBufferingTimes.size());
        }
    }

    @Override
    public void dump(Dumpper outter) {
        outter.dump("mCurBuffering", mCurBuffering);
        outter.dump("mBufferingTimes", mBufferingTimes);
        outter.dump("mLastBufferStart", mLastBufferStart);
        outter.dump("mLastBufferEnd", mLastBufferEnd);
    }

    @Override
    public void onInnerInfoChange(PlayInnerInfo oldInfo, PlayInnerInfo newInfo) {
    }

    class BufferingInfo {
        long mStartTime;
        long mEndTime;

        public BufferingInfo(long start) {
            mStartTime = start;
            mEndTime = -1;
        }

        /**
         * An open episode (end -1) or a non-positive span gives -1.
         */
        public long getDuration() {
            long result = mEndTime - mStartTime;
            if (result <= 0) {
                result = -1;
            }
            return result;
        }

        @Override
        public String toString() {
            return "BufferingInfo" + mStartTime + " - " + mEndTime;
        }

    }

}
