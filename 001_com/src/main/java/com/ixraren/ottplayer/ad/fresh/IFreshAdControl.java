/*
 * Contract the player side uses to drive ads. It covers requesting ads, looking them up by id or
 * index, ticking the countdown, pausing or stopping the local image countdown, marking each ad as
 * finished, sending pause-ad progress, and releasing the control.
 */
package com.ixraren.ottplayer.ad.fresh;

import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;

public interface IFreshAdControl {
	
	public abstract boolean countDown(VastAdInfo info, int duration, int adIndex);
	
	public abstract VastAdInfo getAdInfoWithId(String adId);

	public abstract VastAdInfo getAdInfoWithIndex(int index);
	
	public abstract boolean requestAd(AdParam adParam, String adId, int index);
	
	public abstract boolean shutDownAd();

	void releaseAdControl();
	
	void pauseLocalCountDown(boolean pause);
	
	void onCurrentAdFinish(int adIndex);

    boolean sendPauseDAC(int type);
}
