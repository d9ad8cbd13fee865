/*
 * Creates one TrackingEvent up front and fills its event name and tracking URL. Both setters
 * return the builder for chaining, and getTrackingEvent returns the same instance rather than a
 * copy.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder implements Serializable {

	private static final long serialVersionUID = 7028826735682707802L;

	private VastAdInfo$InLine$Creative$Linear$TrackingEvent trackingEvent = new VastAdInfo$InLine$Creative$Linear$TrackingEvent();
	
	public VastAdInfo$InLine$Creative$Linear$TrackingEvent getTrackingEvent() {
		return trackingEvent;
	}

	public VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder setEvent(String event) {
		trackingEvent.event = event;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder setTracking(String tracking) {
		trackingEvent.tracking = tracking;
		return this;
	}

}
