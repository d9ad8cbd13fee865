/*
 * Runs on its own thread to choose the URL for a video ad. It uses the remote media URL by
 * default. When a local path exists, it uses either a URI that AdUtils builds from the file name
 * or the local path itself, depending on compareLocalFileToRemote.
 */
package com.ixraren.ottplayer.ad;

import android.text.TextUtils;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.listener.OnGetVideoAdUrlListener;
import com.ixraren.ottplayer.ad.utils.AdUtils;

class VideoAdUrlTask implements Runnable {
	final VastAdInfo adInfo;
	final VastAdController controller;
	final OnGetVideoAdUrlListener listener;

	VideoAdUrlTask(VastAdController adController, VastAdInfo info, OnGetVideoAdUrlListener listener) {
		controller = adController;
		adInfo = info;
		this.listener = listener;
	}
	@Override
	public void run() {
		String mediaUrl = adInfo.currentMediaFile.getUrl();
		if (!TextUtils.isEmpty(adInfo.localPath)) {
			String localUrl = adInfo.localPath;
			if (AdUtils.compareLocalFileToRemote(localUrl)) {
				// Takes the part after the last "/", so "/sdcard/ad/abc.mp4" gives "abc.mp4"; a
				// path with no slash is used whole.
				String videoName = localUrl.substring(localUrl.lastIndexOf("/") + 1);
				mediaUrl = AdUtils.getAdUriStr(videoName);
			} else {
				mediaUrl = localUrl;
			}
		}
		listener.onGetVideoAdUrl(mediaUrl);
	}

}
