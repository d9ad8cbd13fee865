/*
 * Holds one schedule entry: its begin and end times, in ms, are parsed from loop info and also set
 * on its PlayProgram as start time and duration. The package-private constructor makes an entry
 * that spans all time and never expires.
 */
package com.ixraren.medialib;

import android.util.Log;

import com.ixraren.epg.cms.television.PPTVLoopInfo;
import com.ixraren.player.core.PlayProgram;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PPTVLiveProgram extends PPTVPlayProgram {
    private static final String TAG = "PPTVLiveProgram";
    
    public long mBeginTime;
    public long mEndTime;
    public boolean mFinished;
    /**
     * Placeholder defaults: begin at 0 and end and expiry at Long.MAX_VALUE, so it covers any time
     * until the channel sets real bounds.
     */
    PPTVLiveProgram() {
        this.mBeginTime = 0;
        this.mEndTime = Long.MAX_VALUE;
        this.mExpire = Long.MAX_VALUE;
    }
    public PPTVLiveProgram(PPTVLoopInfo info, List<String> params) {
        super(params, "" + info.epg_id);
        mProgram.setProp(PlayProgram.PROP_TITLE, info.title);
        try {
            // The pattern is parsed in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Log.d(TAG, "PPTVLiveProgram " + info.begin_time);
            mBeginTime = dateFormat.parse(info.begin_time).getTime();
            mEndTime = dateFormat.parse(info.end_time).getTime();
            mProgram.setProp(PlayProgram.PROP_LIVE_TIME, mBeginTime);
            mProgram.setProp(PlayProgram.PROP_DURATION, (int)(mEndTime - mBeginTime));
        } catch (ParseException ex) {
            Log.w(TAG, "", ex);
        }
    }
}
