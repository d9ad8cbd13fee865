/*
 * Models a looping live channel as a timeline of PPTVLiveProgram entries taken from a downloaded
 * schedule, and publishes the entry for "now" on the channel's own mProgram. updateSelf reloads
 * the schedule once mExpire passes and merges it with the list already held. updateCurrent then
 * reads a clock made from the reference time taken at refresh plus elapsed uptime, and picks the
 * entry that covers it. That entry's URLs, seek position, index, start time and duration go onto
 * mProgram. Gaps before the next entry or after the last one are filled by a still-image
 * placeholder. update runs both steps in that order and then wakes any thread waiting on the
 * channel's monitor.
 */
package com.ixraren.medialib;

import android.os.SystemClock;
import android.util.Log;

import com.ixraren.epg.cms.television.PPTVLoopInfo;
import com.ixraren.epg.cms.television.PPTVLoopProgramFactory;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.player.core.PlayProgram;

import java.util.List;

public class PPTVLiveChannel extends PPTVPlayProgram {
    private static final String TAG = "PPTVLiveChannel";

    /**
     * Most recent placeholder, made anew for each gap, filling gaps before the next program and
     * after the last one.
     */
    private static PPTVLiveProgram sFakeProgram = new PPTVLiveProgram();
    private static String sFakeUrl = "http://img.zcool.cn/community/033377e5608a18e32f875a132dc7d4d.jpg";

    public PPTVLiveProgram[] mLivePrograms = {};
    public PPTVLiveProgram mCurrentProgram;
    /**
     * Index where the scan in updateCurrent starts; it moves forward as entries are chosen and is
     * shifted down when a merge drops older entries.
     */
    public int mCurrentIndex = 0;
    private List<String> mParams;
    private PPTVLoopInfo mInfo;
    
    /**
     * mSysTime is the reference wall-clock time in ms and mSysUpTime the uptime at which it was
     * taken; both are set together on each successful refresh.
     */
    private long mSysTime;
    private long mSysUpTime;

    public PPTVLiveChannel(PPTVLoopInfo info, List<String> params) {
        mInfo = info;
        mParams = params;
        mProgram.setProp(PlayProgram.PROP_TITLE, mInfo.title);
        updateSelf();
    }

    private long sysTime() {
    	// Adds the uptime elapsed since the refresh to the reference time: taken as 1,000,000 at
    	// uptime 5,000, it reads 1,003,000 at uptime 8,000.
    	return mSysTime + SystemClock.uptimeMillis() - mSysUpTime;
    }
    
