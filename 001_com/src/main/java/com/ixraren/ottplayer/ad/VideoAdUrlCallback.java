/*
 * Turns a resolved video ad URL into a MyHandler message, posted from the worker thread. A URL
 * starting with "file:" becomes play message 20002. It carries the first click-through URL and the
 * prefixed URL, sets isNotOnLine, and leaves obj empty, so no callback Handler is passed. Any
 * other URL posts 20007, and the ad is passed over.
 */
package com.ixraren.ottplayer.ad;

import android.os.Bundle;
import android.os.Message;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.listener.OnGetVideoAdUrlListener;
import com.ixraren.ottplayer.util.LogUtils;

class VideoAdUrlCallback implements OnGetVideoAdUrlListener {
	final VastAdInfo adInfo;
	final VastAdController controller;

	VideoAdUrlCallback(VastAdController adController, VastAdInfo info) {
		controller = adController;
		adInfo = info;
	}

	@Override
	public void onGetVideoAdUrl(String videoAdUrl) {
		Message msg = Message.obtain();

		if (videoAdUrl.startsWith("file:")) {
			LogUtils.v("AD--", "to play ad with url=" + videoAdUrl);
			Bundle bundle = new Bundle();
			if (adInfo.videoClicks != null && adInfo.videoClicks.size() > 0) {
				bundle.putString("click_trace", adInfo.videoClicks.get(0).getClickThroughUrl());
			}
			controller.isNotOnLine = true;
			bundle.putString("video_ad_url", "pptv&ad:" + videoAdUrl);
			msg.what = 20002;// 播放视频广告
			msg.setData(bundle);
		} else {
			msg.what = 20007;// 广告已播放，继续下一个
		}

		if (null != controller.mHandler) {
			controller.mHandler.sendMessage(msg);
		}
	}

}
