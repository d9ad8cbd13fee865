/*
 * Relays carousel preroll ad events to observers as Msg broadcasts. The constructor registers the
 * given observer list, and each callback then builds a new Msg, sets a MsgCode and calls
 * setChanged before notifyObservers. Playback messages carry AdPosition.CARSOUSE_PREROLL_AD in
 * obj1 so receivers can tell which slot they concern. Tracking, timeout and request-error messages
 * carry only the statistics data in obj and no position.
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

public class CarouseAdControl  extends Observable implements IAdPlayController{

	
	public CarouseAdControl(ArrayList observerList) {
		
		addObserverList(observerList);
	}

	/**
	 * Only a missing ad is reported; a true value sends no message.
	 */
	@Override
	public void isAdExist(boolean exist) {
		if(!exist){
			
			Msg msg = new Msg();
			msg.msgCode=MsgCode.AD_LOAD_FAIL;
			msg.obj1=AdPosition.CARSOUSE_PREROLL_AD;
			setChanged();
			notifyObservers(msg);
		}
		
	}

	/**
	 * Signals that the main video should play, tagged with the carousel position.
	 */
	@Override
	public void pleasePlayVideo() {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_VIDEO;
		msg.obj1=AdPosition.CARSOUSE_PREROLL_AD;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * Slot layout: url in obj, status handler in obj3, duration boxed into obj4 and statistics in
	 * obj5; clickUrl is not placed in the message, while PrerollAdControl puts it in obj2.
	 */
	@Override
	public void prepareToPlayVideoAd(Handler adStatusHandler, String url, String clickUrl, int duration,AdStatisticsFields data) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_VIDEO_AD;
		msg.obj1=AdPosition.CARSOUSE_PREROLL_AD;
		msg.obj3=adStatusHandler;
		msg.obj4=duration;
		msg.obj5=data;
		msg.obj=url;
		setChanged();
		notifyObservers(msg);
	}

	/**
	 * The bitmap goes in obj; clickUrl is not forwarded here.
	 */
	@Override
	public void prepareToPlayImageAd(Bitmap bitmap, String clickUrl) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_IMG_AD;
		msg.obj1=AdPosition.CARSOUSE_PREROLL_AD;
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
	 * Same obj layout as tracking, but the AD_PLAY_TIMEOUT code lets observers separate the two.
	 */
	@Override
	public  void sendAdPlayTimeOut(AdStatisticsFields data){
		
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLAY_TIMEOUT;
		msg.obj=data;
		setChanged();
		notifyObservers(msg);
	}

	/**
	 * Request failures carry the statistics data in obj with no position tag.
	 */
	@Override
	public void adRequestError(AdStatisticsFields data) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_REQUEST_ERROR;
		msg.obj=data;
		setChanged();
		notifyObservers(msg);
		
	}


}
