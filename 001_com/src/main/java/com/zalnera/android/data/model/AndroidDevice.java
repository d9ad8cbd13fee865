/*
 * Bean holding minimum and maximum bounds for height, width, level and bitrate, an MP4 profile and
 * type string, and a record flag, each read and written through its own getter and setter.
 */
package com.zalnera.android.data.model;

public class AndroidDevice {
	public static final String apktv = "tv";
	public static final String apkpad = "pad";
	public static final String apkphone = "phone";
	/**
	 * Defaults to false, and every int bound defaults to 0 until its setter runs; the two strings
	 * stay null.
	 */
	private boolean is_record;
	private int height_max;
	private int height_min;
	private int level_max;
	private int level_min;
	private int width_max;	
	private int bitrate_max;
	private int bitrate_min;
	private int width_min;
	private String mp4_profile;
	private String mp4_type;
	public int getBitrate_max() {
		return bitrate_max;
	}
	public int getBitrate_min() {
		return bitrate_min;
	}
	public int getHeight_max() {
		return height_max;
	}
	public int getHeight_min() {
		return height_min;
	}
	public int getLevel_max() {
		return level_max;
	}
	public int getLevel_min() {
		return level_min;
	}
	public String getMp4_profile() {
		return mp4_profile;
	}
	public String getMp4_type() {
		return mp4_type;
	}
	public int getWidth_max() {
		return width_max;
	}
	public int getWidth_min() {
		return width_min;
	}
	/**
	 * Getter for is_record; its name comes from prefixing is to the field name as it stands.
	 */
	public boolean isIs_record() {
		return is_record;
	}
	/**
	 * Setters store values as given; nothing keeps a min below its max or rejects negatives, so
	 * readers must check the bounds themselves.
	 */
	public void setBitrate_max(int bitrate_max) {
		this.bitrate_max = bitrate_max;
	}
	public void setBitrate_min(int bitrate_min) {
		this.bitrate_min = bitrate_min;
	}
	public void setHeight_max(int height_max) {
		this.height_max = height_max;
	}
	public void setHeight_min(int height_min) {
		this.height_min = height_min;
	}
	public void setIs_record(boolean is_record) {
		this.is_record = is_record;
	}
	public void setLevel_max(int level_max) {
		this.level_max = level_max;
	}
	public void setLevel_min(int level_min) {
		this.level_min = level_min;
	}
	public void setMp4_profile(String mp4_profile) {
		this.mp4_profile = mp4_profile;
	}
	public void setMp4_type(String mp4_type) {
		this.mp4_type = mp4_type;
	}
	public void setWidth_max(int width_max) {
		this.width_max = width_max;
	}
	public void setWidth_min(int width_min) {
		this.width_min = width_min;
	}
	
}
