/*
 * Holds one VodChannelInfo list; the setter stores the given list, not a copy, and the field
 * starts null.
 */
package com.ixraren.epg.play;

import com.ixraren.epg.epg.list.VodChannelInfo;

import java.util.ArrayList;

/**
 * Programs of a carousel loop list.
 */
public class PlaySimilarListObj {
	private ArrayList<VodChannelInfo> list;

	public ArrayList<VodChannelInfo> getList() {
		return list;
	}

	public void setList(ArrayList<VodChannelInfo> list) {
		this.list = list;
	}
}
