package com.ixraren.epg.play.model;

import java.io.Serializable;

/**
 * Start and end of a live program.
 */
public class LiveObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String start;
	private String end;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
