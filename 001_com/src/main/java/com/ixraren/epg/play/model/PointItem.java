package com.ixraren.epg.play.model;

import java.io.Serializable;

/**
 * A marked point of a video (head, tail or highlight) at a time in seconds.
 */
public class PointItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private int time;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
