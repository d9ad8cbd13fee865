/*
 * Receives ad lifecycle callbacks for one VastAdController and keeps its three DACWatch fields in
 * step. Each begin callback puts a freshly started DACWatch into the controller's field, and the
 * matching end callback stops it; an end with no earlier begin finds null and does nothing. A
 * finished pause-ad image is not handled here. It is posted as message 20008 to the controller's
 * handler, which passes the bitmap to the pause-ad controller on the handler's thread.
 */
package com.ixraren.ottplayer.ad;

import android.graphics.Bitmap;
import android.os.Message;

import com.ixraren.ottplayer.ad.listener.IAdMonitorListener;
import com.ixraren.ottplayer.ad.statistics.DACWatch;
import com.ixraren.ottplayer.util.LogUtils;

class AdMonitorListener implements IAdMonitorListener {
	final VastAdController controller;
	AdMonitorListener(VastAdController adController) {
		controller = adController;
	}
	@Override
	public void onRequestAdInfoEnd() {
		LogUtils.d("AD--", "WHAT_REQUEST_ADINFO_END");
		if (null != controller.mRequestAdInfo) {
			controller.mRequestAdInfo.stop(true);
		}
	}

	@Override
	public void onRequestImageEnd(Bitmap bitmap) {
		LogUtils.d("AD--", " LOAD_PAUSE_AD_IMG_SUCCESS");
		Message msg = Message.obtain();
		// 20008 must equal MSG_ON_AD_PAUSE_DOWNLOAD in VastAdController, the case that MyHandler
		// routes to the pause-ad controller.
		msg.what = 20008;// 暂停广告图片已下载
		msg.obj = bitmap;
		if(null != controller.mHandler){
			controller.mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onReqeustAdInfoBegin() {
		LogUtils.d("AD--", "WHAT_REQUEST_ADINFO_BEGIN");
		controller.mRequestAdInfo = new DACWatch();
		controller.mRequestAdInfo.start();
	}

	@Override
	public void onDownloadAdMaterialEnd() {

		LogUtils.d("AD--", "WHAT_DOWNLOAD_AD_MATERIAL_END");
		if (null != controller.mDownloadAdMaterial) {
			controller.mDownloadAdMaterial.stop(true);
		}
	}

	@Override
	public void onDownloadAdMaterialBegin() {

		LogUtils.d("AD--", "WHAT_DOWNLOAD_AD_MATERIAL_BEGIN");
		controller.mDownloadAdMaterial = new DACWatch();
		controller.mDownloadAdMaterial.start();
	}

	@Override
	public void onDisplayAdEnd() {

		if (null != controller.mDisplayAd) {
			controller.mDisplayAd.stop(true);
		}
	}

	@Override
	public void onDisplayAdBegin() {
		controller.mDisplayAd = new DACWatch();
		controller.mDisplayAd.start();
	}

}
