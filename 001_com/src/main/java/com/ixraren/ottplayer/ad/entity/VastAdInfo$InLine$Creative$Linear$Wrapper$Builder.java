/*
 * Creates one Wrapper when the builder is made. Chained setters write the Wrapper's
 * package-private fields directly and return the builder each time. getWrapper hands out that same
 * instance, so setters called afterwards still change a Wrapper already returned. Nothing is
 * validated, and unset fields stay null.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Fills a single Wrapper in place, the way VastAdInfo$InLine$Builder fills an InLine.
 */
public class VastAdInfo$InLine$Creative$Linear$Wrapper$Builder implements Serializable {
	private static final long serialVersionUID = 1L;

	private VastAdInfo$InLine$Creative$Linear$Wrapper wrapper = new VastAdInfo$InLine$Creative$Linear$Wrapper();

	public VastAdInfo$InLine$Creative$Linear$Wrapper getWrapper() {
		return wrapper;
	}

	public VastAdInfo$InLine$Creative$Linear$Wrapper$Builder setAdSystem(String adSystem) {
		wrapper.adSystem = adSystem;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$Wrapper$Builder setVastAdTagUri(String vastAdTagUri) {
		wrapper.vastAdTagUri = vastAdTagUri;
		return this;
	}

	/**
	 * The raw List is stored as given, not copied, with no element check. It must hold the element
	 * type the Wrapper's field declares, and later changes to the list show in the Wrapper.
	 */
	public VastAdInfo$InLine$Creative$Linear$Wrapper$Builder setImpressions(List impressions) {
		wrapper.impressions = impressions;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$Wrapper$Builder setCreatives(List creatives) {
		wrapper.creatives = creatives;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$Wrapper$Builder setExtensions(List extensions) {
		wrapper.extensions = extensions;
		return this;
	}
}
