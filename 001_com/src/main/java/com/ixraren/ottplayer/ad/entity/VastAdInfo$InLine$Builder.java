/*
 * Assembles a VastAdInfo$InLine by writing into the package-private fields of one instance made
 * when the builder is created. Every setter returns the builder so calls chain, and getInLine
 * returns that instance itself rather than a copy.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.List;

public class VastAdInfo$InLine$Builder implements Serializable {

	private static final long serialVersionUID = 8344672176382397085L;
	
	private VastAdInfo$InLine inLine = new VastAdInfo$InLine();

	public VastAdInfo$InLine getInLine() {
		return inLine;
	}
	public VastAdInfo$InLine$Builder setAdSystem(String adSystem) {
		inLine.adSystem = adSystem;
		return this;
	}
	public VastAdInfo$InLine$Builder setAdTitle(String adTitle) {
		inLine.adTitle = adTitle;
		return this;
	}
	public VastAdInfo$InLine$Builder setCreatives(List creatives) {
		inLine.creatives = creatives;
		return this;
	}
	public VastAdInfo$InLine$Builder setExtensions(List extensions) {
		inLine.extensions = extensions;
		return this;
	}
	/**
	 * impression holds one string and impressions holds a list, and each is set independently, so
	 * setting one leaves the other as it was.
	 */
	public VastAdInfo$InLine$Builder setImpression(String impression) {
		inLine.impression = impression;
		return this;
	}
	public VastAdInfo$InLine$Builder setImpressions(List impressions) {
		inLine.impressions = impressions;
		return this;
	}
}
