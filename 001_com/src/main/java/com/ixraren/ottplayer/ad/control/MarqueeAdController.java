/*
 * Broadcasts marquee ad events to observers as Msg objects. The constructor registers the given
 * observer list; loaded strategy lists, marquee start, marquee end, tracking and request errors
 * each become one Msg with its own MsgCode, and setChanged is called before every notifyObservers.
 * Only the end message carries a position, VAST_MARQUEE_AD, in obj1.
 */
package com.ixraren.ottplayer.ad.control;

import com.ixraren.ottplayer.ad.entity.MarqueeStrategyInfo;
import com.ixraren.ottplayer.ad.listener.IAdMarqueeController;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;

import java.util.ArrayList;

public class MarqueeAdController  extends Observable implements IAdMarqueeController{

	
	
	
	public MarqueeAdController(ArrayList observerList) {
		addObserverList(observerList);
	}

	@Override
	public void onAdLoading() {
		
		
	}

	

	/**
	 * The loaded list is passed as is in obj under AD_MARQUEE_STRATEGY_SUCCESS.
	 */
	@Override
	public void onAdInfoloaded(ArrayList infos) {
		
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_MARQUEE_STRATEGY_SUCCESS;
		msg.obj=infos;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * End is tagged with VAST_MARQUEE_AD in obj1 and carries no payload.
	 */
	@Override
	public void onAdPlayEnd() {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_MARQUEE_END;
		msg.obj1=AdPosition.VAST_MARQUEE_AD;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * The single strategy entry to show goes in obj; no position is set.
	 */
	@Override
	public void prepareToPlayMarqueeAd(MarqueeStrategyInfo info) {
		
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_MARQUEE_START;
		msg.obj=info;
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
