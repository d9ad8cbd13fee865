/*
 * Thread that reports an ad statistic. run() appends the statKind suffix, replaces a "[@mac]"
 * marker with the MD5 of the device MAC, and sends a GET through HttpUtils.httpGetForAD. Start it
 * as a thread; errors are logged and not rethrown.
 */
package com.zalnera.android.ad;

import android.content.Context;
import android.webkit.URLUtil;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;

public class SendStat extends Thread {
	private static final String tag = "SendStat";

	/**
	 * These suffixes are passed as statKind and appended as is, so they assume the url already has
	 * a query string.
	 */
	public static final String STAT_BEGIN = "&act=0"; // 请求的广告排期开始

	public static final String STAT_END = "&act=1";

	public static final String STAT_CLOSE = "&act=2"; // 关闭

	private Context context;

	private String url;

	private String statKind;

	public SendStat(Context context, String url, String statKind) {
		this.context = context;
		this.url = url;
		this.statKind = statKind;
	}

	public String replaceMac(String url, Context context) {
		String mark = "[@mac]";

		// Only the first marker is replaced: "a[@mac]b" becomes "a", then the MD5 value, then "b".
		if (url.contains(mark)) {
			int start = url.indexOf(mark);
			int end = start + mark.length();
			String first = url.substring(0, start);
			String second = url.substring(end);

			String mac = NetworkUtils.getMacAddress(context);
			// mac的值要求为md5
			mac = MD5.MD5_32(mac);
			url = new StringBuffer(first).append(mac).append(second)
					.toString();
		}

		return url;
	}

	@Override
	public void run() {
		if (url != null && URLUtil.isValidUrl(url)) {
			try {
				// The URL is validated before the suffix is added, and the field is overwritten
				// with the final URL that gets sent.
				url = url + statKind;
				// 大广告mac检测
				url = replaceMac(url, context);

				LogUtils.error(url);
				HttpUtils.httpGetForAD(context, url, true);
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
		}
	}
}
