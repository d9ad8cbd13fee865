package com.ixraren.epg.model.logclient;

import java.util.Map;

/**
 * Builds plain GET URLs only; the count URL and the POST variants return null here.
 */
class PlainLogUrlGenerator extends LogUrlGenerator {
	
	public PlainLogUrlGenerator(DataLogSource source) {
		super(source);
	}

	@Override
	public String getCountLogUrl(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData) {
		return null;
	}

	@Override
	public PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData,
			boolean isGzipData, Object... objs) {
		return null;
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
		
		// appendUrlParam can leave a trailing '&' after the last pair; dropping it keeps the query
		// clean. When both arrays are null or empty, the bare base URL comes back.
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&') {
			sb.deleteCharAt(sb.length() - 1);
		}
		
	    return getLogSource().getBaseUrl() + sb.toString();
	}

	@Override
	public PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData, Object... objs) {
		return null;
	}

}