    private void updateCurrent() {
        long now = sysTime();
        Log.d(TAG, "updateCurrent now: " + now);
        if (mCurrentProgram != null) {
            // A running, unfinished entry is kept: its URLs are refreshed and the seek position is
            // cleared, so playback goes on without a jump.
            if (now < mCurrentProgram.mEndTime && !mCurrentProgram.mFinished) {
                Log.d(TAG, "updateCurrent not changing program");
                mCurrentProgram.update();
                mUrls = mCurrentProgram.mUrls;
                mProgram.setProp(PlayProgram.PROP_PLAY_URLS, mUrls);
                mProgram.setProp(PlayProgram.PROP_SEEK_POS, null);
                // After copying, the entry's own PROP_PLAY_URLS is cleared, so the list is held
                // only on the channel's program.
                mCurrentProgram.mProgram.setProp(PlayProgram.PROP_PLAY_URLS, null);
                return;
            } else if (now < mCurrentProgram.mEndTime && mCurrentProgram.mFinished) {
                Log.d(TAG, "updateCurrent adjust now to endtime " + mCurrentProgram.mEndTime);
                // An entry marked finished before its end time is treated as over, so the scan
                // below starts from its end time and selects the next entry.
                now = mCurrentProgram.mEndTime;
            }
        }
        // True only on the first call, because every later call leaves mCurrentProgram set to
        // either a real entry or a placeholder.
        boolean playerJustStarted = mCurrentProgram == null;
        mCurrentProgram = null;
        mUrls = null;
        // Entries that already ended are skipped. A match does not stop the loop; it stops at the
        // first entry that starts after now, so when entries overlap, the last matching one wins.
        for (int i = mCurrentIndex; i < mLivePrograms.length; i++) {
            PPTVLiveProgram program = mLivePrograms[i];
            if (now >= program.mBeginTime) {
                if (now < program.mEndTime) {
                    Log.d(TAG, "updateCurrent use program " + i);
                    program.update();
                    program.mFinished = false;
                    mUrls = program.mUrls;
                    mProgram.setProp(PlayProgram.PROP_PLAY_URL, null);
                    mProgram.setProp(PlayProgram.PROP_PLAY_URLS, mUrls);
                    mProgram.setProp(PlayProgram.PROP_IS_IMAGE, null);
                    program.mProgram.setProp(PlayProgram.PROP_PLAY_URLS, null);
                    if (playerJustStarted) {
                        // Joining mid-program seeks into it: with a begin time of 10:00:00 and now
                        // at 10:05:00, the seek is 300000 ms, while later switches start at zero.
                        mProgram.setProp(PlayProgram.PROP_SEEK_POS, (int)(now - program.mBeginTime));
                    } else {
                        mProgram.setProp(PlayProgram.PROP_SEEK_POS, null);
                    }
                    mCurrentProgram = program;
                    mCurrentIndex = i;

                    // update all live properties
                    mProgram.setProp(PlayProgram.PROP_LIVE_INDEX, i);
                    mProgram.setProp(PlayProgram.PROP_LIVE_TIME, program.mBeginTime);
                    mProgram.setProp(PlayProgram.PROP_DURATION, (int)(program.mEndTime - program.mBeginTime));
                }
            } else {
                // No entry covers now but a later one exists: a placeholder image runs from now
                // until that entry begins, and mCurrentIndex is left where it is so the next scan
                // reaches that entry.
                if (mCurrentProgram == null) {
                    Log.w(TAG, "updateCurrent use fake program");
                    sFakeProgram = new PPTVLiveProgram();
                    sFakeProgram.mBeginTime = now;
                    sFakeProgram.mEndTime = program.mBeginTime;
                    sFakeProgram.mFinished = false;
                    mUrls = null;
                    mProgram.setProp(PlayProgram.PROP_PLAY_URL, sFakeUrl);
                    mProgram.setProp(PlayProgram.PROP_PLAY_URLS, mUrls);
                    mProgram.setProp(PlayProgram.PROP_IS_IMAGE, true);
                    mProgram.setProp(PlayProgram.PROP_LIVE_INDEX, null);
                    mProgram.setProp(PlayProgram.PROP_LIVE_TIME, sFakeProgram.mBeginTime);
                    mProgram.setProp(PlayProgram.PROP_DURATION,
                                     (int)(sFakeProgram.mEndTime - sFakeProgram.mBeginTime));
                    mProgram.setProp(PlayProgram.PROP_SEEK_POS, null);
                    mCurrentProgram = sFakeProgram;
                }
                break;
            }
        }
        if (mCurrentProgram == null) {
            Log.w(TAG, "updateCurrent at end, use fake program");
            sFakeProgram = new PPTVLiveProgram();
            sFakeProgram.mBeginTime = now;
            // The end is only Integer.MAX_VALUE ms away, so the int duration below stays positive.
            sFakeProgram.mEndTime = now + Integer.MAX_VALUE;
            sFakeProgram.mFinished = false;
            mUrls = null;
            mProgram.setProp(PlayProgram.PROP_PLAY_URL, sFakeUrl);
            mProgram.setProp(PlayProgram.PROP_PLAY_URLS, mUrls);
            mProgram.setProp(PlayProgram.PROP_IS_IMAGE, true);
            mProgram.setProp(PlayProgram.PROP_LIVE_INDEX, null);
            mProgram.setProp(PlayProgram.PROP_LIVE_TIME, sFakeProgram.mBeginTime);
            mProgram.setProp(PlayProgram.PROP_DURATION,
                             (int)(sFakeProgram.mEndTime - sFakeProgram.mBeginTime));
            mProgram.setProp(PlayProgram.PROP_SEEK_POS, null);
            mCurrentProgram = sFakeProgram;
        }
    }

    @Override
    public boolean upToDate(boolean urlsOnly) {
        // Uses uptime because mExpire is measured on that clock.
        long now = SystemClock.uptimeMillis();
        PPTVLiveProgram p = mCurrentProgram;
        if (urlsOnly) {
            mProgram.setProp(PlayProgram.PROP_SEEK_POS, null);
        }
        // Up to date only while the refresh time has not passed and the current entry exists, is
        // unfinished and reports itself up to date; a urlsOnly check also clears the seek
        // position.
        return now < mExpire && p != null && !p.mFinished && p.upToDate(urlsOnly);
    }

    @Override
    public void update() {
        updateSelf();
        updateCurrent();
        synchronized(this) {
            // mExpire is moved forward only by a successful refresh, so after a failure it is
            // still at or before now; retrying a minute later stops every call from downloading
            // again.
            if (mExpire <= SystemClock.uptimeMillis()) {
                mExpire = SystemClock.uptimeMillis() + 60000; // try after 1 minute...
            }
            this.notifyAll();
        }
    }

