/*
 * Builds the parameter map of one log. The calls go in order: initCommonParams once with the
 * terminal facts, then for each play clearTemp, generateMetaData and setMetaProp, after which
 * getMetaData is read. Both maps are LinkedHashMaps, so parameters keep the order in which they
 * were first put, and the URL lists them in that order.
 */
package com.ixraren.medialib.service.bip.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One play-count log: the terminal's common parameters and the properties of one play.
 */
public class PlayerCountLog {
	private final Map<String, String> mCommon = new LinkedHashMap<String, String>();
	private final Map<String, String> mMeta = new LinkedHashMap<String, String>();

	/**
	 * Drops the properties of the last play.
	 */
	public void clearTemp() {
		mMeta.clear();
	}

	public void initCommonParams(LogAssistor a) {
		mCommon.clear();
		put(mCommon, "appname", a.appName);
		put(mCommon, "apptype", a.appType == null ? null : a.appType.code);
		put(mCommon, "deviceid", a.deviceId);
		put(mCommon, "swtype", a.swType);
		put(mCommon, "serial", a.serial);
		put(mCommon, "terminalver", a.terminalVersion);
		put(mCommon, "channel", a.channel);
		put(mCommon, "terminalcategory", a.terminalcategory);
		put(mCommon, "userid", a.userId);
		put(mCommon, "source", a.source);
		put(mCommon, "pposver", a.pposVersion);
		put(mCommon, "mac", a.mac);
		put(mCommon, "wifimac", a.wifiMac);
	}

	/**
	 * Starts this play's properties from the common parameters.
	 */
	public void generateMetaData() {
		mMeta.putAll(mCommon);
	}

	public void setMetaProp(String key, String value) {
		// A key already copied from the common parameters is overwritten but keeps its original
		// position.
		put(mMeta, key, value);
	}

	public Map<String, String> getMetaData() {
		// Returns the live map, which the next clearTemp empties.
		return mMeta;
	}

	private static void put(Map<String, String> map, String key, String value) {
		// Null values become "", so neither map ever holds null.
		map.put(key, value == null ? "" : value);
	}
}
