/*
 * Holds the common fields of a DAC statistics record and writes them into two insertion-ordered
 * maps. fill() clears both maps, then puts header entries Action, A and B into metaMaps and client
 * entries C, C1, optional C2, D and E into valueMaps. More entries can be added with the fill and
 * fillMeta overloads, but only after fill() runs, since it clears the maps. Callers read the maps
 * through the getters. The copy constructor starts a new record from another record's client and
 * device data.
 */
package com.ixraren.ottplayer.ad.statistics;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/*
 * dac Base info
 */
public class DacBaseInfo {
	public final static String VERSIONTYPE_PUBLIC = "0";
	public final static String USERTYPE_UNLOGIN = "0";
	public final static String USERTYPE_JUSTUSER = "1";
	public final static String USERTYPE_VIP = "2";
	public final static String MODE_PAD = "1";
	public final static String MODE_TV = "2";
	public final static String VERSIONTYPE_CHILD = "1";
	public final static String VERSIONTYPE_UNICOM ="2";
	public final static String VERSIONTYPE_HTC ="3";
	public final static String VERSIONTYPE_SINGLE ="4";
	public final static String VERSIONTYPE_HISENSE_PAD =  "5";
	public final static String VERSIONTYPE_SPORT =  "5";
	
	/**
	 * Interface numbers go into meta key A; INTERFACETYPE_NONE stays the value until
	 * setInterfaceType is called.
	 */
	public static final int INTERFACETYPE_NONE = 0;
	public final static int INTERFACETYPE_APPSTART = 1;
	public final static int INTERFACETYPE_APPEXIT = 2;
	public final static int INTERFACETYPE_PLAYBACK = 3;
	public final static int INTERFACETYPE_PLAYBACKLIVE = 4;
	public final static int INTERFACETYPE_DOWNLOAD = 5;
	public final static int INTERFACETYPE_AD = 6;
	public final static int INTERFACETYPE_CHANNEL = 7;
	public final static int INTERFACETYPE_BEHAVIOR = 9;
	public final static int INTERFACETYPE_INTERFACE = 10;
	/**   涂鸦接口*/
	public final static int INTERFACETYPE_GRAFFITI = 13;
	public final static int INTERFACETYPE_PUSH = 16;
	public final static int INTERFACETYPE_TRIBE_POST = 19;
	/**    竞争力分析接口*/
	public final static int INTERFACETYPE_COMPETITOR = 20;
	/**
	 * Values for clientType, written as value key C.
	 */
	final public static int CLIENTTYPE_IPAD = 1;
	final public static int CLIENTTYPE_IPHONE = 2;
	final public static int CLIENTTYPE_ANDROIDPAD = 3;
	final public static int CLIENTTYPE_ANDROIDPHONE = 4;
	final public static int CLIENTTYPE_ANDROIDTV = 5;
	/*终端版本标识，参见DacBaseInfo.VERSIONTYPE_*/
	public String clientFlag = "0";
	/*models标识:1:pad 2:tv*/
	public String deviceFlag = "0";
	/** 用于记录特殊状态 */
	public int extraCode = -1;
	/*dac 接口编号*/
	protected int interfaceType = INTERFACETYPE_NONE;
	/*接口版本号*/
	protected int interfaceVer = 1;
	/*终端类型,如CLIENTTYPE_ANDROIDPHONE*/
	protected int clientType;
	/*imei*/
	protected String imei;
	/*终端版本*/
	protected String clientVer;
	/*渠道ID*/
	protected String distributionId;
	/*设备标识*/
	protected String device;
	/*sdk版本*/
	protected String sdkVer;
	public String systemVersionName;
	public String extraInfo;
	public String mac;
	/*用户控制模式*/
	public String userControlMode;
	/**
	 * LinkedHashMap keeps entries in the order fill() wrote them; each instance, including copies,
	 * gets its own pair of maps.
	 */
	protected LinkedHashMap<String, String> valueMaps = new LinkedHashMap<String, String>();
	protected LinkedHashMap<String, String> metaMaps = new LinkedHashMap<String, String>();
	
	public DacBaseInfo() {
	}

