/*
 * Broadcasts natant ad events to observers as Msg objects. The constructor registers the given
 * observer list; strategy loading, start, end, tracking and request-error callbacks each build one
 * Msg with its own code and call setChanged before notifyObservers. Only the end message is tagged
 * with a position, VAST_NATANT_AD in obj1.
 */
package com.ixraren.ottplayer.ad.control;

import com.ixraren.ottplayer.ad.listener.IAdNatantController;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.storage.AdPosition;

import java.util.ArrayList;

public class NatantAdController extends Observable implements
		IAdNatantController {

	public NatantAdController(ArrayList observerList) {
		
		addObserverList(observerList);
	}

	@Override
	public void onAdLoading() {
		
	}

	/**
	 * The loaded list goes in obj unchanged under AD_NATANT_STRATEGY_SUCCESS.
	 */
	@Override
	public void onAdInfoloaded(ArrayList infos) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_NATANT_STRATEGY_SUCCESS;
		msg.obj=infos;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * Only the ad URL is sent, in obj; no position tag is set.
	 */
	@Override
	public void prepareToPlayNatantAd(String adUrl) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_NATANT_START;
		msg.obj=adUrl;
		setChanged();
		notifyObservers(msg);
		
	}

	/**
	 * End carries no payload, just the VAST_NATANT_AD position in obj1.
	 */
	@Override
	public void onAdPlayEnd() {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_NATANT_END;
		msg.obj1=AdPosition.VAST_NATANT_AD;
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