    public void updateSelf() {
        long now = SystemClock.uptimeMillis();
        Log.d(TAG, "updateSelf now: " + now);
        if (now >= mExpire) {
            try {
                Log.d(TAG, "updateSelf refreshing...");
                PPTVLoopProgramFactory factory = new PPTVLoopProgramFactory();
                // The download parameters are pointed at this channel's station before the request
                // is made.
                UriUtils.replace(mParams, "vid", "" + mInfo.station_id);
                List<PPTVLoopInfo> infos = factory.syncDownloaDatas(mParams);
                Log.d(TAG, "updateSelf updating...");
                // A first record with no title carries server time: its begin time becomes the
                // reference clock and the record is dropped from the schedule; otherwise the
                // device wall clock is used. An empty download throws here, and like any exception
                // it is logged with mExpire left unchanged.
                if (infos.get(0).title == null) {
                    PPTVLiveProgram serverTime = new PPTVLiveProgram(infos.remove(0), mParams);
                    mSysTime = serverTime.mBeginTime;
                } else {
                    mSysTime = System.currentTimeMillis();
                }
                mSysUpTime = SystemClock.uptimeMillis();
                PPTVLiveProgram[] livePrograms1 = new PPTVLiveProgram[infos.size()];
                // The array runs parallel to livePrograms1 and holds each entry's PlayProgram for
                // PROP_LIVE_PROGRAMS.
                PlayProgram[] playPrograms1 = new PlayProgram[infos.size()];
                for (int i = 0; i < infos.size(); ++i) {
                    PPTVLoopInfo info = infos.get(i);
                    PPTVLiveProgram program = new PPTVLiveProgram(info, mParams);
                    livePrograms1[i] = program;
                    playPrograms1[i] = program.mProgram;
                }

                PPTVLiveProgram[] livePrograms;
                PlayProgram[] playPrograms;

                // With no old entries or no new ones, the new list replaces the old one whole,
                // including an empty list when only the server-time record came back.
                if (mLivePrograms == null || mLivePrograms.length == 0 || livePrograms1.length == 0) {
                    livePrograms = livePrograms1;
                    playPrograms = playPrograms1;
                } else {
                    Log.d(TAG, "updateSelf merging...");
                    Log.d(TAG, "updateSelf mLivePrograms.length=" + mLivePrograms.length
                          + ", livePrograms1.length=" + livePrograms1.length);
                    long b0 = livePrograms1[0].mBeginTime; // first begin time in new list
                    int i = 0;
                    // i is the first old entry still running at the new list's first start; the
                    // old entries before it are dropped.
                    for (; i < mLivePrograms.length; ++i) {
                        PPTVLiveProgram p = mLivePrograms[i];
                        if (p.mEndTime > b0)
                            break;
                    }
                    long ep = mLivePrograms[mLivePrograms.length-1].mEndTime; // last end time in old list
                    int j = 0;
                    // j is the first new entry starting at or after the old list's last end; the
                    // new entries before it overlap kept old ones and are dropped.
                    for (; j < livePrograms1.length; ++j) {
                        PPTVLiveProgram p = livePrograms1[j];
                        if (p.mBeginTime >= ep)
                            break;
                    }

                    Log.d(TAG, "updateSelf i=" + i + ", j=" + j);
                    PlayProgram[] ppall = mProgram.getProp(PlayProgram.PROP_LIVE_PROGRAMS).get();
                    // Nothing dropped and nothing added, so the old arrays are kept as they are.
                    if (i == 0 && j == livePrograms1.length) {
                        livePrograms = mLivePrograms;
                        playPrograms = ppall;
                    } else {
                        // The result is old[i..] followed by new[j..]. With old 9-10, 10-11, 11-12
                        // and new 11-12, 12-13, 13-14: i=2 and j=1, so the list is 11-12, 12-13,
                        // 13-14, of length 3+3-2-1=3.
                        livePrograms = new PPTVLiveProgram[mLivePrograms.length + livePrograms1.length - i - j];
                        System.arraycopy(mLivePrograms, i, livePrograms, 0, mLivePrograms.length - i);
                        System.arraycopy(livePrograms1, j, livePrograms, mLivePrograms.length - i, livePrograms1.length - j);

                        playPrograms = new PlayProgram[mLivePrograms.length + livePrograms1.length - i - j];
                        System.arraycopy(ppall, i, playPrograms, 0, ppall.length - i);
                        System.arraycopy(playPrograms1, j, playPrograms, ppall.length - i, playPrograms1.length - j);
                        // The index is shifted by the number of old entries dropped; if its entry
                        // was dropped, the scan restarts at 0.
                        if (mCurrentIndex >= i) {
                            mCurrentIndex -= i;
                            Log.d(TAG, "updateSelf adjust mCurrentIndex to " + mCurrentIndex);
                        } else {
                            mCurrentIndex = 0;
                        }
                    }
                }
                mLivePrograms = livePrograms;
                mProgram.setProp(PlayProgram.PROP_LIVE_PROGRAMS, BigArray.wrap(playPrograms));
                // The next refresh is due 100 minutes after the uptime read at the start of this
                // call, and the same value is published as PROP_EXPIRE.
                mExpire = now + 100*60*1000; // try again after 100 minutes...
                mProgram.setProp(PlayProgram.PROP_EXPIRE, mExpire);
            } catch (Exception e) {
                Log.w(TAG, "", e);
            }
        }
    }
}
