/*
 * Sends ad tracking (monitor) URLs over HTTP, each on its own thread. The static entry points
 * split a '|'-separated URL string, may substitute the [RMURL] placeholder or drop URLs by monitor
 * tag, and start one TrackingUrlSender per piece. run hands each URL to sendWithRetry, which tries
 * a GET up to three times. A 2xx or 3xx reply is passed to the weakly held IMonitorCallback as
 * onTrackingSend. When every attempt fails, a clone of the given error reporter is reported and
 * the callback receives requestAdHttpError.
 */
package com.ixraren.ottplayer.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.ottplayer.ad.bip.BaseBipReporter;
import com.ixraren.ottplayer.ad.bip.ErrorBipReporter;
import com.ixraren.ottplayer.ad.entity.BaseModel;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.listener.IMonitorCallback;
import com.ixraren.ottplayer.ad.utils.HttpUtils;
import com.ixraren.protocols.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监测线程
 *
 */
public class TrackingUrlSender extends Thread {
	private final Context context;
	private final String url;
	
	/**
	 * Held weakly so a pending request does not keep the listener alive; once it is cleared,
	 * results are silently not delivered. It stays null for senders built by the four-argument
	 * constructor.
	 */
	private WeakReference callbackRef;
	private VastAdInfo adInfo; //当前所播放的广告
	private String monitorTag; // 当前监测类型的TAG
	private BaseBipReporter adLogger; // 监测失败时的上报
	private final int MONITOR_ATTEMPTS = 3; // 监测次数
	
	/**
	 * Starts one thread per '|'-separated piece, with no error reporter, so failures reach only
	 * the callback; a null or empty url sends nothing.
	 */
	public static void sendTrackingUrls(Context context , 
			BaseBipReporter adLogger , 
			String url , 
			String monitorTag , 
			IMonitorCallback callback,
			VastAdInfo adInfo){

		if (!TextUtils.isEmpty(url)) {
			String linkUrls[] = splitUrls(url);
			for (String s : linkUrls) {
				new TrackingUrlSender(s, context, null, callback, monitorTag, adInfo).start();
			}
		}
	}
	
	/**
	 * Same as sendTrackingUrls: every URL is sent and the callback told of each result.
	 */
	public static void sendMonitorUrls(Context context, BaseBipReporter adLogger, String url, String monitorTag,
			IMonitorCallback callback, VastAdInfo adInfo) {
		sendTrackingUrls(context, adLogger, url, monitorTag, callback, adInfo);
	}

