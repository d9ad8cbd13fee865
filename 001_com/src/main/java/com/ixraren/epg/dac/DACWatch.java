/*
 * Stopwatch over SystemClock.elapsedRealtime that can pause and resume. pause folds the open
 * segment into mBaseDuration, start opens a new segment only if none is open, and stop adds both
 * into mDuration and resets. For example, start at 1000, pause at 4000, start at 10000 and stop at
 * 12000 give 3000 + 2000 = 5000 ms.
 */
package com.ixraren.epg.dac;

import android.os.SystemClock;

public class DACWatch {

	long mStartTime = 0, mBaseDuration = 0;
	long mDuration = 0;

	boolean succeed = false;
	
	/**
	 * 开始计时的次数
	 * */
	public int num;
	
	boolean running = false;

	public DACWatch() {
	}

	public DACWatch(long startTime) {
		running = true;
		mStartTime = startTime;
	}

	public long getBase() {
		return mBaseDuration;
	}

	/**
	 * A watch still marked running is stopped with succeed false, so reading the duration ends the
	 * timing.
	 */
	public long getDuration() {
		if(running){
			stop(false);
		}
		return mDuration;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void pause() {
		if (mStartTime > 0) {
			mBaseDuration = SystemClock.elapsedRealtime() - mStartTime + mBaseDuration;
		}
		mStartTime = 0;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public void start() {
		running = true;
		if (mStartTime <= 0) {
			mStartTime = SystemClock.elapsedRealtime();
			num++;
		}
	}

	public void stop(boolean succeed) {
		running = false;
		if (mStartTime > 0 || mBaseDuration > 0) {
			this.succeed = succeed;
			if (mStartTime <= 0) {
				mDuration = mBaseDuration;
			} else {
				mDuration = SystemClock.elapsedRealtime() - mStartTime + mBaseDuration;
			}
			mStartTime = 0;
			mBaseDuration = 0;
		}
	}

}
