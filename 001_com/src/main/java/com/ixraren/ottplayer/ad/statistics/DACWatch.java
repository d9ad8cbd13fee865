/*
 * Times ad playback on SystemClock.elapsedRealtime(). mStartTime > 0 marks a running segment,
 * pause adds that segment to mBaseDuration, and stop sums both into mDuration and resets them.
 * Example: start at 1000 and pause at 1500 gives a base of 500; start at 2000 and stop at 2300
 * gives 800.
 */
package com.ixraren.ottplayer.ad.statistics;

import android.os.SystemClock;
import android.util.Log;

public class DACWatch {
 
	 long mBaseDuration = 0;
	 long mStartTime = 0;
	 long mDuration = 0;
	 boolean succeed = false;
	 boolean running = false;
	 public int num;
	public DACWatch() {

	}

	/**
	 * The given time is subtracted from elapsedRealtime(), so it must come from that clock.
	 */
	public DACWatch(long adstarttime) {
		running = true;
		mStartTime = adstarttime;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public long getDuration() {
		// Reading while running ends timing and, if any time was recorded, sets succeed to false.
		if(running) stop(false);
		return mDuration;
	}
	public void start() {
		running = true;
		// A start while already timing keeps the earlier start, and num counts only starts that
		// opened a segment.
		if(mStartTime <= 0) {
			mStartTime = SystemClock.elapsedRealtime();
			 Log.e("tag-hw","start() : mStartTime ="+ mStartTime);
			num ++;
		}
	}
	public void pause() {
		if(mStartTime > 0) {
			mBaseDuration += SystemClock.elapsedRealtime()-mStartTime;
		    Log.e("tag-hw","pause() : mStartTime ="+ mStartTime +", mBaseDuration="+mBaseDuration);
		}
		mStartTime = 0;
	}
	public long getBase() {
		return mBaseDuration;
	}
	public void stop(boolean s) {
		running = false;
		// A watch that recorded no time leaves mDuration and succeed untouched.
		if (mStartTime > 0 || mBaseDuration > 0) {
			succeed = s;
			if(mStartTime <= 0) {
				mDuration = mBaseDuration;
			}
			else {
				mDuration = SystemClock.elapsedRealtime() - mStartTime + mBaseDuration;
			}
			mStartTime = 0;
			mBaseDuration = 0;
		}
	}

	public long getDurationNoStop() {
		long d = 0;
		Log.e("tag-hw","getDurationNoStop mDuration = "+ mDuration +" ,mStartTime ="+ mStartTime +" ,mBaseDuration ="+mBaseDuration+"");
		// A finished duration wins; otherwise the live total is computed without ending the
		// segment.
		if (mDuration > 0) {
			d = mDuration;
			Log.e("tag-hw","getDurationNoStop1 d = "+ d);
		} else if (mStartTime <= 0) {
			d = mBaseDuration;
			Log.e("tag-hw","getDurationNoStop2 d = "+ d);
		} else {
			d = SystemClock.elapsedRealtime() - mStartTime + mBaseDuration;
			Log.e("tag-hw","getDurationNoStop3 d = "+ d +"mBaseDuration ="+mBaseDuration+" mStartTime ="+mStartTime);
		}

		return d;
	}
}
