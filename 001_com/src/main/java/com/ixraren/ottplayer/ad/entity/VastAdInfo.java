/*
 * Holds one VAST ad. Its parsed part (id, order, inline or wrapper) is set through
 * VastAdInfo$Builder, because those fields and the constructor are package-private. Public fields
 * carry runtime state such as the show and download flags, local path, play index and tracking
 * lists, and other code reads and writes them directly. A backup ad and a third-party ad are
 * linked through setters.
 */
package com.ixraren.ottplayer.ad.entity;

import com.ixraren.ottplayer.ad.AdProgressTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VastAdInfo implements Serializable {

	private static final long serialVersionUID = 2536029832140939021L;
	String id;
	private VastAdInfo thirdAdInfo;
	VastAdInfo$InLine inLine;
	VastAdInfo$InLine$Creative$Linear$Wrapper wrapper;
	private VastAdInfo backupAd;

	/**
	 * This flag is static and shared by every instance. When it is false, MediaFile.getUrl
	 * rewrites media URLs through DnsUtil.
	 */
	public static boolean CIBN_API = false;

	public String positionId;//默认为空
	public int duration ;
	public String vvid;
	public int interval;
	public int ignoreAdvert = 0 ;
	public boolean mute;
	public int owner;
	public int storage;
	public String sdkMonitor;

	public int adUi;
	public static final String AD_NO_RETURN_EVENT = "noAdReturnNoticeUrl";//没有返回要填充的广告
	public String noAdReturnNoticeUrl;

	public boolean isOral;
	int order; //播放顺序
	/**
	 * These flags are volatile, so a write on one thread is seen by reads on another without
	 * locking. A check followed by a write is still not atomic.
	 */
	public volatile boolean isShow = false;
	public volatile boolean isShowSuccess = false;//广告展示起来了没有
	public volatile boolean isFileDownSuc = false;//广告视频下载是否成功
	public volatile boolean isSendStartMonitor = false;
	public volatile String localPath = null;
	public int playIndex = -1;
	public boolean isbackup = false;
	public int playMode = VastAdInfo$PlayMode.UNKNOW;
	/**
	 * These lists start empty rather than null, so callers can iterate over them or add to them
	 * without a null check unless the field is replaced.
	 */
	public List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents = new ArrayList();
	public List<VastAdInfo$InLine$Creative$Linear$ClickThrough> videoClicks = new ArrayList();
	public List<VastAdInfo$InLine$Creative$Linear$ClickTracking> clickTrackings = new ArrayList();
	public List<String> impressions = new ArrayList();
	public AdProgressTracker monitor = new AdProgressTracker();
	public VastAdInfo$InLine$Creative$Linear$MediaFile currentMediaFile;
	public ArrayList macros;

	VastAdInfo(){}
	
	public String getId() {
		return id;
	}
	public VastAdInfo getThirdAdInfo() {
		return thirdAdInfo;
	}
	public VastAdInfo$InLine getInLine() {
		return inLine;
	}
	public VastAdInfo$InLine$Creative$Linear$Wrapper getWrapper() {
		return wrapper;
	}

	public VastAdInfo getBackupAd() {
		return backupAd;
	}

	public void setBackupAd(VastAdInfo backupAd) {
		this.backupAd = backupAd;
	}

	public int getOrder() {
		return order;
	}

	public String getNoAdReturnNoticeUrl() {
		return noAdReturnNoticeUrl;
	}

	public void setNoAdReturnNoticeUrl(String noAdReturnNoticeUrl) {
		this.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
	}

	public void setThirdAdInfo(VastAdInfo thirdAdInfo) {
		this.thirdAdInfo = thirdAdInfo;
	}
}
