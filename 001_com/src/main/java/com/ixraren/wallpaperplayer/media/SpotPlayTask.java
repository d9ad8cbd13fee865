/*
 * Wraps the remote spots task and caches a local copy of its base package together with its
 * ad-spot settings. Those settings decide whether a spot is inserted for a given program info.
 */
package com.ixraren.wallpaperplayer.media;

import android.os.RemoteException;

import com.ixraren.base.debug.Log;
import com.ixraren.player.IPlayTask;
import com.ixraren.player.core.PlayAdSpots;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.wallpaperplayer.player.PlayTaskWrapper;

class SpotPlayTask extends PlayTaskWrapper {

	private static final String TAG = "SpotPlayTask";
	
	/**
	 * Used when the package has no ad-spots property; its mode is PREVIOUS.
	 */
	private static PlayAdSpots sDftAdSpots = new PlayAdSpots();
	static {
		sDftAdSpots.setProp(PlayAdSpots.PROP_MODE, PlayAdSpots.Mode.PREVIOUS);
	}
	
	private PlayPackage mBasePackage;
	private PlayAdSpots mAdSpots;
	
	SpotPlayTask(IPlayTask task) {
		super(task);
		Log.e(TAG, "create");
	}

	@Override
	public PlayPackage getBasePackage() throws RemoteException {
		// Only a non-null package is cached, so a null result is fetched again next time; mAdSpots
		// is set here, so shouldInsertSpot needs a successful call first.
		if(mBasePackage == null) {
			PlayPackage pkg = super.getBasePackage();
			if(pkg != null) {
				mBasePackage = new PlayPackage();
				mBasePackage.apply(pkg);
				mBasePackage.setDisplay(pkg.getDisplay());
				mAdSpots = mBasePackage.getProp(PlayPackage.PROP_AD_SPOTS, sDftAdSpots);
			}
		}
		return mBasePackage;
	}
	
	/**
	 * PREVIOUS mode inserts before an IDLE program; in any mode an INITIALIZED program, already
	 * started, also gets a spot.
	 */
	boolean shouldInsertSpot(PlayInfo info) {
		if(mAdSpots.getProp(PlayAdSpots.PROP_MODE, PlayAdSpots.Mode.PREVIOUS) == PlayAdSpots.Mode.PREVIOUS
				&& info.getState() == PlayStatus.ProgramState.IDLE) {// prepare insert
			return true;
		}
		return info.getState() == PlayStatus.ProgramState.INITIALIZED;// started insert
	}
	
}
