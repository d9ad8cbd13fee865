/*
 * Sends ad tracking (monitor) URLs and reports the ones that fail. The static sendMonitor methods
 * split a pipe-separated URL string and offer each part to VastAdMonitor.sendMonitorReq first.
 * Only when that returns false is a new thread started for the part. The thread's run splits again
 * and calls doRequest for each piece. doRequest tries an HTTP GET up to RETRY_NUM times; if none
 * succeeds and a log template was given, it sends an error log built from a clone of that
 * template.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalnera.android.ad.vast.bip.AdErrorEnum;
import com.zalnera.android.ad.vast.bip.AdErrorLog;
import com.zalnera.android.ad.vast.bip.BaseBipLog;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class SendMonitorRequest extends Thread {

	private final static String JP_PREFIX = "http://monitor.ads.example";
	private final Context context;
	private final String url;
	private final static int RETRY_NUM = 3;
	private BaseBipLog adlogContext;
	
	private boolean isPPTVMonitor(String url) {
		return (null != url) && url.startsWith(JP_PREFIX);
	}
	
	/**
	 * Matches URLs that start with the JP_PREFIX host and have act=1000 right after a ? or & in
	 * the query; the trailing .* lets act=10001 match as well.
	 */
	private Pattern pptvStartMonitorP = Pattern.compile("^http://monitor\\.ads\\.example.*[?&]act=1000.*");
	private boolean isPPTVSTARTMonitor(String url) {
		return (null != url) && pptvStartMonitorP.matcher(url).matches();
	}
	
	public SendMonitorRequest(String url, Context context, BaseBipLog log) {
		this.url = url;
		this.context = context;
		this.adlogContext = log;
	}

	/**
	 * Each part gets its own thread, so the requests run at the same time and in no set order;
	 * nothing is sent for a null or empty url.
	 */
	public static void sendMonitor(Context context, BaseBipLog log, String url, String skip, boolean isFirst) {
		if(!TextUtils.isEmpty(url)){
			String[] urls = splitUrls(url);
			for(String one : urls){
				if(!VastAdMonitor.sendMonitorReq(context, one, skip, isFirst)) {
					new SendMonitorRequest(one, context, log).start();
				}
			}
		}
	}
	
	public static void sendMonitor(Context context, BaseBipLog log, String url, String skip, boolean isFirst, String txushuiUrl) {
		if(!TextUtils.isEmpty(url)){
			String[] urls = splitUrls(url);
			
			for (String one : urls) {
				if (!VastAdMonitor.sendMonitorReq(context, one, skip, isFirst)) {
					Log.e("------", one);
					Log.e("------", String.valueOf(txushuiUrl));
					
					if(!TextUtils.isEmpty(one) && !TextUtils.isEmpty(txushuiUrl)) {
						// Replaces every [RMURL] macro with the URL-encoded txushuiUrl; when
						// either string is empty the URL is sent unchanged.
						StringBuffer tmpUrl = new StringBuffer(one.replace("[RMURL]", URLEncoder.encode(txushuiUrl)));
						one = tmpUrl.toString();
						Log.e("---inner url---", one);
					}
					new SendMonitorRequest(one, context, log).start();
				}
			}
		}
	}
	
	/**
	 * Returns null for null or empty input. Otherwise the string is split on '|', so "a||b" gives
	 * [a, "", b], and empty parts at the end are dropped.
	 */
	public static String[] splitUrls(String url){
		String[] urls = null;
		if(url == null || url.equals("")){
			
		} else {
			LogUtils.error("adtrace url:" +url);
			urls = url.split("\\|");
			LogUtils.debug("adtrace urls.length:" +urls.length);
		}
		return urls;
	}
	
	/**
	 * Success means a status from 200 to 299. For example, 204 stops the retries at once, while
	 * 302, 500 or a null result each use up one of the three tries.
	 */
	public void doRequest(String url){
		try{
			
			BaseLocalModel result = null;
			for (int i = 0; i < RETRY_NUM; i++) {
				result = HttpUtils.httpGetForAD(context, url, false);
				if (result == null || result.getErrorCode() >= 300 || result.getErrorCode() < 200) {
					LogUtils.error("adlog: send ad monitor fails");
				} else {
					break;
				}
			}
			
			// Nothing is reported on success, or when no log template was given.
			if ((result != null && result.getErrorCode() < 300 && result.getErrorCode() >= 200)) {
				return;
			}				
			else if (adlogContext == null) {
				return;
			}

			try {
				//report bi log
				AdErrorLog reportLog = (AdErrorLog)adlogContext.clone();
				// URLs under JP_PREFIX get REQ_JP_FAIL, with cnt 1 when they are act=1000 URLs;
				// all other URLs get REQ_THIRD_MONITOR_FAIL.
				if (isPPTVMonitor(url)) {
					reportLog.setErrorType(AdErrorEnum.REQ_JP_FAIL.val());
					if (isPPTVSTARTMonitor(url)) {
						reportLog.setCnt(1);
					}
				} else {
					reportLog.setErrorType(AdErrorEnum.REQ_THIRD_MONITOR_FAIL.val());
				}
				reportLog.setReqUrl(url);					
				if(result != null){
					reportLog.setRspCode(result.getErrorCode()+"");
				}else{
					// A response code of 0 means no response came back at all.
					reportLog.setRspCode(0+"");
				}
				reportLog.sendLog(context);
			} catch (CloneNotSupportedException e) {
				LogUtils.error("adlog: clone ad log fails, message:" + e.getMessage());
			}
		}catch(Exception e){
			LogUtils.debug("adlog: 发送第三方检测失败" + url);
			LogUtils.error(e.toString(), e);
		}
	}

	@Override
	public void run() {
		
		try{
			if(url == null || url.equals("")){
				
			}else{
				// When the thread was started by sendMonitor, the url is already one part, so this
				// split usually gives one element; a URL passed straight to the constructor may
				// still hold several.
				String[] monitorUrls = splitUrls(url);
				for(int i = 0;i < monitorUrls.length;i++){
					LogUtils.debug("adtrace monitor:"+i+"---"+monitorUrls[i]);
					doRequest(monitorUrls[i]);
				}
			}
		}catch(Exception e){
			LogUtils.error("发送第三方检测失败:" + e);
		}
	}
}
