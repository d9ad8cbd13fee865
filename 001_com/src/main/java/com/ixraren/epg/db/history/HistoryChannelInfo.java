/*
 * Serializable holder of one history row; playposition and duration are ints and ctime is a long,
 * stored as set with no unit checks here.
 */
package com.ixraren.epg.db.history;

/**
 * A watched program kept in the history tables.
 */
public class HistoryChannelInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int channelid;
	public String title;
	public String imgurl;
	public String sloturl;
	public int vid;
	public String subtitle;
	public int playposition;
	public long ctime;
	public String siteid;
	public int type;
	public boolean isVip;
	public int duration;
}
