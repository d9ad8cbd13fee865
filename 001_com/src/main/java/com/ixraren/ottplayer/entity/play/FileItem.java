/*
 * Serializable description of one encoded variant of a video: bitrate, ft level, rid, resolution,
 * vip flag, watch value and container format, plus token, drm and fps strings. Most members are
 * plain accessors. setWatch is the one place that converts input, turning a String into the int
 * watch.
 */
package com.ixraren.ottplayer.entity.play;

import android.text.TextUtils;

import java.io.Serializable;

public class FileItem implements Serializable{
    private static final long serialVersionUID = 1L;
    private String bitrate; //码率
    private int ft; //码流的规格,bd/hd/sd/brt,2/3
    
    private String rid; //hash对应的id
    private int width; //视频的横向分辨率
    private int height; //视频的纵向分辨率
    private int vip; //0表示非vip
    /**
     * The constructor sets this as an int, but setWatch takes a String; there is no int setter.
     */
    private int watch;
    private String format; // PS/TS/TGL, ps
    private String token;
    private String drm;
	private String fps;
	
    public FileItem() {
	}

	/**
	 * Leaves token, drm and fps null; only setters fill them.
	 */
	public FileItem(String bitrate, int ft, String rid, int width, int height, int vip, int watch, String format) {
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
	
	public String getBitrate() {
		return bitrate;
	}
	
	public String getDrm() {
		return drm;
	}
	
	public String getFormat() {
		return format;
	}
	
	public String getFps() {
		return fps;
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
	
	public String getToken() {
		return token;
	}
	
	public int getVip() {
		return vip;
	}
	
	public int getWatch() {
		return watch;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}
	
	public void setDrm(String drm) {
		this.drm = drm;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}
	
	public void setFps(String fps) {
		this.fps = fps;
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
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setVip(int vip) {
		this.vip = vip;
	}
	
	public void setWatch(String watch) {
		// TextUtils.isEmpty is true for both null and an empty string, so either one sets watch to
		// 1. For example, null gives 1, "0" gives 0 and "2" gives 2.
		if(TextUtils.isEmpty(watch)){
			this.watch = 1;
		}else{
			// Integer.valueOf throws NumberFormatException on text such as "yes" or " 1". The
			// assignment then does not run, so watch keeps its old value.
			this.watch = Integer.valueOf(watch);
		}
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	@Override
	public String toString() {
		// fps is left out of this string.
		return "FileItem [bitrate=" + bitrate + ", ft=" + ft + ", rid=" + rid + ", width="
				+ width + ", height=" + height + ", vip=" + vip + ", watch=" + watch + ", format=" + format
				+ ", token=" + token + ", drm=" + drm + "]";
	}

    
    
}
