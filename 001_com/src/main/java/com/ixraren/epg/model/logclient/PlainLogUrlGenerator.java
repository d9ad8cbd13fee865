/*
 * Turns the source's base URL plus the key/value entries into one flat string, log pairs first and
 * extra pairs after. The count URL reuses the same builder. The gzip-flag POST variant ignores the
 * flag and delegates to the plain one, which gets its body by cutting the base URL off the front
 * of the full URL.
 */
package com.ixraren.epg.model.logclient;

import java.util.Map;

/**
 * Builds plain URLs: the count URL is the log URL of its source, a POST result is the base URL
 * with the parameters as its body.
 */
class PlainLogUrlGenerator extends LogUrlGenerator {
	
	public PlainLogUrlGenerator(DataLogSource source) {
		super(source);
	}

	@Override
	public String getCountLogUrl(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData) {
		return getLogUrl(logData, extraData);
	}

	@Override
	public PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData,
			boolean isGzipData, Object... objs) {
		return getPostResult(logData, extraData, objs);
	}

	@Override
	public String getLogUrl(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData, Object... objs) {
		StringBuilder sb = new StringBuilder();
		if (logData != null) {
			appendUrlParam(sb, logData);
		}
		
		if (extraData != null) {
			appendUrlParam(sb, extraData);
		}
		
		// Removes at most one trailing '&' so the string does not end on a separator; with no
		// entries the builder stays empty and the result is just the base URL.
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&') {
			sb.deleteCharAt(sb.length() - 1);
		}
		
	    return getLogSource().getBaseUrl() + sb.toString();
	}

	@Override
	public PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData, Object... objs) {
		String base = getLogSource().getBaseUrl();
		// This relies on getLogUrl always starting with getBaseUrl(); e.g. a base of length 10
		// followed by "a=1&b=2" gives a body of "a=1&b=2".
		return new PostResult(base, getLogUrl(logData, extraData).substring(base.length()));
	}

}
