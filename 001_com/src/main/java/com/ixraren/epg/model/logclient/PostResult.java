/*
 * Immutable pair set once in the constructor; toString joins url and params directly, with no
 * separator.
 */
package com.ixraren.epg.model.logclient;

/**
 * A log to send by POST: the url and the body parameters.
 */
public class PostResult {
	private final String url;
	private final String params;

	public PostResult(String url, String params) {
		this.url = url;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public String getParams() {
		return params;
	}

	@Override
	public String toString() {
		return url + params;
	}
}
