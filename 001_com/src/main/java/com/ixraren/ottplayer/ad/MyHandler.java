/*
 * Runs the ad state machine's steps on the thread whose Looper was current when VastAdController
 * built it, because the no-argument Handler constructor binds to that Looper. Callers post codes
 * from 20001 to 20009. Each case reads the controller's fields and then either calls back into it
 * (prepareToPlayAd, prepareToPlayNextAd, onAdFinished) or drives the host controllers for video,
 * boot, pause and overlay ads.
 */
package com.ixraren.ottplayer.ad;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.util.LogUtils;

import java.lang.ref.WeakReference;

class MyHandler extends Handler {
	/**
	 * Held weakly, so a queued message does not keep the controller alive; once the controller is
	 * collected, handleMessage drops every message.
	 */
	private WeakReference<VastAdController> self;

	public MyHandler(VastAdController adController) {
		self = new WeakReference<VastAdController>(adController);
	}

	@Override
	public void handleMessage(Message msg) {
		if (self == null || self.get() == null) {
			return;
		}
		// An exception from any case is logged and swallowed, so later messages are still handled.
		try {
			switch (msg.what) {
			case 20001:// MSG_PREPARE_PLAY_AD
				LogUtils.d("AD--", "MSG_PREPARE_PLAY_AD");
				VastAdInfo adInfo = self.get().currentAdInfo;
				if (adInfo != null) {
					self.get().prepareToPlayAd();
				} else {
					self.get().onAdFinished();
				}
				break;
			case 20002:// MSG_PLEASE_PLAY_AD
				Bundle bundle = msg.getData();
				// Bundle.getString returns null for a missing key, so these empty defaults survive
				// only when there is no bundle.
				String clickTraceUrl = "", videoAdUrl = "";
				if (bundle != null) {
					clickTraceUrl = bundle.getString("click_trace");
					videoAdUrl = bundle.getString("video_ad_url");
				}
				// May be null: VideoAdUrlCallback posts this message without an obj, while
				// prepareToPlayOnLineVideoAd passes the manager's play-time Handler.
				Handler callBack = (Handler) msg.obj;
				VastAdInfo playInfo = self.get().currentAdInfo;
				int duration = playInfo != null ? playInfo.duration : 0;
				if (self.get().videoViewContoller != null) {
					self.get().videoViewContoller.prepareToPlayVideoAd(callBack, videoAdUrl, clickTraceUrl, duration, null);
				}
				if(self.get().bootAdController != null){
					self.get().bootAdController.prepareBootPlayVideoAd(callBack, videoAdUrl, duration);
				}
				break;
			case 20003:// MSG_AD_INFO_LOAD_FAILED
				if (null != self.get().bootAdController) {
					self.get().bootAdController.isBootAdExist(false);
				}
				if(self.get().manager != null){
					self.get().manager.destroyAd();	
				}
				LogUtils.d("AD--", "MSG_AD_INFO_LOAD_FAILED");
				if (null != self.get().videoViewContoller) {
					self.get().videoViewContoller.isAdExist(false);
				}
				if(self.get().pauseAdController != null){
					self.get().pauseAdController.isAdExist(false);
				}
				break;
			case 20004:// MSG_ON_AD_FINISHED
				// The manager's ad is torn down here only when there is no overlay controller; an
				// overlay controller gets onAdPlayEnd below instead.
				if(null != self.get().manager && self.get().natantAdController == null){
					self.get().manager.destroyAd();
				}
				if(self.get().bootAdController != null){
					self.get().bootAdController.bootAdFinished();
				}
				if (null != self.get().videoViewContoller) {
					self.get().videoViewContoller.pleasePlayVideo();
					// Cleared after the main video resumes, so later messages no longer drive it.
					self.get().videoViewContoller= null;
				}
				if(null != self.get().natantAdController){
					self.get().natantAdController.onAdPlayEnd();
				}
				break;
			case 20005:// MSG_ON_AD_SKIP
				// 记录正在前缀广告的 忽略
				LogUtils.d("AD--","MSG_ON_AD_SKIP");
				// A boot ad handles skipping itself. Otherwise the skip time is saved for the next
				// getDurationSinceLastAd, the manager skips, and onAdFinished posts 20004.
				if(self.get().bootAdController != null){
					self.get().bootAdController.bootAdSkip();
				}else{
					self.get().setLastAdWatchTime();
					if(self.get().manager != null){
						self.get().manager.skipAd();
					}
					self.get().onAdFinished();
				}
				break;
			case 20007:// MSG_ON_AD_PLAYED
				// 轮播循环广告 会使用此消息每个广告播放完触发的事件
				self.get().prepareToPlayNextAd();
				break;
			case 20009:// MSG_ONLINE_AD_PLAY
				// Streams the current ad from its remote media URL with the first click-through
				// URL, or an empty one. Nothing happens without a video controller or media file.
				if (null != self.get().videoViewContoller && self.get().currentAdInfo != null && self.get().currentAdInfo.currentMediaFile != null) {
					String videoClick = "";
					if (self.get().currentAdInfo.videoClicks != null && self.get().currentAdInfo.videoClicks.size() > 0) {
						videoClick = self.get().currentAdInfo.videoClicks.get(0).getClickThroughUrl();
					}
					self.get().videoViewContoller.prepareToPlayVideoAd(null, self.get().currentAdInfo.currentMediaFile.url, videoClick, self.get().currentAdInfo.duration, null);
				}
				break;
			case 20008:// MSG_ON_AD_PAUSE_DOWNLOAD
				LogUtils.d("AD--","MSG_DOWNLOAD_PAUSE_AD");
				if(null != self.get().pauseAdController){
					self.get().pauseAdController.onAdloaded((Bitmap)msg.obj);
				}
				break;
			}

		} catch (Exception e) {
			LogUtils.e("AD--", "vastAdcontrol exception:" + e.toString());
		}
	}

}
