/*
 * Serializable holder for the point list that PlayObj searches by type for its head and tail
 * times; the list is null until set.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * The marked points of a video.
 */
public class Point implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PointItem> itemList;

	public List<PointItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<PointItem> itemList) {
		this.itemList = itemList;
	}
}
