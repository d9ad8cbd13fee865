/*
 * Package code fills the fields, and Wrapper$Builder does so for the Wrapper subclass. The getters
 * return the fields unchanged: each list comes back as the stored object, or null when it was
 * never set.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The InLine part of a VAST ad: the ad itself, with its impressions, creatives and extensions.
 */
public class VastAdInfo$InLine implements Serializable {
	private static final long serialVersionUID = 1L;
	String adSystem;
	String adTitle;
	/**
	 * A single string kept alongside the impressions list; neither is derived from the other here.
	 */
	String impression;
	List<String> impressions;
	List<VastAdInfo$InLine$Creative> creatives;
	List<VastAdInfo$InLine$Creative$Linear$Extension> extensions;

	VastAdInfo$InLine() {
	}

	public String getAdSystem() {
		return adSystem;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getImpression() {
		return impression;
	}

	public List<String> getImpressions() {
		return impressions;
	}

	public List<VastAdInfo$InLine$Creative> getCreatives() {
		return creatives;
	}

	public List<VastAdInfo$InLine$Creative$Linear$Extension> getExtensions() {
		return extensions;
	}
}
