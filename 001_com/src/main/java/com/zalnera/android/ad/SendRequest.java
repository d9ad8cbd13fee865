/*
 * Thread that sends one GET for an ad URL through HttpUtils.httpGetForAD with no context. Null or
 * invalid URLs are skipped, and any exception is only logged.
 */
package com.zalnera.android.ad;

import android.webkit.URLUtil;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

public class SendRequest extends Thread{
	private final String tag="SendRequest";
	private final String url;
	
	public SendRequest(String url){
		this.url = url;
	}
	
	@Override
	public void run() {
		try {
			if (url != null && URLUtil.isValidUrl(url)) {
				HttpUtils.httpGetForAD(null, url, false);
			}
		} catch (Exception e) {
			LogUtils.error(tag + "发送失败:" + url);
		}
	}
	
}
