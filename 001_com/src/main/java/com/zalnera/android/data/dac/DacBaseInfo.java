/*
 * Collects client and device fields and, when fill() runs, turns them into two ordered key-value
 * maps: metaMaps for action, interface type and version, and valueMaps for client type, user
 * status, control mode, IMEI and client version. Callers set fields first, call fill(), then read
 * the maps; each fill() clears both maps before refilling them. The copy constructor lets a new
 * object start from another's identity fields.
 */
package com.zalnera.android.data.dac;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class DacBaseInfo {

	// 接口类型
	public static final int INTERFACETYPE_NONE = 0;
	public static final int INTERFACETYPE_APPSTART = 1;
	public static final int INTERFACETYPE_APPEXIT = 2;
	public static final int INTERFACETYPE_PLAYBACK = 3;
	public static final int INTERFACETYPE_PLAYBACKLIVE = 4;
	public static final int INTERFACETYPE_DOWNLOAD = 5;
	public static final int INTERFACETYPE_AD = 6;
	public static final int INTERFACETYPE_CHANNEL = 7;
	public static final int INTERFACETYPE_BEHAVIOR = 9;
	public static final int INTERFACETYPE_INTERFACE = 10;
	public static final int INTERFACETYPE_GRAFFITI = 13;
	public static final int INTERFACETYPE_PUSH = 16;
	public static final int INTERFACETYPE_TRIBE_POST = 19;
	public static final int INTERFACETYPE_COMPETITOR = 20;

	// 操作系统
	public static final int CLIENTTYPE_IPAD = 1;
	public static final int CLIENTTYPE_IPHONE = 2;
	public static final int CLIENTTYPE_ANDROIDPAD = 3;
	public static final int CLIENTTYPE_ANDROIDPHONE = 4;
	public static final int CLIENTTYPE_ANDROIDTV = 5;

	// 版本类别
	public static final String VERSIONTYPE_PUBLIC = "0";
	public static final String VERSIONTYPE_CHILD = "1";
	public static final String VERSIONTYPE_UNICOM = "2";
	public static final String VERSIONTYPE_HTC = "3";
	public static final String VERSIONTYPE_SINGLE = "4";
	public static final String VERSIONTYPE_SPORT = "5";
	public static final String VERSIONTYPE_HISENSE_PAD = "5";

	// 用户类别，未登录 0，可看直播和点播 1，vip 提供所有服务 2
	public static final String USERTYPE_UNLOGIN = "0";
	public static final String USERTYPE_JUSTUSER = "1";
	public static final String USERTYPE_VIP = "2";
	// 终端操作模式，是Tv操作模式；Pad操作模式
	public static final String MODE_TV = "2";
	public static final String MODE_PAD = "1";

	/**
	 * LinkedHashMap keeps keys in insertion order, so entries come out in the order fill() adds
	 * them; putting an existing key replaces its value but keeps its place.
	 */
	protected LinkedHashMap<String, String> valueMaps = new LinkedHashMap<String, String>();
	protected LinkedHashMap<String, String> metaMaps = new LinkedHashMap<String, String>();

	/**
	 * Left at INTERFACETYPE_NONE unless set; the copy constructor does not copy it, so a copy
	 * starts at NONE.
	 */
	protected int interfaceType = INTERFACETYPE_NONE;
	protected int interfaceVer = 1;
	protected int clientType;
	protected String sdkVer;
	protected String imei; // 设备imei号
	protected String clientVer; // 客户端版本
	protected String distributionId; // 渠道ID
	protected String device; // 机型
	public String systemVersionName; // 系统版本
	public String extraInfoOne = "0";
	public int extraNumber = -1;
	public String extraInfoTwo;
	public String userStatusCode = "0";
	public String mac;
	public String userControlMode;// 终端操作模式

	public DacBaseInfo() {
	}

	/**
	 * Copies the identity fields but neither interfaceType nor the maps, so the new object starts
	 * with empty maps until its own fill().
	 */
	public DacBaseInfo(DacBaseInfo other) {
		super();
		this.interfaceVer = other.getInterfaceVer();
		this.clientType = other.getClientType();
		this.imei = other.getImei();
		this.clientVer = other.getClientVer();
		this.distributionId = other.getDistributionId();
		this.device = other.getDevice();
		this.sdkVer = other.getSdkVer();
		this.systemVersionName = other.systemVersionName;
		this.extraInfoOne = other.extraInfoOne;
		this.extraInfoTwo = other.extraInfoTwo;
		this.extraNumber = other.extraNumber;
		this.userStatusCode = other.userStatusCode;
		this.mac = other.mac;
		this.userControlMode = other.userControlMode;
	}

	public String fill() {
		// Both maps are cleared first so keys from an earlier fill(), such as C2 when
		// userControlMode has since become empty, do not linger.
		valueMaps.clear();
		metaMaps.clear();

		StringBuffer buff = new StringBuffer();

		fillMeta( "Action", "0", buff);

		fillMeta( "A", Integer.toString(interfaceType), buff);

		fillMeta( "B", Integer.toString(interfaceVer), buff);

		// 操作系统
		fill( "C", Integer.toString(clientType), buff);
		// 用户状态：未登录 0，可看 直播和点播 1，vip 提供所有服务 2
		fill( "C1", userStatusCode, buff);

		// C2 is added only for a non-null, non-empty mode; the other keys are still skipped when
		// their value is null, via fill(String, String, StringBuffer).
		if (!TextUtils.isEmpty(userControlMode)) {
			fill( "C2", userControlMode, buff);
		}

		// IMEI
		fill( "D", imei, buff);
		// 程序版本
		fill( "E", clientVer, buff);

		return buff.toString();
	}

	/**
	 * Converts the number with String.valueOf, e.g. 5 becomes "5", and stores it like a string
	 * value.
	 */
	public void fill(String key, int value, StringBuffer buffer) {
		this.fill(key, String.valueOf(value), buffer);
	}

	public void fill(String key, long value, StringBuffer buffer) {
		this.fill(key, String.valueOf(value), buffer);
	}

	public void fill(String key, String value, StringBuffer buffer) {
		// Null values are dropped, so the key is absent from valueMaps rather than mapped to null.
		if (value != null) {
			valueMaps.put(key, value);
		}
	}

	public void fillMeta(String key, String value, StringBuffer buffer) {
		if (value != null) {
			metaMaps.put(key, value);
		}
	}

	public int getClientType() {
		return clientType;
	}

	public String getClientVer() {
		return clientVer;
	}

	public String getDevice() {
		return device;
	}

	public String getDistributionId() {
		return distributionId;
	}

	public String getImei() {
		return imei;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

	public int getInterfaceVer() {
		return interfaceVer;
	}
	
	/**
	 * Returns the live map, not a copy; changes by the caller show up here and are wiped by the
	 * next fill().
	 */
	public LinkedHashMap<String, String> getMetaMaps() {
		return metaMaps;
	}

	public String getSdkVer() {
		return sdkVer;
	}

	public LinkedHashMap<String, String> getValueMaps() {
		return valueMaps;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDistributionId(String distributionId) {
		this.distributionId = distributionId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public void setInterfaceVer(int interfaceVer) {
		this.interfaceVer = interfaceVer;
	}

	public void setMetaMaps(LinkedHashMap<String, String> metaMaps) {
		this.metaMaps = metaMaps;
	}

	public void setSdkVer(String sdkVer) {
		this.sdkVer = sdkVer;
	}
	
	public void setSdkVer(int sdkVer){
		// Stores the decimal text, e.g. 19 becomes "19".
		this.sdkVer = sdkVer + "";
	}
	
	/**
	 * Replaces the map reference; the next fill() clears and refills whatever map was passed in.
	 */
	public void setValueMaps(LinkedHashMap<String, String> valueMaps) {
		this.valueMaps = valueMaps;
	}
}
