/*
 * Serializable page holder; Channels may be null, and the counts stay 0 unless set.
 */
package com.ixraren.epg.epg.list;

import java.util.ArrayList;

/**
 * One page of a vod list: the programs and the list's counts.
 */
public class VodListInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int ChannelCount;
	public int PageCount;
	public ArrayList<VodChannelInfo> Channels;
}
