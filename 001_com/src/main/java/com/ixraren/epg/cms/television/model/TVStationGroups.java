/*
 * Serializable bean for the API answer: code and message as sent, and data holding the groups. The
 * setter keeps the given list itself, and toString prints code, message and every group's
 * toString, nested down to the stations.
 */
package com.ixraren.epg.cms.television.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the TV station group api: code, message and the groups.
 */
public class TVStationGroups implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String message;
	private List<TVStationGroup> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<TVStationGroup> getData() {
		return data;
	}

	public void setData(List<TVStationGroup> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TVStationGroups [code=" + code + ", message=" + message + ", data=" + data + "]";
	}
}
