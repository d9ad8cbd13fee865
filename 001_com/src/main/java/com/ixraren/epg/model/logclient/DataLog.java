/*
 * Delegates every call to one PlainLogUrlGenerator made for the given source, so a DataLog always
 * builds requests for that single source. logData and extraData pass through unchanged. The
 * overloads with and without isGzipData map to the generator's matching methods, and objs is
 * passed on as given.
 */
package com.ixraren.epg.model.logclient;

import java.util.Map;

/**
 * Builds the requests of one log source through the plain generator: log and count urls, and
 * POST results (base url + parameters).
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
