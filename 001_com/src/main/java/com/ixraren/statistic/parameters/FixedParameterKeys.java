/*
 * Holds string constants used as keys for fixed statistics parameters. Each value is either a
 * short code such as "C2" or a plain word such as "passportid", and the class has no behaviour of
 * its own.
 */
package com.ixraren.statistic.parameters;

public class FixedParameterKeys
{
	/** 固定控制类型 */
	public static final String CONTROLL_TYPE_INT = "C2";
	public static final String CLIENT_SAFETYPE_INT = "C1";
	/** 客户端 which app */
	public static final String APPNAME_INT = "D7";
	/** terminal */
	public static final String TERMINAL_CATAGROTY = "C";
	/** device type */
	public static final String DEVICE_TYPE_INT = "D6";
	/** 软件版本号 */
	public static final String APP_VERSION_STR = "E";

	public static final String FROM_STR = "K";
	/**
	 * 频道来源
	 */
	public static final String CHANNEL_STR = "Y1";

	public static final String LOGIN_USER_ID = "passportid";
	
	public static final String PAY_ABLE = "payable";

}
