/*
 * Answers questions about the first ad in a page's ad list only: whether it can be shown at all,
 * whether it is ready to run, and which tracking URLs it has for an event. Later entries are never
 * examined, so a bad first entry yields null even if other entries would pass. The runnable check
 * is the valid check plus a completed download, and tracking lookups go through the runnable check
 * first.
 */
package com.zalnera.android.ad.vast;

import android.text.TextUtils;

import com.zalnera.android.ad.AdInfo;
import com.zalnera.android.ad.AdMaterial;
import com.zalnera.android.ad.AdMaterial.MaterialMode;

import java.util.ArrayList;
import java.util.List;

public class PageAdInfoHelper {

	private List<AdInfo> adList;
	
	public PageAdInfoHelper(List<AdInfo> adList) {
		this.adList = adList;
	}
	
	/**
	 * Runnable means everything isValidAd requires, and also that the first material's file has
	 * finished downloading.
	 */
	private static boolean isRunableAd(AdInfo ad) {
		boolean isOk = false;
		if (ad.getMaterialList() == null
				|| ad.getMaterialList().isEmpty()) {
			isOk = false;
		} else {
			AdMaterial material = ad.getMaterialList().get(0);
			if (material == null
					|| TextUtils.isEmpty(material.getSrc())
					|| material.mtrMode == AdMaterial.MaterialMode.UNKNOWN
					|| (material.isFileDownSuc == false)) {
				isOk = false;
			} else {
				isOk = true;
			}
		}
		return isOk;
	}
	
	public AdInfo getRunableAd() {
		AdInfo rtValue = null;
		if (adList == null || adList.isEmpty()) {
			rtValue = null;
		} else {
			if (isRunableAd(adList.get(0))) {
				rtValue = adList.get(0);
			} else {
				rtValue = null;
			}
		}
		return rtValue;
	}
	
	/**
	 * Valid when the first material exists, has a non-empty source and a known mode; any later
	 * materials are ignored.
	 */
	private static boolean isValidAd(AdInfo ad) {
		boolean isOk = false;
		if (ad.getMaterialList() == null
				|| ad.getMaterialList().isEmpty()) {
			isOk = false;
		} else {
			AdMaterial material = ad.getMaterialList().get(0);
			if (material == null
					|| TextUtils.isEmpty(material.getSrc())
					|| material.mtrMode == AdMaterial.MaterialMode.UNKNOWN) {
				isOk = false;
			} else {
				isOk = true;
			}
		}
		return isOk;
	}
	
	public AdInfo getAvailableAd() {
		AdInfo rtValue = null;
		if (adList == null || adList.isEmpty()) {
			rtValue = null;
		} else {
			if (isValidAd(adList.get(0))) {
				rtValue = adList.get(0);
			} else {
				rtValue = null;
			}
		}
		return rtValue;
	}
	
	/**
	 * Returns an empty list when the first ad is not runnable; otherwise it returns whatever that
	 * ad reports for the event.
	 */
	public List<String> getCurrentAdTrackingList(String event) {
		List<String> rtValue = new ArrayList<String>();
		AdInfo ad = getRunableAd();
		if (ad != null) {
			rtValue = ad.getCurrentAdTrackingList(event);
		}
		return rtValue;
	}
	
}
