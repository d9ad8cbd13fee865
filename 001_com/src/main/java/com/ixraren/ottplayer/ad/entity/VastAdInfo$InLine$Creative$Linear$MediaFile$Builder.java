/*
 * Assembles one MediaFile from its attributes. Each setter writes a field of the instance made
 * with the builder and returns the builder for chaining, and getMediaFile returns that instance.
 * Nothing is validated here, so empty strings or zero sizes pass through as given.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;

public class VastAdInfo$InLine$Creative$Linear$MediaFile$Builder implements Serializable {

	private static final long serialVersionUID = 5399793826181093909L;
	
	private VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = new VastAdInfo$InLine$Creative$Linear$MediaFile();

	public VastAdInfo$InLine$Creative$Linear$MediaFile getMediaFile() {
		return mediaFile;
	}

	public VastAdInfo$InLine$Creative$Linear$MediaFile$Builder setDelivery(String delivery) {
		mediaFile.delivery = delivery;
		return this;
	}

	/**
	 * height and width are stored as ints with no range check. An unset dimension stays 0, and
	 * maintainAspectRatio stays false unless it is set.
	 */
	public VastAdInfo$InLine$Creative$Linear$MediaFile$Builder setHeight(int height) {
		mediaFile.height = height;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$MediaFile$Builder setId(String id) {
		mediaFile.id = id;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$MediaFile$Builder setMaintainAspectRatio(boolean maintainAspectRatio) {
		mediaFile.maintainAspectRatio = maintainAspectRatio;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$MediaFile$Builder setType(String type) {
		mediaFile.type = type;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$MediaFile$Builder setUrl(String url) {
		mediaFile.url = url;
		return this;
	}

	public VastAdInfo$InLine$Creative$Linear$MediaFile$Builder setWidth(int width) {
		mediaFile.width = width;
		return this;
	}

}
