/*
 * Builds a box count log URL from device, user and channel fields that are copied once from a
 * CountLogFactory when the object is created. Each generateLog call rebuilds mMetaMap through
 * generateMetaData, using short protocol keys. It then copies the map entries into an array and
 * passes them to a DataLog with source BoxCount, which returns the URL. Later changes to the
 * factory do not reach an existing instance, but the public mBroadcastStatus can be changed
 * between calls.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.model.CountLogFactory;
import com.ixraren.epg.model.logclient.DataLog;
import com.ixraren.epg.model.logclient.DataLogSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CountLog {
	protected static final String TAG = "Gank";

	private static final String VERSION_STR = "B";
	private static final String TERMINALCATEGORY_STR = "C";
	private static final String APKNAME_STR = "D7";
	private static final String DEVICE_TYPE_STR = "D6";
	private static final String DEVICEID_STR = "Y5";
	private static final String ROMVERSION_STR = "Y3";
	private static final String LAUNCHERVERSION_STR = "E";
	private static final String ROMCHANNEL_STR = "Y7";
	private static final String LAUNCHERCHANNEL_STR = "Y1";
	private static final String SWTYPE_STR = "C1";
	private static final String CONTROLMODE_STR = "C2";
	private static final String SERIAL_STR = "C3";
	private static final String USERKIND_STR = "uk";
	private static final String PASSPORTID_STR = "uid";
	private static final String BROADCASTSTATUS_STR = "bct";
	private static final String CHCATID_STR = "chcatid";
	private static final String CHANNELNAME_STR = "chname";
	private static final String CHANNELID_STR = "chid";
	private static final String STATUS_STR = "status";
	private static final String VVID_STR = "vvid";

	/**
	 * Rebuilt from scratch on every generateLog call. It is a HashMap, so its entries reach
	 * DataLog in no fixed order.
	 */
	protected Map<String, String> mMetaMap = new HashMap<String, String>();

	protected CountLogFactory mCountLogFactory;

	/**
	 * 本协议版本号，用1表示 request:是, report:是
	 */
	private int mVersion = 1;
	/**
	 * 终端分类符，悦me传输“12”,EPG传输”11” request:是, report:是
	 */
	private String mTerminalcategory = "11";
	/**
	 * APK名称标识，见下文 request:是, report:是
	 */
	private String mApkname = "1";
	/**
	 * 终端型号，由数字+字母+连字符构成，例如MA273CH/A request:是, report:是
	 */
	private String mDevicetype;
	/**
	 * 设备操作系统（如Android , tizen ,Wp7,iOS ,Firefox os), request:是,
	 * report:是
	 */
	private String mDeviceid;
	/**
	 * 汇总类别为1时上报固件版本名称，注意版本必须固定为下文格式
	 * BOX表示盒子/电视的固件或操作系统、悦me/iPhone表示 悦me/iPhone的APP程序、POS表示收款机上的程序 request:是,
	 * report:是
	 */
	private String mRomVersion;
	/**
	 * 汇总类别为1时上报Launcher版本号,例：1.0.1.0 request:是, report:是
	 */
	private String mLauncherVersion;
	/**
	 * 汇总类别为1时上报固件对应的渠道号及版本,OTT每升级固件一次，端上都要通过预装包将渠道号及版本传入固件，比如12! 请按照如下格式带上。开机后的上报需要附带，Launcher升级后的上报附带。
	 * 
	 * 例如：vifa! 固件渠道号只允许4个字节 request:是, report:是
	 */
	private String mRomChannel;
	/**
	 * 汇总类别为1时上报Launcher对应的渠道号及版本, 提供给平台使用，Launcher每升级一次，端上都要通过预装包将渠道号及版本传入Launcher，比如12!，请按照如下格式带上,
	 * 开机后的上报需要附带，Launcher升级后的上报附带
	 * 
	 * 例如：vifa! Launcher渠道号只允许4个字节
	 * 
	 * request:否, report:是
	 */
	private String mLauncherChannel;
	/**
	 * 汇总类别为1时上报
	 * 
	 * 1、盒子上报电视信号源信息，取值为电视信号源 2、悦me上报数据来源，取值为来源 request:否, report:是
	 */
	private int mSwtype;
	/**
	 * 汇总类别为1时上报 1-双向BOX； 2-机顶盒类型BOX,向上兼容 request:否, report:是
	 */
	private int mControlMode;
	/**
	 * inbox登录序列号 request:否, report:是
	 */
	private String mSerial;

	private int mUserkind = 0;
	/**
	 * 用户passportID
	 */
	private String mPassportid;
	/**
	 * 0：待机；1：直播中； 2：仅广播时长大于5min的回看影片；3：直播；4：回看；5：其他影片； 7：INBOX BOOT；8：限免
	 */
	public String mBroadcastStatus;
	/**
	 * 分类ID
	 */
	private String mChcatId;
	/**
	 * 频道名称
	 */
	private String mChannelName;
	/**
	 * 频道ID
	 */
	private String mChannelId;
	/**
	 * 状态码：0：当前开关机：1:关机到待机，2：待机到开机，3：开机到待机 4:关机到开机。 request:否,report:是
	 */
	private String mStatus;
	/**
	 * 直播、限免影片每次播放唯一标识，没有可不上报此字段 request:否, report:是
	 */
	private String mVVID;

	/**
	 * Takes a snapshot of the factory's fields; a null factory throws NullPointerException on the
	 * first read. mVersion and mApkname are not copied, so they keep their defaults of 1 and "1".
	 */
	public CountLog(CountLogFactory mCountLogFactory) {
		this.mCountLogFactory = mCountLogFactory;
		mTerminalcategory = this.mCountLogFactory.mTerminalcategory;
		mDevicetype = this.mCountLogFactory.mDevicetype;
		mDeviceid = this.mCountLogFactory.mDeviceid;
		mRomVersion = this.mCountLogFactory.mRomVersion;
		mLauncherVersion = this.mCountLogFactory.mLauncherVersion;
		mRomChannel = this.mCountLogFactory.mRomChannel;
		mLauncherChannel = this.mCountLogFactory.mLauncherChannel;
		mSwtype = this.mCountLogFactory.mSwtype;
		mControlMode = this.mCountLogFactory.mControlMode;
		mSerial = this.mCountLogFactory.mSerial;
		mUserkind = this.mCountLogFactory.mUserkind;
		mPassportid = this.mCountLogFactory.mPassportid;
		mBroadcastStatus = this.mCountLogFactory.mBroadcastStatus;
		mChcatId = this.mCountLogFactory.mChcatId;
		mChannelName = this.mCountLogFactory.mChannelName;
		mChannelId = this.mCountLogFactory.mChannelId;
		mStatus = this.mCountLogFactory.mStatus;
		mVVID = this.mCountLogFactory.mVVID;
	}

	/**
	 * String fields go into the map only when they are non-null, so the set of keys varies. For
	 * example, a null mSerial means no "C3" key. The int fields and mApkname are always written.
	 * mBroadcastStatus and mStatus are written even when null, which HashMap accepts as a value.
	 */
	private void generateMetaData() {
		// Clearing first keeps a key from an earlier call from surviving when the field behind it
		// is now null.
		mMetaMap.clear();
		mMetaMap.put(VERSION_STR, String.valueOf(mVersion));

		if (mTerminalcategory != null) {
			mMetaMap.put(TERMINALCATEGORY_STR, mTerminalcategory);
		}

		mMetaMap.put(APKNAME_STR, mApkname);

		if (mDevicetype != null) {
			mMetaMap.put(DEVICE_TYPE_STR, mDevicetype);
		}
		if (mDeviceid != null) {
			mMetaMap.put(DEVICEID_STR, mDeviceid);
		}

		if (mRomVersion != null) {
			mMetaMap.put(ROMVERSION_STR, mRomVersion);
		}

		if (mLauncherVersion != null) {
			mMetaMap.put(LAUNCHERVERSION_STR, mLauncherVersion);
		}

		if (mRomChannel != null) {
			mMetaMap.put(ROMCHANNEL_STR, mRomChannel);
		}

		if (mLauncherChannel != null) {
			mMetaMap.put(LAUNCHERCHANNEL_STR, mLauncherChannel);
		}

		// Int fields are always present; an unset mSwtype of 0 is sent as "0".
		mMetaMap.put(SWTYPE_STR, String.valueOf(mSwtype));
		mMetaMap.put(CONTROLMODE_STR, String.valueOf(mControlMode));
		if (mSerial != null) {
			mMetaMap.put(SERIAL_STR, mSerial);
		}
		mMetaMap.put(USERKIND_STR, String.valueOf(mUserkind));

		if (mPassportid != null) {
			mMetaMap.put(PASSPORTID_STR, mPassportid);
		}
		// This is put without a null check, so the "bct" key is present even when no broadcast
		// status was set.
		mMetaMap.put(BROADCASTSTATUS_STR, mBroadcastStatus);
		if (mChcatId != null) {
			mMetaMap.put(CHCATID_STR, mChcatId);
		}
		if (mChannelName != null) {
			mMetaMap.put(CHANNELNAME_STR, mChannelName);
		}
		if (mChannelId != null) {
			mMetaMap.put(CHANNELID_STR, mChannelId);
		}
		mMetaMap.put(STATUS_STR, mStatus);
		if (mVVID != null) {
			mMetaMap.put(VVID_STR, mVVID);
		}
	}

	/**
	 * Produces a fresh metadata map, flattens it into an array of entries and asks DataLog to
	 * format it as a count log URL.
	 */
	public String generateLog() {
		generateMetaData();

		Map.Entry[] entry_meta = null;
		// The array is sized to the map, so the loop below fills every slot exactly once, in the
		// map's iteration order.
		entry_meta = new Map.Entry[mMetaMap.size()];
		Iterator<Map.Entry<String, String>> it_meta = mMetaMap.entrySet()
				.iterator();
		for (int i = 0; it_meta.hasNext(); i++) {
			entry_meta[i] = it_meta.next();
		}

		DataLog dataLog = new DataLog(DataLogSource.BoxCount);
		// Count logs carry no item entries, so the second argument is null.
		String logUrl = dataLog.getCountLogUrl(entry_meta, null);
		return logUrl;
	}
}
