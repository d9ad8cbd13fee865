/*
 * A read-only view of a linear creative. The fields are package-private and set by code in this
 * package. Each getter returns the stored object itself, so a list that was never set comes back
 * null rather than empty, and changing a returned list changes the creative.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The linear creative of a VAST ad: duration, media files, tracking, clicks and extensions.
 */
public class VastAdInfo$InLine$Creative$Linear implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text; nothing here parses it into a number.
	 */
	String duration;
	List<VastAdInfo$InLine$Creative$Linear$MediaFile> mediaFiles;
	List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents;
	List<VastAdInfo$InLine$Creative$Linear$ClickThrough> videoClicks;
	List<VastAdInfo$InLine$Creative$Linear$ClickTracking> clickTrackings;
	List<VastAdInfo$InLine$Creative$Linear$CreativeExtension> creativeExtensions;
	VastAdInfo$InLine$Creative$Linear$IFrameResource iFrameResource;

	/**
	 * Package-private, so only this package creates instances.
	 */
	VastAdInfo$InLine$Creative$Linear() {
	}

	public String getDuration() {
		return duration;
	}

	public List<VastAdInfo$InLine$Creative$Linear$MediaFile> getMediaFiles() {
		return mediaFiles;
	}

	public List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> getTrackingEvents() {
		return trackingEvents;
	}

	public List<VastAdInfo$InLine$Creative$Linear$ClickThrough> getVideoClicks() {
		return videoClicks;
	}

	public List<VastAdInfo$InLine$Creative$Linear$ClickTracking> getClickTrackings() {
		return clickTrackings;
	}

	public List<VastAdInfo$InLine$Creative$Linear$CreativeExtension> getCreativeExtensions() {
		return creativeExtensions;
	}

	public VastAdInfo$InLine$Creative$Linear$IFrameResource getIFrameResource() {
		return iFrameResource;
	}
}
