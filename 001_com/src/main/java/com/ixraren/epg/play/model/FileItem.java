/*
 * Serializable record of one file entry: a bitrate kept as text, ft, rid, pixel width and height,
 * and a vip value kept as an int rather than a boolean.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;

public class FileItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String bitrate;
	private int ft;
	private String rid;
	private int width;
	private int height;
	/**
	 * A plain int, so whatever reads it decides which values mean VIP.
	 */
	private int vip;

	
	public FileItem(){}
	/**
	 * The argument order is bitrate, ft, rid, width, height, vip. Width and height are both int,
	 * so swapping them still compiles.
	 */
	public FileItem(String bitrate,int ft,String rid,int width,int height,int vip){
		this.bitrate = bitrate;
		this.ft =ft;
		this.rid = rid;
		this.width = width;
		this.height = height;
		this.vip = vip;
	}
	
	public String getBitrate() {
		return bitrate;
	}
	public int getFt() {
		return ft;
	}
	public int getHeight() {
		return height;
	}
	public String getRid() {
		return rid;
	}
	public int getVip() {
		return vip;
	}
	public int getWidth() {
		return width;
	}
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	public void setFt(int ft) {
		this.ft = ft;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public String toString() {
		return "FileItem [bitrate=" + bitrate + ", ft=" + ft + ", rid=" + rid
				+ ", width=" + width + ", height=" + height + ", vip=" + vip
				+ "]";
	}
}
