/*
 * Builds an Apache DefaultHttpClient with connect and socket timeouts and the browser-compatible
 * cookie policy. It then hands the context, uri and request to CookieUtils.getCookie before
 * returning the client. The caller then executes httpget with that client. The class has only
 * static methods and a private constructor.
 */
package com.zalnera.android.ad;

import android.content.Context;

import com.zalnera.android.network.CookieUtils;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestUtil {

	private HttpRequestUtil() {
	}

	public static DefaultHttpClient getHttpClient(Context context, String uri,
			HttpGet httpget) {
		HttpParams params = new BasicHttpParams();
		// Fixed 30-second limits, in milliseconds, for both connecting and waiting on response
		// data.
		int CONNECTION_TIMEOUT = 30 * 1000;
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);// 连接
		int SO_TIMEOUT = 30 * 1000;
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);// 响应
		DefaultHttpClient httpclient = new DefaultHttpClient(params);
		httpclient.getParams().setParameter("http.protocol.cookie-policy",
				CookiePolicy.BROWSER_COMPATIBILITY);
		// Runs after the client is configured, so the request has passed through CookieUtils
		// before the caller executes it.
		CookieUtils.getCookie(context, uri, httpget);
		return httpclient;
	}

	public static DefaultHttpClient getHttpClient(Context context, String uri,
			HttpGet httpget, int timeout) {
		HttpParams params = new BasicHttpParams();
		// timeout is in seconds and is multiplied by 1000. For example, 10 gives 10000 ms;
		// HttpClient treats 0 as no timeout.
		HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);// 连接
		HttpConnectionParams.setSoTimeout(params, timeout * 1000);// 响应
		DefaultHttpClient httpclient = new DefaultHttpClient(params);
		httpclient.getParams().setParameter("http.protocol.cookie-policy",
				CookiePolicy.BROWSER_COMPATIBILITY);
		CookieUtils.getCookie(context, uri, httpget);
		return httpclient;
	}
}
