/*
 * Watches buffering on a PlayInfoForUI and raises warning events back through it. Status 2 opens a
 * record and status 3 closes it. Records are kept newest first, and reaching mManyTimes of them
 * raises EVENT_BUFFERING_MANY. Time ticks report a buffering that has run too long, drop records
 * older than mEffectiveTime, and raise EVENT_BUFFERING_NONE once a quiet window passes with no
 * records left.
 */
package com.ixraren.wallpaperplayer.view;

import android.os.SystemClock;
import android.util.Log;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 监视频繁缓冲以提醒外层提示
 */

public class PlayBufferingMonitor extends PlayInfoForUI.Listener implements Dumpable
{
    private static final String TAG = PlayBufferingMonitor.class.getSimpleName();
    public static final int EVENT_BUFFERING_MANY = 0x10000;
    public static final int EVENT_BUFFERING_LONG = 0x10001;
    public static final int EVENT_BUFFERING_NONE = 0x10002;

    private PlayInfoForUI mBigInfo;
    private long mEffectiveTime = 5 * 60 * 1000L;// 缓冲影响的有效期
    private long mMinTime = 500L;// 忽略的最小缓冲时长
    private int mManyTimes = 5;// 缓冲次数过多的判断
    private long mLongTime = 60 * 1000L;// 缓冲时长过长的判断(缓冲时长<毫秒>为单位)

    private BufferingInfo mCurBuffering;
    private List<BufferingInfo> mBufferingTimes = new ArrayList<BufferingInfo>();// 可能影响的缓冲记录，最新的在前

    private long mLastBufferStart = 0L;
    private long mLastBufferEnd = 0L;

    public PlayBufferingMonitor(PlayInfoForUI info)
    {
        // Defaults: a long buffering is 60 s, the effect window is 5 min, 5 records count as many,
        // and bufferings under 500 ms are dropped.
        this(info, 60 * 1000, 5 * 60 * 1000, 5, 500);
    }

    public PlayBufferingMonitor(PlayInfoForUI info, int longTime, int effectiveTime, int manyTimes, int minTime)
    {
        mBigInfo = info;
        this.mLongTime = longTime;
        this.mEffectiveTime = effectiveTime;
        this.mManyTimes = manyTimes;
        this.mMinTime = minTime;
        // Registering here routes the event, tick and switch callbacks into this monitor.
        mBigInfo.addListener(this);
    }

    private void addBufferingInfo(BufferingInfo bufferingInfo)
    {
        Log.e(TAG, "addBufferingInfo" + bufferingInfo);
        // Index 0 is the latest record and the tail is the oldest. With the default of 5, the
        // fifth record and each later one raise EVENT_BUFFERING_MANY.
        mBufferingTimes.add(0, bufferingInfo);
        if (mBufferingTimes.size() >= mManyTimes)
        {
            mBigInfo.onEvent(null, EVENT_BUFFERING_MANY, mBufferingTimes.size());
        }
    }

    private void checkBufferings(long timeMS)
    {
        long endTime = 0;
        // Prunes from the oldest end. An open record has end -1, which stops the loop, as does the
        // first record still inside the window. Example: end 1000, window 300000, time 302000
        // gives 301000 < 302000, so the record is removed.
        while (!mBufferingTimes.isEmpty() && endTime == 0)
        {
            endTime = mBufferingTimes.get(mBufferingTimes.size() - 1).mEndTime;
            if (endTime > 0 && endTime + mEffectiveTime < timeMS)
            {
                mBufferingTimes.remove(mBufferingTimes.size() - 1);
                endTime = 0;
            }
        }
    }

    private BufferingInfo createBufferInfo()
    {
        long start = SystemClock.uptimeMillis();
        BufferingInfo bi = new BufferingInfo(this, start);
        mLastBufferStart = start;
        return bi;
    }

    private void reset()
    {
        mBufferingTimes.clear();
        resetCurBuffer();
    }

