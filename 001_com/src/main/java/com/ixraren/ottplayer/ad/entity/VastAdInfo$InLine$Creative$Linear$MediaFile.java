/*
 * Describes one media file of a linear creative. type and url are public fields, so code can read
 * or set them without going through the getters.
 */
package com.ixraren.ottplayer.ad.entity;

import com.ixraren.protocols.utils.DnsUtil;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$MediaFile implements Serializable {
	
	private static final long serialVersionUID = -5364141951329799370L;
	
	String delivery;
	int height;
	String id;
	boolean maintainAspectRatio;
	public String type;
	public String url;
	int width;

	VastAdInfo$InLine$Creative$Linear$MediaFile(){}

	public String getDelivery() {
		return delivery;
	}

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public boolean getMaintainAspectRatio() {
		return maintainAspectRatio;
	}

	public String getType() {
		return type;
	}

	/**
	 * Unless VastAdInfo.CIBN_API is true, each call passes url through
	 * DnsUtil.ChangeUrl_zalnera_cn and stores the result back into the field. The field therefore
	 * changes on read, and the call runs again on every later read.
	 */
	public String getUrl() {
		if(!VastAdInfo.CIBN_API) {
			url = DnsUtil.ChangeUrl_zalnera_cn(url);
		}
		return url;
	}

	public int getWidth() {
		return width;
	}

}