	/**
	 * Same as sendTrackingUrls, with the [RMURL] placeholder of the URLs replaced by the encoded
	 * URL of the ad material.
	 */
	public static void sendMonitorUrlsWithRmUrl(Context context, BaseBipReporter adLogger, String url, String monitorTag,
			String rmUrl, IMonitorCallback callback, VastAdInfo adInfo) {
		// The substitution runs once on the whole string before splitting, so every piece gets the
		// same encoded rmUrl; without rmUrl the pieces go out unchanged.
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(rmUrl)) {
			url = url.replace("[RMURL]", java.net.URLEncoder.encode(rmUrl));
		}
		sendTrackingUrls(context, adLogger, url, monitorTag, callback, adInfo);
	}

	/**
	 * Sends with the error reporter but no callback. A tag containing admaster drops pieces that
	 * mention admaster or miaozhen, a tag containing miaozhen drops pieces that mention miaozhen,
	 * and an empty tag drops nothing.
	 */
	public static void sendMonitorUrls(Context context , 
			BaseBipReporter adLogger , 
			String url , 
			String monitorTag , 
			boolean tencentTracking,
			VastAdInfo adInfo){
		
		if(!TextUtils.isEmpty(url)){
			String linkUrls[] = splitUrls(url);
			for (String s : linkUrls) {
				boolean ignore = false;
				if (!TextUtils.isEmpty(monitorTag)) {
					if (s != null) {
						LogUtils.i("Fresh_Ad","adlog: clickTrackingUrl sdkMonitor:" + s + "---" + monitorTag);
						if (monitorTag.contains("admaster")) {
							if (s.contains("admaster") || s.contains("miaozhen")) {
								ignore = true;
							}
						} else if (monitorTag.contains("miaozhen")) {
							if (s.contains("miaozhen")) {
								ignore = true;
							}
						}
					} else {
						ignore = true; 
					}
				}
				if(ignore){
					continue;
				}else{
					new TrackingUrlSender(s, context, adLogger, adInfo).start();	
				}
				
			}
		}
	}
	
	public TrackingUrlSender(String s, Context context, 
			BaseBipReporter adLogger, 
			VastAdInfo adInfo) {
		url = s;
		this.context = context;
		this.adLogger = adLogger;
		this.adInfo = adInfo;
		LogUtils.e("Fresh_Ad", "url:" + url);
	}
	
	/**
	 * Returns null rather than an empty array for null or empty input, so callers test emptiness
	 * first. The bar is escaped because split takes a regular expression: "a|b" gives [a, b].
	 */
	public static String[] splitUrls(String linkurl) {

		if (linkurl != null && !linkurl.equals("")) {
			return linkurl.split("\\|");
		} else {
			return null;
		}
	}


	/**
	 * 向第三方监测地址发送请求。
	 */
	@Override
	public void run() {
	    // Splits again, so a sender constructed directly with a multi-URL string still sends each
	    // piece, one after another on this thread.
	    try {
            if (url != null && !url.equals("")) {
                String[] linkUrl = splitUrls(url);
                for (int i = 0; i < linkUrl.length; i++) {
                	sendWithRetry(linkUrl[i]);
                }
            }
        } catch (Exception e) {
			LogUtils.e("Fresh_Ad","发送第三方检测失败:" + e );
		}

	}
	
	public TrackingUrlSender(String s, Context context, 
			BaseBipReporter adLogger, 
			IMonitorCallback icallback, 
			String monitorTag,
			VastAdInfo adInfo) {
		url = s;
		this.context = context;
		this.adLogger = adLogger;
		this.monitorTag = monitorTag;
		this.adInfo = adInfo;
		this.callbackRef = new WeakReference(icallback);
		LogUtils.v("Fresh_Ad","[SendMonitorRequest][url is " + url + "]");
	}
	
	/**
	 * Like sendTrackingUrls, but [RMURL] in each non-empty piece becomes the encoded stuid; with
	 * an empty stuid the pieces are sent unchanged.
	 */
	public static void sendReplacedTrackingUrls(Context context , 
			BaseBipReporter adLogger , 
			String url , 
			String monitorTag ,
			String stuid,
			IMonitorCallback icallback,
			VastAdInfo adInfo){

		if (!TextUtils.isEmpty(url)) {
			String linkUrls[] = splitUrls(url);
			String s = null;
			for (String s2 : linkUrls) {
				s = s2;
				if (!TextUtils.isEmpty(s2) && !TextUtils.isEmpty(stuid)) {
					s = s2.replace("[RMURL]", URLEncoder.encode(stuid));
					new TrackingUrlSender(s, context, null, icallback, monitorTag, adInfo).start();
				} else {
					new TrackingUrlSender(s, context, null, icallback, monitorTag, adInfo).start();
				}
			}
			
		}
	}

    private Pattern ottUrlPattern = Pattern.compile("^http://monitor\\.example.*[?&]act=1000.*");

    public void sendWithRetry(String url) {
        try {
            BaseModel resp = null;
            // resp keeps the last reply so that the failure path below can report its error code.
            for (int i = 0; i < MONITOR_ATTEMPTS; ++i) {

                resp = HttpUtils.httpGetForAD(context, url, true);
                // Any code from 200 to 399 counts as delivered and ends the retries.
                if (resp != null
                        && (resp.getErrorCode() < 400 && resp.getErrorCode() >= 200)) {
                    if (callbackRef != null && callbackRef.get() != null) {
                        ((IMonitorCallback) callbackRef.get()).onTrackingSend(adInfo, url, monitorTag);
                    }
                    return;
                }
                LogUtils.v("Fresh_Ad","[SendMonitorRequest][doRequest][adlog: send ad monitor fails index " + i + "]");
            }
            // 监测失败上报
            if (resp != null && adLogger != null) {
                try {
                    // Runs only when the last attempt got a reply and a reporter was given; it
                    // reports through a clone, and a clone failure or a non-ErrorBipReporter clone
                    // is caught and only logged.
                    BaseBipReporter log = (ErrorBipReporter) adLogger.clone();
                    boolean isOtt = url != null
                            && url.startsWith("http://monitor.example");
                    if (isOtt) {
                        if (url != null) {
                            Matcher matcher = ottUrlPattern.matcher(url);
                            boolean match = matcher.matches();
                        }
                    }
                    String errorCode = "" + resp.getErrorCode();
                    log.report(context);
                } catch (Exception e) { // clone() throws CloneNotSupportedException undeclared
                    LogUtils.e("Fresh_Ad","adlog: clone ad log fails, message:" + e.getMessage());
                }
            }
            // Reached only after all three attempts fail. The kind depends solely on the
            // monitor.example prefix, and the code sent is the last HTTP code, or -1 when no reply
            // came back.
            String errorKind = (url != null && url.startsWith("http://monitor.example")) ? "4" : "5";
            if (callbackRef != null && callbackRef.get() != null) {
                ((IMonitorCallback) callbackRef.get()).requestAdHttpError(adInfo,
                        url,
                        (resp == null ? -1 : resp.getErrorCode()) + "",
                        errorKind
                );
            }
        } catch (Exception e) {
            LogUtils.d("Fresh_Ad","adlog: 发送第三方检测失败" + url);
            LogUtils.e("Fresh_Ad",e.toString(), e);
        }
    }

}
