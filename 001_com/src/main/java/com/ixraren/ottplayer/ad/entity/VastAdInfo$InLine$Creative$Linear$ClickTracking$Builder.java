/*
 * Creates one ClickTracking when the builder is made and fills its clickTrackingUrl. The setter
 * returns the builder so calls chain, and getClickTracking returns the same instance rather than a
 * copy.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$ClickTracking$Builder implements Serializable {

	private static final long serialVersionUID = 1201274972810305909L;
	
	private VastAdInfo$InLine$Creative$Linear$ClickTracking clickTracking = new VastAdInfo$InLine$Creative$Linear$ClickTracking();

	public VastAdInfo$InLine$Creative$Linear$ClickTracking getClickTracking() {
		return clickTracking;
	}

	public VastAdInfo$InLine$Creative$Linear$ClickTracking$Builder setClickTrackingUrl(String clickTrackingUrl) {
		clickTracking.clickTrackingUrl = clickTrackingUrl;
		return this;
	}

}
