/*
 * Static helpers for third-party ad monitoring: a one-time init flag, a regex extractor that pulls
 * a captured part out of a monitor link, and a dispatcher that decides per tracking URL whether a
 * monitor request is accepted, forwarding miaozhen requests to MZMonitor.adTrack.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.text.TextUtils;

import com.miaozhen.mzmonitor.MZMonitor;
import com.zalnera.android.util.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VastAdMonitor {
	public static final String ADMASTER = "admaster";
	public static final String MIAOZHEN = "miaozhen";

	/**
	 * Public mutable flag set only by initAdMaster and never reset in this class.
	 */
	public static boolean isMMAInited = false;

	/**
	 * 记录ADMaster的SDK已初始化
	 * 
	 * @param context
	 */
	public static void initAdMaster(Context context) {
		if (!isMMAInited) {
			LogUtils.info("adslog: init mma sdk");
			isMMAInited = true;
		}
	}

	/**
	 * 获取监测连接中间的地址
	 * 
	 * @param url
	 * @param regex
	 * @return null if can not match
	 */
	public static String matchMonitorLink(String url, String regex) {
		String ret = null;
		if (regex == null || TextUtils.isEmpty(regex)) {
			return ret;
		}
		// The regex is split on "|" into alternatives tried in order, and the first that finds a
		// match returns its group 1. Each alternative therefore needs a capture group, or group(1)
		// throws IndexOutOfBoundsException.
		String[] patterns = regex.split("\\|");
		for (String pattern : patterns) {
			Pattern p = Pattern.compile(pattern);
			Matcher mather = p.matcher(url);
			if (mather.find()) {
				return mather.group(1);
			}
		}
		return ret;
	}

	/**
	 * 根据不同的监控方发送监测请求
	 * 
	 * @param context
	 * @param sdkMonitor
	 * @param clickTrackingUrl
	 * @param isClick
	 * @return
	 */
	public static boolean sendMonitorReq(Context context, String sdkMonitor,
			String clickTrackingUrl, boolean isClick) {
		if (TextUtils.isEmpty(clickTrackingUrl)) {
			return false;
		}
		if (sdkMonitor == null) {
			return true;// 非秒针admaster不需要监测
		}
		LogUtils.info("adlog: clickTrackingUrl sdkMonitor:" + sdkMonitor
				+ "---" + clickTrackingUrl);
		// A URL containing "admaster" is accepted when sdkMonitor names either provider, and no
		// request is sent here. A "miaozhen" URL needs "miaozhen" in sdkMonitor and triggers
		// MZMonitor.adTrack with sdkMonitor. Any other URL returns false.
		if (clickTrackingUrl.contains(ADMASTER)) {
			if (sdkMonitor.contains(ADMASTER) || sdkMonitor.contains(MIAOZHEN)) {
				return true;
			}
			return false;
		}
		if (clickTrackingUrl.contains(MIAOZHEN)) {
			if (sdkMonitor.contains(MIAOZHEN)) {
				MZMonitor.adTrack(context, sdkMonitor);
				return true;
			}
			return false;
		}
		return false;
	}

}
