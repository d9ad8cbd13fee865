/*
 * Serializable with a fixed serialVersionUID of 1, so it can be passed or stored whole; numeric
 * fields stay 0 and strings stay null until set.
 */
package com.ixraren.epg.epg.list;

/**
 * A program of a vod list or recommendation.
 */
public class VodChannelInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int vid;
	public String title;
	public int type;
	public String imgurl;
	public String bigImg;
	public String actors;
	public String directors;
	public boolean isVip;
	public String mark;
	public String totalState;
	public int vsValue;
	public String vsTitle;
	public String year;
	public String area;
	public int duration;
	public String sloturl;
}
