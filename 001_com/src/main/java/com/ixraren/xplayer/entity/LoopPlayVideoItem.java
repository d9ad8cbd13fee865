/*
 * Public-field record for one entry in a looping playback list.
 */
package com.ixraren.xplayer.entity;

public class LoopPlayVideoItem {
	public String title;
	public String bg;
	public int epg_id;
	/**
	 * 频道、视频、专辑 或专题房间唯一ID
	 */
	public int id;
	public int loopSeek;
	public int stationId;
	
	

}
