/*
 * Builds a VastAdInfo by writing into one instance made with the builder; each setter returns the
 * builder for chaining, and getAd returns that same instance.
 */
package com.ixraren.ottplayer.ad.entity;

import com.ixraren.protocols.utils.LogUtils;

import java.io.Serializable;

public class VastAdInfo$Builder implements Serializable {

	private static final long serialVersionUID = -905726772460791580L;
	
	private VastAdInfo ad = new VastAdInfo();
	
	public VastAdInfo getAd() {
		return ad;
	}
	
	public VastAdInfo$Builder setId(String id) {
		ad.id = id;
		// Logs the new id under the tag sendAdTrackingEvent each time it is set.
		LogUtils.d("sendAdTrackingEvent",ad.id);
		return this;
	}
	public VastAdInfo$Builder setInLine(VastAdInfo$InLine inLine) {
		ad.inLine = inLine;
		return this;
	}
	public VastAdInfo$Builder setWrapper(VastAdInfo$InLine$Creative$Linear$Wrapper wrapper) {
		ad.wrapper = wrapper;
		return this;
	}

	public VastAdInfo$Builder setOrder(int order) {
		ad.order = order;
		return this;
	}

}
