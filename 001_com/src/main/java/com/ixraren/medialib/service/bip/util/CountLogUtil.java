/*
 * Turns a log's parameter map into a GET URL.
 */
package com.ixraren.medialib.service.bip.util;

import com.ixraren.medialib.service.bip.model.PlayerCountLog;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the upload URL of a play-count log.
 */
public class CountLogUtil {

	/**
	 * CountLogConstant.HOST with the log's parameters as its query.
	 */
	public static String generateURL(PlayerCountLog log) {
		StringBuilder sb = new StringBuilder(CountLogConstant.HOST);
		// '?' goes before the first parameter and '&' before each later one; an empty map gives
		// HOST alone. For example, {appname=a b} gives HOST?appname=a+b, since URLEncoder turns a
		// space into '+'.
		char sep = '?';
		for (Map.Entry<String, String> entry : log.getMetaData().entrySet()) {
			sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			sep = '&';
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
