/*
 * Pausable stopwatch on SystemClock.elapsedRealtime(): start() opens a segment, pause() folds it
 * into a base, and stop() adds base and open segment into the duration and resets both; a start
 * time of 0 means no segment is open.
 */
package com.zalnera.android.data.model;

import android.os.SystemClock;

public class DACWatch {

	long mBaseDuration = 0;
	long mStartTime = 0;
	long mDuration = 0;
	public int num;

	boolean succeed = false;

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

	public long getDuration() {

		if (running) {
			this.stop(false);
		}
		return mDuration;
	}

	public long getDurationNoStop() {
		// A positive duration from stop() wins, even if the watch was started again.
		if (mDuration > 0) {
			return mDuration;
		}
		if (mStartTime <= 0) {
			return mBaseDuration;
		} else {
			return mBaseDuration + (SystemClock.elapsedRealtime() - mStartTime);
		}
	}

	public boolean isSucceed() {
		return succeed;
	}

	/**
	 * Example: started at 1000 and paused at 3000 gives base 2000; restarting at 5000 and stopping
	 * at 6000 yields duration 3000.
	 */
	public void pause() {
		if (mStartTime > 0) {
			mBaseDuration += (SystemClock.elapsedRealtime() - mStartTime);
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
		if (mStartTime <= 0 && mBaseDuration <= 0) {
			return;
		}

		this.succeed = succeed;

		if (mStartTime <= 0) {
			mDuration = mBaseDuration;
		} else {
			mDuration = mBaseDuration
					+ (SystemClock.elapsedRealtime() - mStartTime);
		}

		mStartTime = 0;
		mBaseDuration = 0;

	}
}
