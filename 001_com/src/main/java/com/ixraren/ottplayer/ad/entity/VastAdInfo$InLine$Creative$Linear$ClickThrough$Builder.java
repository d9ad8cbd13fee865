/*
 * Sets the single clickThroughUrl field of a ClickThrough created up front. The setter returns the
 * builder for chaining, and getClickThrough returns that same object.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$ClickThrough$Builder implements Serializable {

	private static final long serialVersionUID = 1201274972810305909L;
	
	private VastAdInfo$InLine$Creative$Linear$ClickThrough clickThrough = new VastAdInfo$InLine$Creative$Linear$ClickThrough();

	public VastAdInfo$InLine$Creative$Linear$ClickThrough getClickThrough() {
		return clickThrough;
	}

	public VastAdInfo$InLine$Creative$Linear$ClickThrough$Builder setClickThroughUrl(String clickThroughUrl) {
		clickThrough.clickThroughUrl = clickThroughUrl;
		return this;
	}

}
