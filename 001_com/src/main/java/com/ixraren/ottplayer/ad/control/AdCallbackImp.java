/*
 * Turns ad playback callbacks into Msg objects and broadcasts them to the observers registered
 * from the list given to the constructor. Each reporting callback builds a fresh Msg, sets its
 * code and values, then calls setChanged before notifyObservers, following the Observable pattern.
 */
package com.ixraren.ottplayer.ad.control;

import com.ixraren.ottplayer.ad.listener.AdStatusListner;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.msgmodle.Observable;

import java.util.ArrayList;

/**
 * 广告回调接口，负责把调用的广告播放信息转换成消息广播回去
 *
 */
public class AdCallbackImp extends Observable implements AdStatusListner{

	public AdCallbackImp(ArrayList observerList) {
		addObserverList(observerList);
	}


	/**
	 * The remaining seconds travel in arg1 under AD_COUNT_DOWN, the same code StartAdControl uses
	 * for its boot countdown.
	 */
	@Override
	public void onAdCountDown(int seconds) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_COUNT_DOWN;
		msg.arg1=seconds;
		setChanged();
		notifyObservers(msg);
		
	}

	
	@Override
	public void onAdSizeChanged(int width, int height) {
	  
		
	}

	/**
	 * Both error integers pass through unchanged, what in arg1 and extra in arg2.
	 */
	@Override
	public void onAdError(int what, int extra) {
		
		Msg msg = new Msg();
		msg.arg1 = what;
		msg.arg2 = extra;
		msg.msgCode=MsgCode.AD_ERROR;
		setChanged();
		notifyObservers(msg);		
		
	}

	/**
	 * currentAd is not put into the message; observers only receive the AD_START code.
	 */
	@Override
	public void onAdStarted(int currentAd) {
		Msg msg = new Msg();
		msg.msgCode=MsgCode.AD_START;
		setChanged();
		notifyObservers(msg);		
		
	}

	@Override
	public void onAdLoading() {
		
		
	}

}
