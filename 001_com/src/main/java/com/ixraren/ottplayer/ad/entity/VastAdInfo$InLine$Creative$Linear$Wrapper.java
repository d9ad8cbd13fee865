/*
 * Reuses every InLine field and getter and adds one string. Only code in this package can create
 * it, because the constructor is package-private.
 */
package com.ixraren.ottplayer.ad.entity;

/**
 * The Wrapper part of a VAST ad: like InLine, plus the URL of the third-party VAST it wraps.
 */
public class VastAdInfo$InLine$Creative$Linear$Wrapper extends VastAdInfo$InLine {
	private static final long serialVersionUID = 1L;
	String vastAdTagUri;

	VastAdInfo$InLine$Creative$Linear$Wrapper() {
	}

	public String getVastAdTagUri() {
		return vastAdTagUri;
	}
}
