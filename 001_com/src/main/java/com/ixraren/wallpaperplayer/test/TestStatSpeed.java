/*
 * Measures how long each step of package and program start-up takes, using mTime as the timestamp
 * of the last recorded event so that each slot holds the gap since the previous one. Package
 * states with ordinals 1 and 2 fill mPkgElapse; reaching PLAYING allocates one row per program.
 * Each program's IDLE state allocates its row, later states fill slots by ordinal, and an
 * automatic onReady fills the last slot. sumary() averages the rows that were filled.
 */
package com.ixraren.wallpaperplayer.test;

import android.os.SystemClock;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.BasePlayer;
import com.ixraren.player.core.PlayStatus;

class TestStatSpeed extends TestStatistician {
	private int mTotal;
	private int[] mPkgElapse = new int[2];
	private int[] mProgElapse;
	private int[][] mProgElapses;
	/**
	 * Set at construction, so the first recorded gap is measured from when this statistician was
	 * created.
	 */
	private long mTime = SystemClock.uptimeMillis();;

	TestStatSpeed(BasePlayer player) {
		super(player);
	}

	@Override
	public void onPackageStateChanged(PlayStatus.PackageState state) {
		super.onPackageStateChanged(state);
		if (state.ordinal() > 0 && state.ordinal() < mPkgElapse.length + 1) {
			long time = SystemClock.uptimeMillis();
			mPkgElapse[state.ordinal() - 1] = (int) (time - mTime);
			mTime = time;
		}
		if (state == PlayStatus.PackageState.PLAYING) {
			// Must happen before any program reaches IDLE, since the IDLE handler indexes into
			// this array.
			mProgElapses = new int[getPackage().getProgramCount()][];
		}
	}
	
	@Override
	public void onProgramStateChanged(PlayStatus.ProgramState state) {
		super.onProgramStateChanged(state);
		long time = SystemClock.uptimeMillis();
		if (state == PlayStatus.ProgramState.IDLE) {
			// Slots 0 to STARTED.ordinal() take program states by ordinal, and the extra final
			// slot is kept for the onReady time.
			mProgElapses[getIndex()] = mProgElapse = new int[PlayStatus.ProgramState.STARTED.ordinal() + 2];
		}
		if (state.ordinal() < mProgElapse.length) {
			mProgElapse[state.ordinal()] = (int) (time - mTime);
			mTime = time;
		}
	}
	
	@Override
	public void onReady(boolean auto) {
		if (auto) {
			long time = SystemClock.uptimeMillis();
			// Writes into the row of the program that most recently reached IDLE.
			mProgElapse[mProgElapse.length - 1] = (int) (time - mTime);
			mTime = time;
			if (!mPlayer.seekTo(-5, 0)) {
				mPlayer.seekTo(-1, -1);
			}
		}
	}
	
	@Override
	String sumary() {
		mProgElapse = new int[PlayStatus.ProgramState.STARTED.ordinal() + 2];
		int count = 0;
		for (int[] es : mProgElapses) {
			if (es == null) continue;
			for (int i = 0; i < mProgElapse.length; i++) {
				mProgElapse[i] += es[i];
			}
			count++;
		}
		StringBuilder sb = new StringBuilder();
		int total = 0;
		for (int i = 0; i < mProgElapse.length; i++) {
			// Integer division truncates: totals of 10 and 11 over two programs give 10, and TOTAL
			// adds these truncated averages.
			if (count > 0) mProgElapse[i] /= count;
			total += mProgElapse[i];
		}
		sb.append("节目总数: " + getPackage().getProgramCount() + "\n");
		sb.append("测试数目: " + count + "\n");

		sb.append("剧集耗时：" + "\n");
		for (int i = 0; i < mPkgElapse.length; i++) {
			sb.append(PlayStatus.PackageState.values()[i] + " : " + mPkgElapse[i] + "\n");
		}
		
		sb.append("节目耗时（平均）：" + "\n");
		sb.append("TOTAL" + " : " + total + "\n");
		sb.append("NULL" + " : " + mProgElapse[0] + "\n");
		for (int i = 1; i < mProgElapse.length; i++) {
			sb.append(PlayStatus.ProgramState.values()[i - 1] + " : " + mProgElapse[i] + "\n");
		}
		return sb.toString();
	}
	
	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("sConfig", sConfig);
		dumpper.dump("mTotal", mTotal);
		dumpper.dump("mPkgElapse", mPkgElapse);
		dumpper.dump("mProgElapse", mProgElapse);
		dumpper.dump("mProgElapses", mProgElapses);
		
	}
}
