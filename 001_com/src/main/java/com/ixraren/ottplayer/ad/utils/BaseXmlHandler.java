/*
 * Provides a base for SAX handlers, since it extends DefaultHandler, that parse ad XML. Each
 * instance carries an input param, a result object for the subclass to fill, a base URL, optional
 * headers, a timeout and the raw XML text. context and releaseChannel are static, so one call to
 * setContextAndReleaseChannel sets them for every handler in the process. checkData returns 0
 * unless it is overridden.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraren.ottplayer.ad.statistics.DACWatch;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXmlHandler extends DefaultHandler {
	protected static final String TAG = "BaseXmlHandler";
	protected DACWatch dacWatch = new DACWatch();
	protected Object param;
	protected Object result;
	protected String baseUrl;
	protected Bundle headers;
	protected int httpTimeout;

	public static final int CONNECTION_TIMEOUT = 30 * 1000;
	public static final int READ_TIMEOUT = 30 * 1000;
	protected String mRawXML;
	public static Context context;
	public static String releaseChannel;

	public BaseXmlHandler(Object param) {
		this.param = param;
	}

	private String replaceNull(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}

	public static void setContextAndReleaseChannel(Context context, String releaseChannel) {
		BaseXmlHandler.context = context;
		BaseXmlHandler.releaseChannel = releaseChannel;
	}

	protected String addHttpIfIp(String url) {
		if (url == null) {
			url = "";
		} else if (!url.startsWith("http://")) {
			url = "http://" + url;
		}
		return url;
	}

	public String genUrl() {
		return this.baseUrl;
	}

	public Object getParam() {
		return this.param;
	}

	public String getRawXML() {
		return mRawXML;
	}

	public Object getResult() {
		return this.result;
	}

	protected int checkData(Object obj) {
		return 0;
	}

	public void setParam(Object obj) {
		this.param = obj;
	}
}
