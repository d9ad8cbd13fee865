/*
 * Holds one click-through URL. The field and constructor are package-private and there is no
 * setter, so only code in this package fills it.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$ClickThrough implements Serializable {
	
	private static final long serialVersionUID = -564346368391647543L;
	
	String clickThroughUrl;

	VastAdInfo$InLine$Creative$Linear$ClickThrough(){}

	public String getClickThroughUrl() {
		return clickThroughUrl;
	}

}
