/*
 * Base of the generators DataLog uses. It keeps the source and offers appendUrlParam for building
 * query strings; subclasses decide how log urls, count urls and POST bodies are laid out.
 */
package com.ixraren.epg.model.logclient;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Turns log fields into the request of a log source.
 */
abstract class LogUrlGenerator {
	private final DataLogSource source;

	LogUrlGenerator(DataLogSource source) {
		this.source = source;
	}

	public DataLogSource getLogSource() {
		return source;
	}

	/** Appends "key=value&" for each entry, values URL-encoded; null entries are skipped. */
	protected void appendUrlParam(StringBuilder sb, Map.Entry<String, String>[] data) {
		// The array itself must not be null, or the loop throws. Entries with a null key are
		// skipped and a null value is sent as empty. For example, ("q","a&b") appends "q=a%26b&",
		// leaving a trailing "&" for the caller.
		for (Map.Entry<String, String> e : data) {
			if (e == null || e.getKey() == null) {
				continue;
			}
			String value = e.getValue() == null ? "" : e.getValue();
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (java.io.UnsupportedEncodingException ignored) {
				// UTF-8 is always there
			}
			sb.append(e.getKey()).append('=').append(value).append('&');
		}
	}

	public abstract String getCountLogUrl(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData);

	public abstract PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData,
			boolean isGzipData, Object... objs);

	public abstract String getLogUrl(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData, Object... objs);

	public abstract PostResult getPostResult(Map.Entry<String, String>[] logData, Map.Entry<String, String>[] extraData,
			Object... objs);
}
