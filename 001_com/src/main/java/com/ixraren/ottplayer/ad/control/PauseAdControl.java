/*
 * Relays pause ad events to observers as Msg broadcasts. The constructor registers the given
 * observer list; a missing ad, a loaded bitmap, tracking and request errors each produce one Msg,
 * with setChanged called before notifyObservers. The pause slot is image only, so a loaded ad is
 * sent with the same image-play code the other controllers use, tagged VAST_PAUSE_AD.
 */
package com.ixraren.ottplayer.ad.control;

import android.graphics.Bitmap;

import com.ixraren.ottplayer.ad.listener.IAdPauseController;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;

import java.util.ArrayList;

public class PauseAdControl extends Observable implements IAdPauseController {

	public PauseAdControl(ArrayList observerList) {
		
	   addObserverList(observerList);
	}

	/**
	 * A missing ad raises AD_LOAD_FAIL for the pause slot; a true value sends nothing.
	 */
	@Override
	public void isAdExist(boolean exist) {
		if(!exist){
			
			Msg msg = new Msg();
			msg.msgCode=MsgCode.AD_LOAD_FAIL;
			msg.obj1=AdPosition.VAST_PAUSE_AD;
			setChanged();
			notifyObservers(msg);
		}
		
	}

	@Override
	public void onAdLoading() {
		
		
	}

	/**
	 * The bitmap goes in obj under AD_PLEASE_PLAY_IMG_AD with VAST_PAUSE_AD in obj1.
	 */
	@Override
	public void onAdloaded(Bitmap bitmap) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_IMG_AD;
		msg.obj1=AdPosition.VAST_PAUSE_AD;
		msg.obj=bitmap;
		setChanged();
		notifyObservers(msg);
	}

	@Override
	public void onAdInfoLoaded() {
		
		
	}

	@Override
	public void downloadFail(String reason) {
		
		
	}

	@Override
	public void sendTracking(AdStatisticsFields data) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_SEND_TRACKING;
		msg.obj=data;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * Request failures carry only the statistics data in obj.
	 */
	@Override
	public void adRequestError(AdStatisticsFields data) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_REQUEST_ERROR;
		msg.obj=data;
		setChanged();
		notifyObservers(msg);
		
	}

	@Override
	public void onAdLoadError() {
		
		
	}

}