	/**
	 * Copies the client and device fields but not interfaceType, which stays INTERFACETYPE_NONE,
	 * and not the maps, which start empty.
	 */
	public DacBaseInfo(DacBaseInfo base) {
		this.interfaceVer = base.getInterfaceVer();
		this.clientType = base.getClientType();
		this.imei = base.getImei();
		this.clientVer = base.getClientVer();
		this.distributionId = base.getDistributionId();
		this.device = base.getDevice();
		this.sdkVer = base.getSdkVer();
		this.systemVersionName = base.systemVersionName;
		this.deviceFlag = base.deviceFlag;
		this.extraInfo = base.extraInfo;
		this.extraCode = base.extraCode;
		this.clientFlag = base.clientFlag;
		this.mac = base.mac;
		this.userControlMode = base.userControlMode;
	}

	public LinkedHashMap<String, String> getMetaMaps() {
		return metaMaps;
	}

	/**
	 * Later fill calls write into the map passed here, and fill() clears it.
	 */
	public void setMetaMaps(LinkedHashMap<String, String> metaMaps) {
		this.metaMaps = metaMaps;
	}

	/**
	 * Returns the map itself, so changes made by the caller show up in this record.
	 */
	public LinkedHashMap<String, String> getValueMaps() {
		return valueMaps;
	}

	public void setValueMaps(LinkedHashMap<String, String> valueMaps) {
		this.valueMaps = valueMaps;
	}

	/**
	 * 填充kv
	 */
	public void fill(String key, String value, StringBuffer sb) {
		// A null value adds nothing, but an empty string is stored; a repeated key replaces the
		// value and keeps its first position in the order.
		if (value != null) {
			valueMaps.put(key, value);
		}
	}
	
	/**
	 * 填充kv
	 */
	public void fill(String key, long value, StringBuffer sb) {
		// A number is never null, so this overload always stores an entry; 42 becomes "42".
		fill(key, String.valueOf(value), sb);
	}
	
	/**
	 * 填充kv
	 */
	public void fill(String key, int value, StringBuffer sb) {
		fill(key, String.valueOf(value), sb);
	}

	/**
	 * 填充kv
	 */
	public void fillMeta(String key, String value, StringBuffer sb) {
		if (value != null) {
			metaMaps.put(key, value);
		}
	}

	/**
	 * 基类填充
	 */
	public String fill() {
		// Clearing first lets one record be filled again without stale entries from an earlier
		// call.
		valueMaps.clear();
		metaMaps.clear();
		StringBuffer sb = new StringBuffer();
		fillMeta("Action", "0", sb);
		fillMeta("A", Integer.toString(interfaceType), sb);
		fillMeta("B", Integer.toString(interfaceVer), sb);
		// clientType is always written, as "0" when never set.
		fill("C", Integer.toString(clientType), sb);
		fill("C1", clientFlag, sb);
		// C2 is skipped for both null and empty, while D and E are skipped only for null, so an
		// empty imei still writes D as "".
		if (!TextUtils.isEmpty(userControlMode)) {
			fill("C2", userControlMode, sb);
		}
		fill("D", imei, sb);
		fill("E", clientVer, sb);
		return sb.toString();
	}

	/*dac 接口编号*/
	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	/*接口版本号*/
	public int getInterfaceVer() {
		return interfaceVer;
	}

	public void setInterfaceVer(int interfaceVer) {
		this.interfaceVer = interfaceVer;
	}

	/*终端类型,如CLIENTTYPE_ANDROIDPHONE*/
	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	/*imei*/
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/*终端版本*/
	public String getClientVer() {
		return clientVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	/*渠道ID*/
	public String getDistributionId() {
		return distributionId;
	}

	public void setDistributionId(String distributionId) {
		this.distributionId = distributionId;
	}

	/*设备标识*/
	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	/*sdk版本*/
	public String getSdkVer() {
		return sdkVer;
	}

	/**
	 * Stores the int as decimal text, so 21 makes getSdkVer return "21".
	 */
	public void setSdkVer(int sdkVer) {
		this.sdkVer = Integer.toString(sdkVer);
	}

	public void setSdkVer(String sdkVer) {
		this.sdkVer = sdkVer;
	}
}
