/*
 * Holds one iframe resource URL. The field and constructor are package-private and no setter
 * exists, so only code in this package can set it.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$IFrameResource implements Serializable {
	
	private static final long serialVersionUID = 2326858696599181283L;
	
	String iFrameResourceUrl;

	VastAdInfo$InLine$Creative$Linear$IFrameResource(){}

	public String getIFrameResourceUrl() {
		return iFrameResourceUrl;
	}

}
