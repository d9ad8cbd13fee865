/*
 * Relays VAST preroll ad events to observers as Msg broadcasts. The constructor registers the
 * given observer list, and each callback builds a new Msg, sets a MsgCode and calls setChanged
 * before notifyObservers. Playback messages carry AdPosition.VAST_PREROLL_AD in obj1, and, unlike
 * the carousel and midroll controllers, both the video and image messages also carry clickUrl in
 * obj2. Tracking, timeout and request-error messages hold only the statistics data in obj.
 */
package com.ixraren.ottplayer.ad.control;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixraren.ottplayer.ad.listener.IAdPlayController;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;

import java.util.ArrayList;

public class PrerollAdControl extends Observable implements IAdPlayController {
	

	public PrerollAdControl(ArrayList observerList) {
		addObserverList(observerList);
		
	}

	/**
	 * A missing ad raises AD_LOAD_FAIL for the preroll slot; a true value sends nothing.
	 */
	@Override
	public void isAdExist(boolean exist) {
		if(!exist){
			
			Msg msg = new Msg();
			msg.msgCode=MsgCode.AD_LOAD_FAIL;
			msg.obj1=AdPosition.VAST_PREROLL_AD;
			setChanged();
			notifyObservers(msg);
		}
		
	}

	/**
	 * Signals that the main video should start, tagged with the preroll position.
	 */
	@Override
	public void pleasePlayVideo() {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_VIDEO;
		msg.obj1=AdPosition.VAST_PREROLL_AD;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * Slot layout: url in obj, clickUrl in obj2, handler in obj3, duration boxed into obj4 and
	 * statistics in obj5.
	 */
	@Override
	public void prepareToPlayVideoAd(Handler adStatusHandler, String url, String clickUrl, int duration,AdStatisticsFields data) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_VIDEO_AD;
		msg.obj1=AdPosition.VAST_PREROLL_AD;
		msg.obj3=adStatusHandler;
		msg.obj2=clickUrl;
		msg.obj4=duration;
		msg.obj5=data;
		msg.obj=url;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * The bitmap goes in obj and clickUrl in obj2.
	 */
	@Override
	public void prepareToPlayImageAd(Bitmap bitmap, String clickUrl) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_IMG_AD;
		msg.obj1=AdPosition.VAST_PREROLL_AD;
		msg.obj2=clickUrl;
		msg.obj=bitmap;
		setChanged();
		notifyObservers(msg);
		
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
	 * Same obj layout as tracking, told apart by the AD_PLAY_TIMEOUT code.
	 */
	@Override
	public  void sendAdPlayTimeOut(AdStatisticsFields data){
		
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLAY_TIMEOUT;
		msg.obj=data;
		setChanged();
		notifyObservers(msg);
	}

	@Override
	public void adRequestError(AdStatisticsFields data) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_REQUEST_ERROR;
		msg.obj=data;
		setChanged();
		notifyObservers(msg);
		
	}

}
