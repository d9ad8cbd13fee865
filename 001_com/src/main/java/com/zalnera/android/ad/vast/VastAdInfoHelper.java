/*
 * Walks a list of VAST ads with two cursors, one for downloading and one for playing, and both
 * start at -1, before the first entry. Each slot holds a primary ad that may carry a backup. The
 * isBackup flag records whether the slot at the play cursor is being served by its backup, and
 * getCurrentAd, getPlayUrl, getLeftAdTime and the tracking lookup all read through that flag. The
 * seek methods only move the cursors forward and skip slots that cannot be downloaded or played.
 * isCanPlay may send an error log for an image ad whose file is not downloaded yet.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.ad.vast.bip.AdErrorEnum;
import com.zalnera.android.ad.vast.bip.AdErrorLog;
import com.zalnera.android.ad.vast.model.VastAdInfo;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.ClickTracking;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.TrackingEvent;
import com.zalnera.android.ad.vast.model.VastAdInfo.PlayMode;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VastAdInfoHelper {

	private ArrayList<VastAdInfo> vastAdInfoList;
	/**
	 * current swaper play index
	 */
	private int currentPlayIdx;
	/**
	 * current swaper download index
	 */
	private int currentDownloadIdx;
	
	private Map<String, VastAdInfo> vastAdMap;
	/**
	 * True while the play slot is served by its backup; it is reset to false whenever
	 * getAndSeekToNextAvailableAd examines a new slot.
	 */
	private boolean isBackup;
	private Context context;
	
	/**
	 * A null list becomes an empty one. A given list is stored by reference, so later changes to
	 * it show through getAdList and the cursors.
	 */
	public VastAdInfoHelper(ArrayList<VastAdInfo> vastAdInfoList, Context context) {
		vastAdMap = new HashMap<String, VastAdInfo>();
		currentPlayIdx = -1;
		currentDownloadIdx = -1;
		isBackup = false;
		this.context = context;
		
		if (vastAdInfoList == null) {
			this.vastAdInfoList = new ArrayList<VastAdInfo>();
		} else {
			this.vastAdInfoList = vastAdInfoList;
			for (VastAdInfo info : vastAdInfoList) {
				vastAdMap.put(info.getId(), info);
			}
		}
	}

	/**
	 * Resets only the download cursor, to 0; returns null for an empty list.
	 */
	public VastAdInfo getAndSeekToFirstDownloadAd() {
		VastAdInfo rtValue = null;
		currentDownloadIdx = 0;
		if (currentDownloadIdx < vastAdInfoList.size()) { 
			rtValue = vastAdInfoList.get(0);
		} else {
			LogUtils.error("adlog: ad list cannot be empty here");
			rtValue = null;
		}
		return rtValue;
	}
	
	public void seekPlayCursor(int newIndex) {
		currentPlayIdx = newIndex;
	}
	
	/**
	 * Sums durations and skips isOral ads: the current ad (the backup if one is in use) plus every
	 * later primary. Example: cursor 0 with durations 15, 30 (oral) and 10 gives 15 + 10 = 25.
	 * Returns 0 when no ad is current, including before the first seek.
	 */
	public int getLeftAdTime() {
		int total = 0;
		VastAdInfo info = getCurrentAd();
		if(info != null){
			
			if(! info.isOral ) {
				total += info.duration;
			}

			info = null;
			for (int i = currentPlayIdx + 1; i < vastAdInfoList.size(); i++) {
				info = vastAdInfoList.get(i);
				if ((info != null) && !info.isOral) {
					total += info.duration;
				}
			}
		}

		return total;
	}
	
	/**
	 * Counts the non-null slots after the play cursor without checking whether they can play; at
	 * -1 that is every non-null slot.
	 */
	public int getleftAdCount() {
		int count = 0;
		VastAdInfo info = null;
		for (int i = currentPlayIdx + 1; i < vastAdInfoList.size(); i++) {
			info = vastAdInfoList.get(i);
			if (info != null) {
				count++;
			}
		}

		return count;
	}
	
	public boolean isValidAd(final VastAdInfo curInfo) {
		return  !( curInfo == null
				|| curInfo.currentMediaFile == null 
				|| TextUtils.isEmpty(curInfo.currentMediaFile.getUrl()));
	}
	
	/**
	 * The download cursor is first pulled up to the play cursor so that slots already played are
	 * not fetched; for example, play 2 and download 0 means slot 3 is checked next. A slot is
	 * accepted when its primary or its backup has a media URL, but the primary is returned in both
	 * cases, so the caller has to test isValidAd to pick one. Past the end it returns null and
	 * leaves the cursor at the list size.
	 */
	public VastAdInfo getAndSeekToNextVaildDownloadAd() {
		VastAdInfo rtValue = null;
		if (currentPlayIdx > currentDownloadIdx) {
			currentDownloadIdx = currentPlayIdx;
		}
		currentDownloadIdx++;
		while (currentDownloadIdx < vastAdInfoList.size()) {
			rtValue = vastAdInfoList.get(currentDownloadIdx);
			if (isValidAd(rtValue)) {
				break;
			} else if (rtValue != null && isValidAd(rtValue.getBackupAd())) {
				break;
			} else {
				rtValue = null;
				currentDownloadIdx++;
			}
		}
		return rtValue;
	}
     
	/**
	 * For "click" it returns the current ad's non-empty click-tracking URLs. For any other event
	 * it returns the tracking URLs whose event name matches (null URLs skipped, empty ones kept),
	 * followed by the impressions when the event is "start". The list is empty when no ad is
	 * current.
	 */
	public List<String> getCurrentAdTrackingList(String event) {
		List<String> list = new ArrayList<String>();
		VastAdInfo info = getCurrentAd();
		if (info != null) {
			List<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTrackings = info.clickTrackings;
			if ("click".equals(event)) {
				if (clickTrackings != null) {
					for (VastAdInfo.InLine.Creative.Linear.ClickTracking ct : clickTrackings) {
						String tracking = ct.getClickTrackingUrl();
						if (!TextUtils.isEmpty(tracking)) {
							list.add(tracking);
						}
					}
				}
			} else {
				List<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackingEvents = info.trackingEvents;
				List<String> impressions = info.impressions;
				if (trackingEvents != null) {
					for (int i = 0; i < trackingEvents.size(); i++) {
						VastAdInfo.InLine.Creative.Linear.TrackingEvent te = trackingEvents.get(i);
						if (te.getEvent().equals(event)) {
							String teUrl = te.getTracking();							
							if (null != teUrl) {
								list.add(teUrl);
							}
						}						
					}
				}
				if ("start".equals(event) && impressions != null) {
					list.addAll(impressions);
				}
			}
		}
		return list;
	}
	
	/**
	 * get next available ad, trying the current ad's backup first when asked
	 */
	public VastAdInfo getAndSeekToNextAvailableAd(boolean isReportBiLog, AdErrorLog errorLog) {
		VastAdInfo rtValue = null;
		// Tries the backup of the slot at the play cursor without advancing. If that backup cannot
		// play, control falls through to the next slot, and isBackup stays true if no slot
		// remains.
		if (isReportBiLog && !isBackup) {//get backup directly
			if (currentPlayIdx < vastAdInfoList.size() && currentPlayIdx >= 0) {
				isBackup = true;
				rtValue = vastAdInfoList.get(currentPlayIdx);
				if (rtValue != null && isCanPlay(rtValue.getBackupAd(), errorLog)) {
					return rtValue.getBackupAd();
				}
			}
		}
		
		currentPlayIdx++;
		// Each slot tries its primary first, then its backup. For example, slot 3 with an
		// unplayable primary and a playable backup returns the backup with isBackup true.
		// isCanPlay may log once for each image ad it rejects.
		while (currentPlayIdx < vastAdInfoList.size()) {
			isBackup = false;
			rtValue = vastAdInfoList.get(currentPlayIdx);
			if (!isCanPlay(rtValue, errorLog)) {
				isBackup = true;
				rtValue = rtValue.getBackupAd();
				if (!isCanPlay(rtValue, errorLog)) {
					currentPlayIdx++;
					continue;
				}
			}
			break;
		}
		// When the list is used up, the cursor stays at the list size and null is returned.
		if (currentPlayIdx >= vastAdInfoList.size()) {
			rtValue = null;
		}
		return rtValue;
	}
	
	/**
	 * Returns the backup instead of the primary while isBackup is set; returns null when the
	 * cursor is outside the list.
	 */
	public VastAdInfo getCurrentAd() {
		VastAdInfo rtValue = null;
		if (currentPlayIdx >= 0 && currentPlayIdx < vastAdInfoList.size()) {
			rtValue = vastAdInfoList.get(currentPlayIdx);
			if (isBackup) {
				if (rtValue != null) {
					rtValue = rtValue.getBackupAd();
				} else {
					rtValue = null;
				}
			}
		}
		return rtValue;
	}
	
	/**
	 * Works once per slot: when isBackup is already set it returns null. Otherwise isBackup is set
	 * even if the backup cannot play, so getCurrentAd then returns that backup, or null.
	 */
	public VastAdInfo getAndSeekToCurrentBackupAd() {
		VastAdInfo rtValue = null;
		if (isBackup) {
			rtValue = null;
		} else {
			isBackup = true;
			if (currentPlayIdx < vastAdInfoList.size()) {
				rtValue = vastAdInfoList.get(currentPlayIdx);
				rtValue = rtValue.getBackupAd();
				if (!isCanPlay(rtValue, null)) {
					rtValue = null;
				}
			} else {
				rtValue = null;
			}
		}
		return rtValue;
	}
	
	public int getTotalCount() {
		return vastAdInfoList.size();
	}
	
	public List<VastAdInfo> getAdList() {
		return vastAdInfoList;
	}
	
	/**
	 * Counts slots that are null, or where neither the primary nor the backup has a media URL;
	 * download state is not checked.
	 */
	public int getEmptyCount() {
		int count = 0;
		
		for (int i = 0; i < vastAdInfoList.size(); i++) {
			VastAdInfo adInfo = vastAdInfoList.get(i);
			if (adInfo == null) {
				count++;
			} else if (!isValidAd(adInfo) && !isValidAd(adInfo.getBackupAd())) {
				count++;
			}
		}
		
		return count;
	}
	
	public String getPlayUrl() {
		VastAdInfo info = getCurrentAd();
		if (info == null) {
			return null;
		} else {
			return info.isFileDownSuc ? 
					("file://" + info.localPath)
					: info.currentMediaFile.getUrl();
		}
	}
	
	/**
	 * An ad can play when it has a non-empty media URL; image ads also need their file downloaded.
	 * A null errorLog turns off reporting.
	 */
	public boolean isCanPlay(VastAdInfo rtValue, AdErrorLog errorLog) {
		boolean isCanPlay = !(rtValue == null 
				|| rtValue.currentMediaFile == null 
				|| TextUtils.isEmpty(rtValue.currentMediaFile.getUrl()));
		if (isCanPlay) {
			// image ads can only be played once the file is downloaded
			if (rtValue.playMode == VastAdInfo.PlayMode.IMAGE) {
				isCanPlay = rtValue.isFileDownSuc;
				if (!isCanPlay) {
					try {
						if (errorLog != null) {
							// Cloned so the caller's template is not changed by the setters below.
							AdErrorLog reportLog = (AdErrorLog)errorLog.clone();
							reportLog.setErrorType(AdErrorEnum.IMAGE_NOT_DOWNLOAD.val());
							// cnt is 1 when the slot has no further fallback (this ad is itself a
							// backup, or it has none); otherwise it is 0.
							if (rtValue.isbackup || rtValue.getBackupAd() == null) {
								reportLog.setCnt(1);
							} else {
								reportLog.setCnt(0);
							}
							reportLog.setMtrUrl(rtValue.currentMediaFile.getUrl());
							reportLog.setMtrType(AdUtils.getVastAdMestrialFormat(rtValue.currentMediaFile.getUrl(), rtValue.currentMediaFile.getType()));
							reportLog.setThrowCode(rtValue.getId());
							reportLog.sendLog(context);
						}
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();					
					}
				}
			}
		}
		
		return isCanPlay;
	}
}
