/*
 * Mutable bundle of inputs for an ad request: ad id, optional search keyword, play ids
 * vvid/chid/clid, program length, time since the last ad, title, type and public screen and
 * playback fields. Each constructor fills a subset, and the rest stay at their defaults: null
 * strings and 0 longs. The exceptions are getVideoTitle and getVideoType, which return an empty
 * string instead of null.
 */
package com.zalnera.android.ad;

public class AdParam {
	private String adId;

	private long videoLength;

	private String skeyword;

	private String vvid;

	private String chid;

	private String clid;

	private String videoType;
	private String videoTitle;
	private long durationSinceLastAd;
	/**
	 * FULL and FULL_SCREEN_MODE both equal 0, HALF_SCREEN_MODE and OTHER_SCREEN_MODE both equal 1,
	 * and UNKNOWN_SCREEN_MODE is -1, so a mode value alone cannot tell the paired names apart.
	 */
	public static final int FULL = 0;
	public static final int FULL_SCREEN_MODE = 0;
	public static final int HALF_SCREEN_MODE = 1;
	public static final int OTHER_SCREEN_MODE = 1;
	public static final int UNKNOWN_SCREEN_MODE = -1;
	/**
	 * Defaults to full-screen mode (0) until a caller assigns another mode.
	 */
	public int controlMode = FULL_SCREEN_MODE;
	public boolean canChangeScreenType = true;
	public boolean localPlay = false;
	public String msg;
	public String setId;
	public String viewfrom;

	public AdParam(String adId) {
		this.adId = adId;
	}

	public AdParam(String adId, String skeyword) {
		this.adId = adId;
		this.skeyword = skeyword;
	}

	/**
	 * Playback constructor; durationSinceLastAd stays 0 unless the six-argument form or
	 * setWatchTimeSinceLastAd is used.
	 */
	public AdParam(String adId, String vvid, String chid, String clid,
			long videoLength) {
		this.adId = adId;
		this.vvid = vvid;
		this.chid = chid;
		this.clid = clid;
		this.videoLength = videoLength;
	}

	public AdParam(String adId, String vvid, String chid, String clid,
			long videoLength, long durationSinceLastAd) {
		this.adId = adId;
		this.vvid = vvid;
		this.chid = chid;
		this.clid = clid;
		this.videoLength = videoLength;
		this.durationSinceLastAd = durationSinceLastAd;
	}

	public String getAdId() {
		return adId;
	}

	public String getChid() {
		return chid;
	}

	public String getClid() {
		return clid;
	}

	public long getProgramVideoLength() {
		return videoLength;
	}

	public String getSkeyword() {
		return skeyword;
	}

	public String getVideoTitle() {
		// An unset title reads as "" rather than null.
		if (videoTitle != null) {
			return videoTitle;
		} else
			return "";
	}

	public String getVideoType() {
		if (videoType == null) {
			return "";
		} else
			return videoType;
	}

	public String getVvid() {
		return vvid;
	}

	/**
	 * Returns the value from the six-argument constructor or setWatchTimeSinceLastAd, otherwise 0.
	 */
	public long getWatchTimeSinceLastAd() {
		return durationSinceLastAd;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public void setClid(String clid) {
		this.clid = clid;
	}

	public void setProgramVideoLength(long videoLength) {
		this.videoLength = videoLength;
	}

	public void setSkeyword(String skeyword) {
		this.skeyword = skeyword;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public void setVvid(String vvid) {
		this.vvid = vvid;
	}

	public void setWatchTimeSinceLastAd(long durationSinceLastAd) {
		this.durationSinceLastAd = durationSinceLastAd;
	}
}
