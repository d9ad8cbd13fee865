/*
 * Wraps one VodChannelInfo list; the setter keeps the given list, not a copy, and the field starts
 * null.
 */
package com.ixraren.epg.detail;

import com.ixraren.epg.epg.list.VodChannelInfo;

import java.util.ArrayList;

/**
 * Programs similar to a detail's program.
 */
public class VodSimilarListObj {
	private ArrayList<VodChannelInfo> list;

	public ArrayList<VodChannelInfo> getList() {
		return list;
	}

	public void setList(ArrayList<VodChannelInfo> list) {
		this.list = list;
	}
}
