/*
 * Creates one IFrameResource up front and sets its single URL field. The setter returns the
 * builder so calls chain, and getIFrameResource returns that same instance, which later setter
 * calls still change.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$IFrameResource$Builder implements Serializable {

	private static final long serialVersionUID = -6917484162404650209L;
	
	private VastAdInfo$InLine$Creative$Linear$IFrameResource iFrameResource = new VastAdInfo$InLine$Creative$Linear$IFrameResource();

	public VastAdInfo$InLine$Creative$Linear$IFrameResource getIFrameResource() {
		return iFrameResource;
	}

	public VastAdInfo$InLine$Creative$Linear$IFrameResource$Builder setIFrameResourceUrl(String iFrameResourceUrl) {
		iFrameResource.iFrameResourceUrl = iFrameResourceUrl;
		return this;
	}

}
