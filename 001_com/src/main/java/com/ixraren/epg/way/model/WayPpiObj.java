/*
 * Read-only holder whose fields are filled through reflection, as Gson does, since it has no
 * setters; isErrorIdSuccess is its only logic.
 */
package com.ixraren.epg.way.model;

import java.io.Serializable;

/**
 * Answer of the Way ppi api (Gson): the box's ppi, local code and user type; errorId 0 is success.
 */
public class WayPpiObj implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1, so an answer that lacks errorId reads as a failure, not a success.
	 */
	private int errorId = -1;
	private String ppi;
	private int localcode;
	private int usertype;

	public boolean isErrorIdSuccess() {
		return errorId == 0;
	}

	public String getPpi() {
		return ppi;
	}

	public int getLocalcode() {
		return localcode;
	}

	public int getUsertype() {
		return usertype;
	}

	@Override
	public String toString() {
		return "WayPpiObj [errorId=" + errorId + ", ppi=" + ppi + ", localcode=" + localcode + ", usertype=" + usertype + "]";
	}
}
