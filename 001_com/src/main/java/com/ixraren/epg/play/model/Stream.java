/*
 * Holds the live part of a channel; PlayObj takes its item list over the file's whenever that list
 * is non-empty.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * The live stream: its delay, refresh interval, current definition (cft) and items.
 */
public class Stream implements Serializable {
	private static final long serialVersionUID = 1L;
	public String delay;
	public String interval;
	public int cft;
	private List<FileItem> itemList;

	public List<FileItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<FileItem> itemList) {
		this.itemList = itemList;
	}
}
