/*
 * Fluent holder of terminal facts. Each setter returns this so calls chain, and the fields are
 * package-private so PlayerCountLog reads them directly. Nothing is validated, and fields left
 * unset become empty strings in the log. Values reach the log only when initCommonParams runs, so
 * setters called afterwards have no effect until it runs again.
 */
package com.ixraren.medialib.service.bip.model;

import com.ixraren.medialib.service.bip.util.CountLogConstant;

/**
 * The fixed facts of this terminal that every play-count log carries, set once by the app.
 */
public class LogAssistor {
	String appName;
	/**
	 * Kept as the enum; initCommonParams writes its code, for example "6" for SMART_IPAD.
	 */
	CountLogConstant.APPType appType;
	String deviceId;
	String swType;
	String serial;
	String terminalVersion;
	String channel;
	String terminalcategory;
	String userId;
	String source;
	String pposVersion;
	String mac;
	String wifiMac;

	public LogAssistor setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public LogAssistor setAppType(CountLogConstant.APPType appType) {
		this.appType = appType;
		return this;
	}

	public LogAssistor setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public LogAssistor setSwType(String swType) {
		this.swType = swType;
		return this;
	}

	public LogAssistor setSerial(String serial) {
		this.serial = serial;
		return this;
	}

	public LogAssistor setTerminalVersion(String terminalVersion) {
		this.terminalVersion = terminalVersion;
		return this;
	}

	public LogAssistor setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public LogAssistor setTerminalcategory(String terminalcategory) {
		this.terminalcategory = terminalcategory;
		return this;
	}

	public LogAssistor setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public LogAssistor setSource(String source) {
		this.source = source;
		return this;
	}

	public LogAssistor setPposVersion(String pposVersion) {
		this.pposVersion = pposVersion;
		return this;
	}

	public LogAssistor setMac(String mac) {
		this.mac = mac;
		return this;
	}

	public LogAssistor setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
		return this;
	}
}
