/*
 * Turns whole status snapshots pushed through onStatusChange into separate callbacks by comparing
 * each snapshot with the one before it. Subclasses override the empty hooks and read the cached
 * state through the getters. onTaskSwitch clears every cached snapshot, so the next status is
 * compared against nothing. A FREE package state drops the provider and snapshots, so getters that
 * dereference mProvider or mStatus need a status delivered since then.
 */
package com.ixraren.player;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayStatus.DataStatus;
import com.ixraren.player.core.PlayStatus.PackageState;
import com.ixraren.player.core.PlayStatus.ProgramState;
import com.ixraren.player.core.PlayStatus.ProgramStatus;
import com.ixraren.player.provider.PlayProvider;

/**
 * 播放器回调监听
 */
public class PlayListener implements Dumpable, IPlayListener {

	/**
	 * 播放服务代理, 播放包释放后为null
	 */
	private PlayProvider mProvider;

	/**
	 * 播放状态
	 */
	private PlayStatus mStatus;

	/**
	 * 播放项目状态
	 */
	private ProgramStatus mProgramStatus;

	/**
	 * 播放项目运行状态
	 */
	private DataStatus mDataStatus;

	/**
	 * 上一次获取到播放状态
	 */
	private PlayStatus mLastStatus;

	/**
	 * 上一次获取到播放项目状态
	 */
	private ProgramStatus mLastProgramStatus;

	/**
	 * 任务切换时调用
	 */
	public void onTaskSwitch(ITaskPlayer player) {
	}

	/**
	 * 播放包状态改变时调用 值 {@link PlayStatus#PackageState PackageState}
	 */
	public void onPackageStateChanged(PackageState state) {
	}

	/**
	 * 播放项目状态改变时调用 值 {@link PlayStatus#ProgramState ProgramState}
	 */
	public void onProgramStateChanged(ProgramState state) {
	}

	/**
	 * 就绪状态改变时调用 值 {@link PlayStatus.ProgramStatus#isReady()
	 * ProgramStatus.isReady()}
	 */
	public void onReady(boolean ready) {
	}

	/**
	 * 定位状态改变时调用 值 {@link PlayStatus.ProgramStatus#isSeeking()
	 * ProgramStatus.isSeeking()}
	 */
	public void onSeek(boolean seek) {
	}

	/**
	 * 缓冲状态改变时调用 值 {@link PlayStatus.ProgramStatus#isBuffering()
	 * ProgramStatus.isBuffering()}
	 */
	public void onBuffering(boolean buffering) {
	}

	/**
	 * 切换状态改变时调用 值 {@link PlayStatus.ProgramStatus#isSwitching()
	 * ProgramStatus.isSwitching()}
	 */
	public void onSwitching(boolean switching) {
	}

	/**
	 * 发生播放事件时调用
	 */
	public void onEvent(int type, int arg) {
	}

	/**
	 * 获取当前的播放服务代理
	 */
	public PlayProvider getProvider() {
		return mProvider;
	}

	/**
	 * 获取当前的播放状态
	 */
	public PlayStatus getStatus() {
		return mStatus;
	}

	/**
	 * 获取当前的播放项目包状态
	 */
	public PackageState getPackageState() {
		// Needs a delivered status; mStatus is null after a task switch or a FREE status until the
		// next onStatusChange.
		return mStatus.getPackageState();
	}

	/**
	 * 获取当前的播放项目状态
	 */
	public ProgramStatus getProgramStatus() {
		return mProgramStatus;
	}

	/**
	 * 获取当前的播放项目运行状态
	 */
	public DataStatus getDataStatus() {
		return mDataStatus;
	}

	/**
	 * 获取上次的播放状态
	 */
	public PlayStatus getLastStatus() {
		return mLastStatus;
	}

	/**
	 * 获取上次的播放项目包状态
	 */
	public PackageState getLastPackageState() {
		// Null when there is no previous snapshot, i.e. before the first status after a task
		// switch or after FREE.
		return mLastStatus == null ? null : mLastStatus.getPackageState();
	}

	/**
	 * 获取上次的播放项目状态
	 */
	public ProgramStatus getLastProgramStatus() {
		return mLastProgramStatus;
	}

