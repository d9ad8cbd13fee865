/*
 * Serializable record for one playable rendition: bitrate, tier code ft, resource id, size, vip
 * and watch flags, format, token and drm. The full constructor leaves token and drm null, so only
 * their setters fill them.
 */
package com.ixraren.xplayer.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class FileItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String bitrate;
	private int ft;
	private String rid;
	private int width;
	private int height;
	private int vip;
	private int watch;
	private String format;
	private String token;
	private String drm;
	/**
	 * watch is passed as an int here, but setWatch takes a String and parses it.
	 */
	public FileItem(String bitrate, int ft, String rid, int width, int height,
			int vip, int watch, String format) {
		super();
		this.bitrate = bitrate;
		this.ft = ft;
		this.rid = rid;
		this.width = width;
		this.height = height;
		this.vip = vip;
		this.watch = watch;
		this.format = format;
	}
	@Override
	public String toString() {
		// Unlike the constructor, this includes token and drm.
		return "FileItem [bitrate=" + bitrate + ", ft=" + ft + ", rid=" + rid
				+ ", width=" + width + ", height=" + height + ", vip=" + vip
				+ ", watch=" + watch + ", format=" + format + ", token="
				+ token + ", drm=" + drm + "]";
	}
	public FileItem(){}
	public String getBitrate() {
		return bitrate;
	}
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	public int getFt() {
		return ft;
	}
	public void setFt(int ft) {
		this.ft = ft;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public int getWatch() {
		return watch;
	}
	/**
	 * A null or empty string sets watch to 1; otherwise Integer.valueOf parses it, e.g. "0" gives
	 * 0. A non-numeric value such as "yes" throws NumberFormatException and leaves the old value
	 * in place.
	 */
	public void setWatch(String watch) {
		if(TextUtils.isEmpty(watch)){
			this.watch = 1;
		}else{
			this.watch = Integer.valueOf(watch);
		}
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getDrm() {
		return drm;
	}
	public void setDrm(String drm) {
		this.drm = drm;
	}
	
	
	

}
