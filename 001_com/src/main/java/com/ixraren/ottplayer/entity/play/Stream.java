/*
 * Serializable playback stream bean holding delay, interval and jump as strings, an integer cft
 * and a list of FileItem entries. Fields are public and also exposed through getters and setters,
 * so both paths read and change the same state.
 */
package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;
import java.util.List;

/**
 * 码流对象
 * 
 *
 */
public class Stream implements Serializable {

	private static final long serialVersionUID = 1L;
	public String delay;
	public String interval;
	public String jump;
	public int cft;
	public List<FileItem> itemList;

	public Stream() {
		super();
	}

	public int getCft() {
		return cft;
	}

	public String getDelay() {
		return delay;
	}

	public String getInterval() {
		return interval;
	}

	public List<FileItem> getItemList() {
		return itemList;
	}

	public String getJump() {
		return jump;
	}

	public void setCft(int cft) {
		this.cft = cft;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setItemList(List<FileItem> itemList) {
		this.itemList = itemList;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	@Override
	public String toString() {
		return "Stream [delay=" + delay + ", interval=" + interval + ", jump="
				+ jump + ", cft=" + cft + ", itemList=" + itemList + "]";
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getItemList and toString.
	 */
	public Stream(String delay, String interval, String jump, int cft,
			List<FileItem> itemList) {
		super();
		this.delay = delay;
		this.interval = interval;
		this.jump = jump;
		this.cft = cft;
		this.itemList = itemList;
	}

}
