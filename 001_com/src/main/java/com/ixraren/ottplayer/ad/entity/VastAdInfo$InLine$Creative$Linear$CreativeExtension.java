/*
 * Carries the extension values of one linear creative. Its fields and constructor are
 * package-private, so values come in through the builder and outside code reads them through the
 * getters. macros is the only field that also has a public setter.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VastAdInfo$InLine$Creative$Linear$CreativeExtension implements Serializable {

	private static final long serialVersionUID = -6384924597850108830L;
	
	/**
	 * The String fields default to null when the builder never set them, so callers reading URLs,
	 * ids or types must handle null.
	 */
	String horseFont;
	String horseFontColor;
	String horseImgColor;
	ArrayList macros;
	int ignoreAdvert;
	boolean ignoreDuration;
	boolean isOraAd;
	String noAdReturnNoticeUrl;
	int owner;
	String positionId;
	String sdkExtension;
	String sdkMonitor;
	String startTime;
	String type;
	int ui;
	String wrapperBackupNoticeUrl;
	String wrapperFillNoticeUrl;
	boolean mute;
	boolean thirdPartyCreative;

	VastAdInfo$InLine$Creative$Linear$CreativeExtension(){}

	public String getHorseFont() {
		return horseFont;
	}

	public String getHorseFontColor() {
		return horseFontColor;
	}

	public String getHorseImgColor() {
		return horseImgColor;
	}

	/**
	 * Returns the stored list itself. It stays null until setMacros or the builder's setMacros is
	 * called.
	 */
	public ArrayList getMacros() {
		return macros;
	}

	public void setMacros(ArrayList macros) {
		this.macros = macros;
	}

	public int getIgnoreAdvert() {
		return ignoreAdvert;
	}

	public boolean isOraAd() {
		return isOraAd;
	}
	
	public String getNoAdReturnNoticeUrl() {
		return noAdReturnNoticeUrl;
	}

	public int getOwner() {
		return owner;
	}

	public String getPositionId() {
		return positionId;
	}

	public String getSdkExtension() {
		return sdkExtension;
	}

	public String getSdkMonitor() {
		return sdkMonitor;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getType() {
		return type;
	}

	public int getUi() {
		return ui;
	}

	public String getWrapperBackupNoticeUrl() {
		return wrapperBackupNoticeUrl;
	}

	public String getWrapperFillNoticeUrl() {
		return wrapperFillNoticeUrl;
	}

	public boolean getIgnoreDuration() {
		return ignoreDuration;
	}

	public boolean getMute() {
		return mute;
	}

	public boolean getThirdPartyCreative() {
		return thirdPartyCreative;
	}
}
