/*
 * Plain holder of a list program's fields; unlike VodChannelInfo, it is not Serializable and has
 * no VIP flag.
 */
package com.ixraren.epg.epg.list;

/**
 * Details of a program of a vod list.
 */
public class ListChannelInfo {
	public int vid;
	public String title;
	public int type;
	public String imgurl;
	public String directors;
	public String actors;
	public String year;
	public String area;
	public String introduce;
	public String totalState;
	public int vsValue;
	public String vsTitle;
}