    private void resetCurBuffer()
    {
        mCurBuffering = null;
        mLastBufferStart = 0L;
        // Stamping the end as now starts the quiet window that EVENT_BUFFERING_NONE waits out.
        mLastBufferEnd = SystemClock.uptimeMillis();
    }

    @Override
    public void dump(Dumpper d)
    {
        d.dump("mCurBuffering", mCurBuffering);
        d.dump("mBufferingTimes", mBufferingTimes);
        d.dump("mLastBufferStart", mLastBufferStart);
        d.dump("mLastBufferEnd", mLastBufferEnd);
    }

    @Override
    public void onEvent(int status, int extra)
    {
        if (status == 1)
        {
            reset();
        }
        else if (status == 2)
        {// 缓冲开始
            mCurBuffering = createBufferInfo();
            if (mBigInfo.mStatus != null && !mBigInfo.mStatus.isSeeking())// 非跳转才纳入
            {
                addBufferingInfo(mCurBuffering);
            }
        }
        else if (status == 3)
        {// 缓冲结束
            if (mCurBuffering != null)
            {
                mCurBuffering.mEndTime = SystemClock.uptimeMillis();
                Log.e(TAG, "mCurBuffering dur:" + mCurBuffering.getDuration());
                // A buffering that began during a seek was never stored, so it enters the list
                // only after running past mLongTime. An open or inverted span reads -1, which
                // falls below mMinTime and is removed.
                if (!mBufferingTimes.contains(mCurBuffering)// 非已记录项
                        && mCurBuffering.getDuration() > mLongTime)// 超长时间
                {
                    addBufferingInfo(mCurBuffering);
                }
                else if (mCurBuffering.getDuration() < mMinTime)
                {// 存在且时长小于最小值
                    mBufferingTimes.remove(mCurBuffering);
                    Log.e(TAG, "mCurBuffering1 dur:" + mCurBuffering.getDuration());
                }
            }
            else if (!mBufferingTimes.isEmpty())
            {// 跳转结束时仅最后一个缓冲结束时间
                mBufferingTimes.get(0).mEndTime = SystemClock.uptimeMillis();
            }

            resetCurBuffer();
        }
    }

    @Override
    public void onPlaySwitch(PlayInfo playInfo)
    {
        reset();
        if (playInfo != null)
        {// 非结束播放，开始缓冲
            mCurBuffering = createBufferInfo();
        }
    }

    @Override
    public void onSpotStart(PlayInfoForUI spotInfo)
    {
        // The new monitor registers itself on the spot info in its constructor, so no reference is
        // kept. Its limits are 15 s long, a 45 s window, 3 times and 500 ms.
        new PlayBufferingMonitor(spotInfo, 15 * 1000, 45 * 1000, 3, 500);
    }

    @Override
    public void onTaskSwitch(TaskPlayer task)
    {
        reset();
        if (task != null)
        {
            mCurBuffering = createBufferInfo();
        }
        else
        {
            // A zero end stamp blocks EVENT_BUFFERING_NONE, which needs a positive mLastBufferEnd.
            mLastBufferEnd = 0L;
        }
    }

    @Override
    public void onTimeTick(long time)
    {
        if (mCurBuffering != null)
        {
            // mLastBufferStart moves to now after each report, so the event repeats once per
            // mLongTime while the buffering lasts.
            if (mLastBufferStart + mLongTime <= time)
            {
                // Elapsed seconds, rounded to the nearest: 61600 ms gives (61600 + 500) / 1000 =
                // 62.
                mBigInfo.onEvent(null, EVENT_BUFFERING_LONG, (int)((time - mCurBuffering.mStartTime + 500)/1000));
                mLastBufferStart = SystemClock.uptimeMillis();
            }
        }
        else if (mLastBufferEnd + mEffectiveTime <= time)
        {
            // Fires once, because clearing mLastBufferEnd stops repeats until the next buffering
            // ends.
            if (mBufferingTimes.isEmpty() && mLastBufferEnd > 0L)
            {
                mBigInfo.onEvent(null, EVENT_BUFFERING_NONE, 0);
                mLastBufferEnd = 0L;
            }
        }
        checkBufferings(time);
    }

}
