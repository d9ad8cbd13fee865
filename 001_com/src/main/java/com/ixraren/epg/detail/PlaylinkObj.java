/*
 * Holds one playable link, built from the id, title, sloturl, date and createTime attributes of a
 * playlink2 element. It reports itself as not virtual, and a non-empty list of these makes a
 * VodDetailObj non-virtual.
 */
package com.ixraren.epg.detail;

import java.io.Serializable;

public class PlaylinkObj extends Video implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String sloturl;
	/**
	 * duration and durationSecond are set independently; nothing in this class derives one from
	 * the other.
	 */
	private int duration;
	private int durationSecond;
	private String date;
	/**
	 * 片源创建时间
	 */
	private String createTime;
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getDuration() {
		return duration;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getDurationSecond() {
		return durationSecond;
	}
	public void setDurationSecond(int durationSecond) {
		this.durationSecond = durationSecond;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getId() {
		return this.id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getSloturl() {
		return sloturl;
	}

	@Override
	public boolean isVirtual() {
		return false;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSloturl(String sloturl) {
		this.sloturl = sloturl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