	/**
	 * 获取当前播放项目索引
	 */
	public int getIndex() {
		// -1 whenever the current status carries no valid program.
		return mProgramStatus == null ? -1 : mProgramStatus.getIndex();
	}

	/**
	 * 获取当前播放的播放包
	 */
	public PlayPackage getPackage() {
		return mProvider.getPackage();
	}

	/**
	 * 获取当前播放项目 可能返回空
	 */
	public PlayProgram getProgram() {
		// Needs a live provider; a FREE status clears mProgramStatus, so this returns null then.
		return mProgramStatus == null ? null : getPackage().getProgram(
				mProgramStatus.getIndex());
	}

	//通知任务切换
	@Override
	public void onTaskSwitch(PlayProvider provider, ITaskPlayer player) {
		// Clearing everything here means the next status always reports its package state, and its
		// program state if it has a valid program.
		mProvider = provider;
		mStatus = null;
		mProgramStatus = null;
		mDataStatus = null;
		mLastStatus = null;
		mLastProgramStatus = null;
		onTaskSwitch(player);
	}

	//通知状态更新
	@Override
	public void onStatusChange(PlayProvider provider, PlayStatus status) {
		mProvider = provider;
		mStatus = status;
		// Without a valid program both program and data snapshots become null, so
		// mLastProgramStatus is also null after this call.
		if (status.isProgramValid()) {
			mProgramStatus = status.getProgramStatus();
			mDataStatus = status.getDataStatus();
		} else {
			mProgramStatus = null;
			mDataStatus = null;
		}
		// The first snapshot has nothing to compare with, so its package state is always reported.
		if (mLastStatus == null) {
			onPackageStateChanged(status.getPackageState());
		} else {
			if (mLastStatus.getPackageState() != status.getPackageState()) {
				onPackageStateChanged(status.getPackageState());
			}
		}
		if (mProgramStatus != null) {
			// Example: the first valid program after none fires only onProgramStateChanged; ready,
			// seek, buffering and switching are compared only from the second consecutive valid
			// snapshot.
			if (mLastProgramStatus == null) {
				onProgramStateChanged(mProgramStatus.getState());
			} else {
				// Each property is compared on its own, so one snapshot can fire several
				// callbacks, in the order state, ready, seek, buffering, switching.
				if (mLastProgramStatus.getState() != mProgramStatus.getState()) {
					onProgramStateChanged(mProgramStatus.getState());
				}
				if (mLastProgramStatus.isReady() != mProgramStatus.isReady()) {
					onReady(mProgramStatus.isReady());
				}
				if (mLastProgramStatus.isSeeking() != mProgramStatus
						.isSeeking()) {
					onSeek(mProgramStatus.isSeeking());
				}
				if (mLastProgramStatus.isBuffering() != mProgramStatus
						.isBuffering()) {
					onBuffering(mProgramStatus.isBuffering());
				}
				if (mLastProgramStatus.isSwitching() != mProgramStatus
						.isSwitching()) {
					onSwitching(mProgramStatus.isSwitching());
				}
			}
		}
		// Stored after the callbacks, so hooks calling getLast* still see the previous snapshot
		// while getStatus already returns the new one.
		mLastStatus = status;
		mLastProgramStatus = mProgramStatus;
		// 播放包已释放，清理引用
		if (status.getPackageState() == PackageState.FREE) {
			// After FREE the next status is again reported as a package change because mLastStatus
			// is null; mDataStatus and mLastProgramStatus keep their values.
			mProvider = null;
			mStatus = null;
			mProgramStatus = null;
			mLastStatus = null;
		}
	}

	//通知事件
	@Override
	public void onEvent(PlayProvider provider, int type, int arg) {
		// The provider argument is not stored here, unlike the other two notifications.
		onEvent(type, arg);
	}

	@Override
	public void dump(Dumpper p) {
		p.dump("mProvider", mProvider);
		p.dump("mStatus", mStatus);
		p.dump("mProgramStatus", mProgramStatus);
		p.dump("mDataStatus", mDataStatus);
		p.dump("mLastStatus", mLastStatus);
		p.dump("mLastProgramStatus", mLastProgramStatus);
	}

}
