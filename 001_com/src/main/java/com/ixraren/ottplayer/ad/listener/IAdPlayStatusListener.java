/*
 * Declares the status events an ad player reports to its listener: start, pause, resume,
 * buffering, skip and finish, material and info loading results, errors, countdown ticks and
 * tracking sends. onAdMaterialLoadSucceed is overloaded, so an implementer must handle both the
 * type-only form and the form that carries isPrior and a VastAdInfo.
 */
package com.ixraren.ottplayer.ad.listener;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;

import java.util.ArrayList;

public interface IAdPlayStatusListener {

	void onAdStarted(int type);
	void onAdError(int what, int time);
	void onAdFinished();
	void onAdSkip();
	void onAdPlayed();
	void onAdOnlinePlay();
	void onAdPaused();
	void onAdResumed();
	void onAdBufferStart();
	void onAdBufferEnd();
	void onAdMaterialLoadSucceed(int type);
	void onAdMaterialLoadSucceed(int type, boolean isPrior, VastAdInfo vastInfo);
	void onAdMaterialLoadFail();
	void onAdRequestError(AdStatisticsFields statistics);
	void onTimesCountDown(int percent, int duration);
	void onAdInfosLoading();
	void onAdInfosLoadSucceed(ArrayList<VastAdInfo> adInfos);
	void onAdInfosLoadFailed();
	void onAdDownloadBegin();
	void onTrackingSend(AdStatisticsFields statistics);
}
