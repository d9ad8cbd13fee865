package com.ixraren.epg.model.logclient;

import java.util.Map;

/**
 * Builds the requests of one log source. Only the plain generator is part of this code, so the
 * count url and POST results are null (callers skip sending them).
 */
public class DataLog {
	private final LogUrlGenerator generator;

	public DataLog(DataLogSource source) {
		generator = new PlainLogUrlGenerator(source);
	}

	public String getLogUrl(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData, Object... objs) {
		return generator.getLogUrl(logData, extraData, objs);
	}

	public String getCountLogUrl(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData) {
		return generator.getCountLogUrl(logData, extraData);
	}

	public PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData,
			boolean isGzipData, Object... objs) {
		return generator.getPostResult(logData, extraData, isGzipData, objs);
	}

	public PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData, Object... objs) {
		return generator.getPostResult(logData, extraData, objs);
	}
}
