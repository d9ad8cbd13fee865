/*
 * Collects the parts of a linear creative into one VastAdInfo$InLine$Creative$Linear made when the
 * builder is created: media files, tracking events, click lists, extensions, duration and the
 * iframe resource. Each setter stores its argument as given and returns the builder, so calls can
 * be chained and the result read through getLinear.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.List;

public class VastAdInfo$InLine$Creative$Linear$Builder implements Serializable {
	
	private static final long serialVersionUID = 6347180024470497864L;
	
	private VastAdInfo$InLine$Creative$Linear linear = new VastAdInfo$InLine$Creative$Linear();

	public VastAdInfo$InLine$Creative$Linear getLinear() {
		return linear;
	}

	/**
	 * The list arguments are raw List types, so no element type is checked here. Each list is
	 * stored by reference, and changes the caller makes to it later show through the Linear.
	 */
	public VastAdInfo$InLine$Creative$Linear$Builder setClickTrackings(List clickTrackings) {
		this.linear.clickTrackings = clickTrackings;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$Builder setCreativeExtensions(List creativeExtensions) {
		this.linear.creativeExtensions = creativeExtensions;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$Builder setDuration(String duration) {
		this.linear.duration = duration;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$Builder setIFrameResource(VastAdInfo$InLine$Creative$Linear$IFrameResource iFrameResource) {
		this.linear.iFrameResource = iFrameResource;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$Builder setMediaFiles(List mediaFiles) {
		this.linear.mediaFiles = mediaFiles;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$Builder setTrackingEvents(List trackingEvents) {
		this.linear.trackingEvents = trackingEvents;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$Builder setVideoClicks(List videoClicks) {
		this.linear.videoClicks = videoClicks;
		return this;
	}
}
