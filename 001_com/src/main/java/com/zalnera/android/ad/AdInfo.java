/*
 * Holds one parsed ad entry: position id, status, tid, time, close value, optional SDK details in
 * Extended, and lists of creatives and tracking monitors. getCurrentAdTrackingList walks the
 * monitor list to collect tracking URLs of one kind. The SDK getters read through Extended and
 * give null when it is missing. The nested Param is a separate small holder of chid, clid and pos
 * for list or video playback reports, with a stat that can be set later.
 */
package com.zalnera.android.ad;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdInfo implements Serializable {
	private static final long serialVersionUID = -2694455869801703084L;

	private String posid;

	private String stat;

	private String tid;

	private String time;

	private String close;

	private Extended extended;

	/**
	 * Both lists start empty rather than null, so the getters return a usable list until a setter
	 * replaces it.
	 */
	private ArrayList<AdMaterial> materialList = new ArrayList<AdMaterial>();

	private ArrayList<AdMonitor> monitorList = new ArrayList<AdMonitor>();

	public boolean isFileDownSuc = false;

	public String getClose() {
		return close;
	}

	/**
	 * 获取广告各监测项的列表
	 */
	public List<String> getCurrentAdTrackingList(String statKind) {
		// A new list is built on each call and is never null. It stays empty when there are no
		// monitors or none match.
		List<String> adTrackingList = new ArrayList<String>();
		List<AdMonitor> monitorsList = getMonitorList();
		if (monitorsList != null && !monitorsList.isEmpty()) {
			for (AdMonitor monitor : monitorsList) {
				if (monitor != null) {
					// statKind must be non-null and one of "start", "end" or "click"; any other
					// value matches nothing. Monitors whose field for that kind is empty are
					// skipped. For example, monitors with start "a" and start "" give ["a"] for
					// "start".
					if (statKind.equals("start") && !TextUtils.isEmpty(monitor.start)) {
						adTrackingList.add(monitor.start);
					} else if (statKind.equals("end") && !TextUtils.isEmpty(monitor.end)) {
						adTrackingList.add(monitor.end);
					} else if (statKind.equals("click") && !TextUtils.isEmpty(monitor.click)) {
						adTrackingList.add(monitor.click);
					}
				}
			}
		}
		return adTrackingList;
	}

	public Extended getExtended() {
		return extended;
	}

	public ArrayList<AdMaterial> getMaterialList() {
		return materialList;
	}

	public ArrayList<AdMonitor> getMonitorList() {
		return monitorList;
	}

	public String getPos() {
		return posid;
	}

	public String getSdkName() {
		// An empty SDKname is reported as null, the same as a missing Extended, so callers only
		// need a null check.
		String name = null;
		if (extended != null && !TextUtils.isEmpty(extended.SDKname)) {
			name = extended.SDKname;
		}
		return name;
	}

	public String getSdkadid() {
		String sdkadid = null;
		if (extended != null && !TextUtils.isEmpty(extended.SDKadid)) {
			sdkadid = extended.SDKadid;
		}
		return sdkadid;
	}
	
	public String getStat() {
		return stat;
	}

	public String getTid() {
		return tid;
	}

	public String getTime() {
		return time;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public void setExtended(Extended extended) {
		this.extended = extended;
	}

	public void setMaterialList(ArrayList<AdMaterial> materialList) {
		this.materialList = materialList;
	}

	/**
	 * The given list itself is stored, so later changes the caller makes to it show through
	 * getMonitorList.
	 */
	public void setMonitorsList(ArrayList<AdMonitor> monitorList) {
		this.monitorList = monitorList;
	}

	public void setPos(String adKind) {
		this.posid = adKind;
	}

	public void setStat(String type) {
		this.stat = type;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 列表，视频播放发送的信息
	 */
	public static class Param {
		/**
		 * chid, clid and pos are fixed by the constructor; only stat can change afterwards.
		 */
		private final String chid;

		private final String clid;

		private final String pos;

		private String stat;

		public Param(String chid, String clid, String pos) {
			this.chid = chid;
			this.clid = clid;
			this.pos = pos;
		}

		public String getChid() {
			return chid;
		}

		public String getClid() {
			return clid;
		}

		public String getPos() {
			return pos;
		}

		public String getStat() {
			return stat;
		}

		public void setStat(String stat) {
			this.stat = stat;
		}
	}
}
