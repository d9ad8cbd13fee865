/*
 * Each constant fixes its base url when it is created. The key can change and is shared by every
 * user of that constant, because each enum constant is a single instance. setKey turns null into
 * an empty string, so getKey never returns null.
 */
package com.ixraren.epg.model.logclient;

/**
 * The log services a DataLog sends to: base url of each, and the key its signed logs use (set by
 * the deployment; the services' own keys are not part of this code).
 */
public enum DataLogSource {
	Box("http://bip.cdn-partner.example/1.html?"),
	BoxCount("http://bip.cdn-partner.example/count.html?"),
	SearchAction("http://bip.cdn-partner.example/search.html?"),
	RecommendAction("http://bip.cdn-partner.example/recommend.html?"),
	UserAction("http://bip.cdn-partner.example/useraction.html?");

	private final String baseUrl;
	private String key = "";

	DataLogSource(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key == null ? "" : key;
	}
}
