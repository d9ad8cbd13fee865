/*
 * Holds string constants that name player statistics parameters. Most values are short codes of
 * one or two letters, and a few are plain words such as "passportid"-style names like "rdch" or
 * "pause_times". The fields are compile-time constants, so Java copies their values into every
 * class that reads them. Changing a value here means those classes must be recompiled too.
 */
package com.ixraren.statistic.parameters;

public class PlayerStatisticsKeys
{

	public static final String MAC_WIFI_STR = "WiFimac";

	public static final String MAC_BLUETOOTH_STR = "Btmac";

	public static final String MAC_D_STR = "D";

	public static final String SN_STR = "C3";

	public static final String OS_VERSIONNAME_STR = "Y3";

	public static final String ROOM_VERSION_STR = "Y7";

	public static final String Y5_STR = "Y5";

	/** PPOS版本号 */
	public static final String PPOS_VERSION_STR = "ppos";

	public static final String CHANNEL_CATAID_INT = "CI";

	public static final String CHANNEL_CATANAME_STR = "H";

	public static final String ACTION_STR = "Action";

	public static final String LOG_RSN_STR = "VVID";

	public static final String CID_INT = "G";

	/**
	 * The only key here whose value starts with an underscore.
	 */
	public static final String PLAYTYPE_INT = "_X";

	public static final String STARTUP_TIME_INT = "L";

	public static final String WATCHTIME_DOU = "I";

	public static final String SEEK_COUNTS_INT = "O";

	public static final String BITRATE = "FN";

	public static final String MAC_STR = "mac";

	public static final String API_VERSION_STR = "B";

	public static final String UA = "UA";

	public static final String BUFFERING_COUNTS_INT = "N";

	public static final String REAL_BUFFER_COUNTS = "Q";

	public static final String BUFFERING_TIMES_INT = "M";

	public static final String DRAG_BUFFERING_TIME = "P";

	public static final String PLAYERVERSION_STR = "PV";

	public static final String USERTYPE_INT = "ut";

	public static final String FT_CHANGE_BUFF_TIME = "BBT";

	public static final String PLAY_SUCCESS = "L1";

	public static final String ERROR_CODE = "W2";

	public static final String BWTYPE = "PW";

	public static final String FT = "FT";

	public static final String P2P_SDK_VERSION = "PD";

	public static final String SDK_START = "PK";

	/**
	 * The values "rdch" and "rdchname" are spelled the same as the rdch and rdchname fields of
	 * PlayInfoStatistics.
	 */
	public static final String ROUND_CHANNEL = "rdch";

	public static final String RDCH_NAME = "rdchname";

	public static final String CDN_IP = "PH";
	
	public static final String SECTION_ID = "sectionid";
	
	public static final String SECTION_TITLE = "sectionTitle";
	
	/**
	 * Unlike the other word keys, this one joins its words with an underscore.
	 */
	public static final String PAUSE_TIMES = "pause_times";

}
