/*
 * Plain holder of one stored row; unlike the history entry, it is not Serializable.
 */
package com.ixraren.epg.db.store;

/**
 * A program the user stored (favourite).
 */
public class StoreChannelInfo {
	public int id;
	public int vid;
	public String title;
	public String imgurl;
	public String sloturl;
	public long ctime;
	public int type;
}
