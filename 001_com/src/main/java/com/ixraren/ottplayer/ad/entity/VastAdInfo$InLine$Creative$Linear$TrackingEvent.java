/*
 * Pairs a tracking event name with a URL. The event name has no setter, but setTracking lets
 * outside code replace the URL.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$TrackingEvent implements Serializable {
	
	private static final long serialVersionUID = 1564442104637279051L;

	/**
	 * These constants name event values. The builder's setEvent accepts any string, so a value
	 * outside this set is stored as it is.
	 */
	public static final String START = "start";
	public static final String FIRST_QUARTILE = "firstQuartile";
	public static final String MID_POINT = "midpoint";
	public static final String THIRD_QUARTILE = "thirdQuartile";
	public static final String COMPLETE = "complete";
	public static final String CLICK = "click";
	
	String event;
	String tracking;

	VastAdInfo$InLine$Creative$Linear$TrackingEvent(){}

	public String getEvent() {
		return event;
	}
	public String getTracking() {
		return tracking;
	}

	public void setTracking(String tracking) {
		this.tracking = tracking;
	}

}
