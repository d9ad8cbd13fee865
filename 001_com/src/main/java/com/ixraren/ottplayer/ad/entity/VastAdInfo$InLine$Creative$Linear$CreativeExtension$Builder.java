/*
 * Fills a CreativeExtension by writing directly into the fields of one instance created with the
 * builder. The values are flags, owner and UI numbers, notice URLs, a position id, SDK strings and
 * macros. Most setters return the builder so they chain. getCreativeExtension returns the instance
 * itself, so it can be read at any point and later setter calls still change it.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder implements Serializable {
	
	private static final long serialVersionUID = -6708252744141940700L;
	
	private VastAdInfo$InLine$Creative$Linear$CreativeExtension creativeExtension = new VastAdInfo$InLine$Creative$Linear$CreativeExtension();

	public VastAdInfo$InLine$Creative$Linear$CreativeExtension getCreativeExtension() {
		return creativeExtension;
	}
	/**
	 * The three horse setters return void rather than the builder, so a chain has to stop here and
	 * the next call must start again from the builder reference.
	 */
	public void setHorseFont(String horseFont) {
		this.creativeExtension.horseFont = horseFont;
	}
	public void setHorseFontColor(String horseFontColor) {
		this.creativeExtension.horseFontColor = horseFontColor;
	}
	public void setHorseImgColor(String horseImgColor) {
		this.creativeExtension.horseImgColor = horseImgColor;
	}
	/**
	 * ignoreAdvert, owner and ui are plain ints stored without a range check. Any value, including
	 * a negative one, is accepted, and one that is never set reads as 0.
	 */
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setIgnoreAdvert(int ignoreAdvert) {
		this.creativeExtension.ignoreAdvert = ignoreAdvert;
		return this;
	}
	/**
	 * A boolean that is never set stays false, so getIgnoreDuration, getIsOraAd, getMute and
	 * getThirdPartyCreative on the built extension return false.
	 */
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setIgnoreDuration(boolean ignoreDuration) {
		this.creativeExtension.ignoreDuration = ignoreDuration;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setIsOraAd(boolean isOraAd) {
		this.creativeExtension.isOraAd = isOraAd;
		return this;
	}
	/**
	 * Takes an ArrayList, not a List, and keeps the caller's list by reference, so later changes
	 * to that list show through getMacros.
	 */
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setMacros(ArrayList macros) {
		this.creativeExtension.macros = macros;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setMute(boolean mute) {
		this.creativeExtension.mute = mute;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setNoAdReturnNoticeUrl(String noAdReturnNoticeUrl) {
		this.creativeExtension.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setOwner(int owner) {
		this.creativeExtension.owner = owner;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setPositionId(String positionId) {
		this.creativeExtension.positionId = positionId;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setSdkExtension(String sdkExtension) {
		this.creativeExtension.sdkExtension = sdkExtension;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setSdkMonitor(String sdkMonitor) {
		this.creativeExtension.sdkMonitor = sdkMonitor;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setStartTime(String startTime) {
		this.creativeExtension.startTime = startTime;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setThirdPartyCreative(boolean thirdPartyCreative) {
		this.creativeExtension.thirdPartyCreative = thirdPartyCreative;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setType(String type) {
		this.creativeExtension.type = type;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setUi(int ui) {
		this.creativeExtension.ui = ui;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setWrapperBackupNoticeUrl(String wrapperBackupNoticeUrl) {
		this.creativeExtension.wrapperBackupNoticeUrl = wrapperBackupNoticeUrl;
		return this;
	}
	public VastAdInfo$InLine$Creative$Linear$CreativeExtension$Builder setWrapperFillNoticeUrl(String wrapperFillNoticeUrl) {
		this.creativeExtension.wrapperFillNoticeUrl = wrapperFillNoticeUrl;
		return this;
	}
}
