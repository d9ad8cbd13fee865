/*
 * Acts as a task box that drives an IPlayTask itself, producing the package and program state
 * sequence and pushing it to the task through onStatusChange. The expected order is set,
 * getProgramCount, getProgram, notifyStart, notifyStop and finally release. Each step mutates the
 * shared mStatus and sends a new PlayStatus built from it. The player is borrowed from the owning
 * box set through setOwner.
 */
package com.ixraren.player;

import android.content.Context;
import android.os.RemoteException;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayStatus.PackageState;
import com.ixraren.player.core.PlayStatus.ProgramState;
import com.ixraren.player.core.PlayStatus.ProgramStatus;
import com.ixraren.player.provider.PlayProvider;

/**
 * 插播任务, 自行维护并通知播放状态
 */
public class PlaySpotsTask extends PlayTaskBox{

	private static final String TAG = "PlaySpotsTask";

	private PlayTaskBox mOwner;
	private IPlayTask mTask;
	private PlayStatus mStatus = new PlayStatus();

	public PlaySpotsTask(Context context) {
		super(context);
	}
	
	@Override
	public BasePlayer getPlayer(){
		// Null until setOwner has been called.
		return mOwner ==null?null:mOwner.getPlayer();
	}
	
	
	/**
	 * 创建插播任务, 并设置到所属的任务盒
	 */
	public void set(String packageName) {
		set(packageName, null);
	}

	public void set(String packageName, PlayPackage play) {
		// A null name, or a provider that cannot be created, leaves no task, and the owner is
		// still told so its spots task is cleared too.
		if (packageName == null){
			mTask = null;
		}else {
			PlayProvider provider = create(packageName);
			if(provider !=null){
				mTask = create(provider, play);
			}else {
				mTask = null;
			}
		}
		if(mOwner !=null){
			mOwner.setSpotsTask(mTask);
		}
	} 

	/**
	 * 获取项目数量
	 */
	public int getProgramCount() throws RemoteException {
		// Example: from FREE with a package of three programs, one call sends STARTING then
		// PLAYING and returns 3; with no programs it stays at STARTING and returns 0.
		if(mStatus.getPackageState() == PackageState.FREE){
			onPackageStateChanged(PackageState.STARTING);
		}
		PlayPackage pp = mTask.getPackage(null);
		if(pp !=null && pp.getProgramCount()>0){
			if(mStatus.getPackageState() == PackageState.STARTING){
				onPackageStateChanged(PackageState.PLAYING);
			}
		}
		return pp == null ? 0 : pp.getProgramCount();
	}

	/**
	 * 获取播放项目
	 */
	public PlayProgram getProgram(int index) throws RemoteException {
		// Every call installs a fresh program status, so notifyStart and notifyStop act on the
		// program last fetched here.
		ProgramStatus ps = new ProgramStatus();
		mStatus.setProgramStatus(ps);
		ps.setIndex(index);
		onProgramStateChanged(ProgramState.IDLE);
		onProgramStateChanged(ProgramState.INITIALIZING);
		PlayProgram program = mTask.getProgram(index, null);
		onProgramStateChanged(ProgramState.INITIALIZED);
		return program;
	}

	/**
	 * 通知开始播放视频
	 */
	public void notifyStart() {
		onProgramStateChanged(ProgramState.PREPARING);
		onProgramStateChanged(ProgramState.PREPARED);
		onProgramStateChanged(ProgramState.STARTED);
	}

	/**
	 * 通知停止播放视频
	 */
	public void notifyStop(boolean complete) {
		if(complete){
			onProgramStateChanged(ProgramState.COMPLETED);
		}
		onProgramStateChanged(ProgramState.STOPPED);
	}

	/**
	 * 释放资源和播放任务
	 */
	public void release() {
		// The program is removed first so the STOPPED and FREE statuses carry no program.
		mStatus.setProgramStatus(null);
		onPackageStateChanged(PackageState.STOPPED);
		onPackageStateChanged(PackageState.FREE);
		// The task is dropped only after FREE has been sent to it.
		mTask = null;
	}

	//通知包状态
	private void onPackageStateChanged(PackageState state){
		try{
			mStatus.setPackageState(state);
			// A new object per change means a receiver that keeps the previous status, as
			// PlayListener does, is not handed the instance mutated next.
			mTask.onStatusChange(new PlayStatus(mStatus));
		}catch(Exception e){
			// Failures, including a null task or a missing program status, are only logged so the
			// calling sequence continues.
			Log.w(TAG, "onPackageStateChanged",e);
		}
	}
	
	//通知项目状态
	private void onProgramStateChanged(ProgramState state){
		try{
			mStatus.getProgramStatus().setState(state);
			mTask.onStatusChange(new PlayStatus(mStatus));
		}catch(Exception e){
			Log.w(TAG, "onProgramStateChanged",e);
		}
	}
	
	/**
	 * 设置所属的任务盒
	 */
	void setOwner(PlayTaskBox owner) {
		mOwner = owner;
	}
	
	//获得我的播放任务
	IPlayTask getTask(){
		return mTask;
	}
	
	@Override
	public void dump(Dumpper p) {
		super.dump(p);
		p.dump("mTask", mTask);
		p.dump("mOwner", mOwner);
	}
	

}
