/*
 * Builds query strings from string maps and fills a request map with fixed default parameters for
 * any keys the caller has not set.
 */
package com.ixraren.ottplayer.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UriHelper {
	/**
	 * Checks containsKey, so a key already mapped to null keeps its null.
	 */
	public static void addMissing(Map<String, String> map, String key, String value) {
		if (!map.containsKey(key))
			map.put(key, value);
	}
	
	public static String createUri(String host, String path, Map<String, String> params) {
		StringBuffer sb = new StringBuffer(host + path + "?");
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			if (sb.toString().endsWith(path + "?"))
				sb.append(entry.getKey() + "=" + entry.getValue());
			else 
				sb.append("&"+entry.getKey() + "=" + entry.getValue());
		}
		return sb.toString();
	}
	
	/**
	 * Builds the string through createUri with a dummy base and keeps what follows the first '?',
	 * so {a=1} gives "a=1". A null or empty map gives "".
	 */
	public static String join(Map<String, String> params) {
		String uri = "";
		if(params != null && params.size() != 0){
			uri = UriHelper.createUri("http://host/", "path", params);
			uri = uri.substring(uri.indexOf('?') + 1);
		}
		return uri;
	}
	
	public static Map<String, String> addMissing(Map<String, String> params) {
		UriHelper.addMissing(params, "platform", "atv");
		UriHelper.addMissing(params, "ver", "3");
		UriHelper.addMissing(params, "lang", "zh_CN");
		UriHelper.addMissing(params, "type", "ppbox.android");
		UriHelper.addMissing(params, "gslbversion", "2");
		UriHelper.addMissing(params, "virtual", "0");
		UriHelper.addMissing(params, "content", "need_drag");
		UriHelper.addMissing(params, "version", "2");
		return params;
	}
}
