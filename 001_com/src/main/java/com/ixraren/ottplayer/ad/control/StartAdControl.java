/*
 * Handles boot ad events along two paths. Lifecycle calls (exists, started, finished, skipped,
 * error) are forwarded straight to the IAdBootListener given to the constructor, while countdown,
 * play requests, tracking, timeout and request errors become Msg broadcasts to the registered
 * observer list. Broadcasts follow the same setChanged-then-notifyObservers order as the other
 * controllers, and play requests are tagged AdPosition.START_AD in obj1.
 */
package com.ixraren.ottplayer.ad.control;

import android.graphics.Bitmap;
import android.os.Handler;

import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.protocols.iplayer.IAdBootController;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;

import java.util.ArrayList;

public class StartAdControl  extends Observable implements IAdBootController{
    /**
     * Public and may be null; each forwarding method checks it first and drops the event when no
     * listener is set.
     */
    public IAdBootListener mBootAdListener;
	
	public StartAdControl(IAdBootListener listener,ArrayList observerList ) {
		mBootAdListener=listener;
		addObserverList(observerList);
	}

	/**
	 * The flag is forwarded as is, whether true or false, unlike the other controllers which only
	 * report absence.
	 */
	@Override
	public void isBootAdExist(boolean exist) {
		if(mBootAdListener!=null){
			mBootAdListener.isBootAdExist(exist);
		}		
	}

	@Override
	public void bootAdStarted() {
		if(mBootAdListener!=null){
			mBootAdListener.bootAdStarted();
		}
	}

	@Override
	public void bootAdFinished() {
		if(mBootAdListener!=null){
			mBootAdListener.bootAdFinished();
		}		
	}

	/**
	 * Only currentCount is sent, in arg1, under the same AD_COUNT_DOWN code AdCallbackImp uses;
	 * totalCount does not reach observers.
	 */
	@Override
	public void bootAdcountDown(int currentCount,int totalCount) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_COUNT_DOWN;
		msg.arg1=currentCount;
		setChanged();
		notifyObservers(msg);
		
		
	}

	@Override
	public void bootAdSkip() {
		if(mBootAdListener!=null){
			mBootAdListener.bootAdSkip();
		}		
	}

	@Override
	public void bootAdError() {
		if(mBootAdListener!=null){
			mBootAdListener.bootAdError();
		}		
	}

	@Override
	public void bootDownloadFail(String reason) {
		
	}

	/**
	 * Slot layout: url in obj, handler in obj3 and duration boxed into obj4; there is no
	 * statistics data or click URL for boot ads.
	 */
	@Override
	public void prepareBootPlayVideoAd(Handler adStatusHandler, String url,
			int duration) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_VIDEO_AD;
		msg.obj1=AdPosition.START_AD;
		msg.obj3=adStatusHandler;
		msg.obj4=duration;
		msg.obj=url;		
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * The bitmap goes in obj, tagged START_AD.
	 */
	@Override
	public void prepareBootPlayImageAd(Bitmap bitmap) {	

		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLEASE_PLAY_IMG_AD;
		msg.obj1=AdPosition.START_AD;
		msg.obj=bitmap;
		setChanged();
		notifyObservers(msg);

		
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
	public void sendAdPlayTimeOut( AdStatisticsFields data){
		
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_PLAY_TIMEOUT;
		msg.obj=data;
		setChanged();
		notifyObservers(msg);
	}
	/**
	 * Request failures carry only the statistics data in obj and no position.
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
