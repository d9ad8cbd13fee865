/*
 * Serves the app's settings from two places: a JSON config fetched from a server and saved to a
 * private file, and key-value preference stores. downloadConfig sends device and app details as
 * query parameters, adjusts the A/B test field, writes the result to the file and replaces the
 * static jsonObject. Most config getters first call getGlobalConfig, which parses the file into
 * jsonObject only while it is null, then read one key and fall back to a fixed default when the
 * key is missing or any read throws. The remaining members read or write preferences directly, and
 * reset clears jsonObject so the next config getter reloads the file.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.network.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All fields and methods are static; apart from constants, the only shared state is the jsonObject
 * cache, which config getters fill lazily and which downloadConfig and reset replace or clear.
 */
public final class ConfigUtil {

	/**
	 * Returned by getMobliePhone when the config has no entry under MOBILE_PHONE or reading it
	 * fails.
	 */
	private static final String DEFAULT_MOBILE_PHONE = "106900000000";
	/**
	 * Returned by getMoblieSms when the config has no entry under MOBILE_SMS or reading it fails.
	 */
	private static final String DEFAULT_MOBILE_SMS = "pptvbd";
	/**
	 * Private app file holding the last config saved by downloadConfig; getGlobalConfig and
	 * getLocalGlobalConfig both parse it.
	 */
	private static final String GLOBAL_CONFIG_FILENAME = "globalConfig.txt";
	/**
	 * Same value that getGlobalConfig returns when the file cannot be read or parsed, and that
	 * getTVP2pNetMode passes on to its caller.
	 */
	public static final int GLOBALCONFIG_FILE_ERROR = -1;
	/**
	 * Key of a nested object in the config; the netmode, 3G netmode, Duration and Tomp4 entries
	 * are looked up inside it, not at the top level.
	 */
	private static final String P2P = "p2p";
	private static final String DOWNLOAD_P2P = "download_p2p";
	private static final String P2P_DURATION = "Duration";
	/**
	 * P2P_LEVEL and P2P_PLAYMODE are preference keys, not config keys; only the setters and
	 * getters below use them.
	 */
	private static final String P2P_LEVEL = "p2p_level";
	private static final String P2P_PLAYMODE = "p2p_playmode";
	private static final String THREEG_NETMODE = "3gnetmode";
	private static final String NETMODE = "netmode";
	private static final String TO_MP4 = "Tomp4";
	private static final String HTTP_TIMEOUT_DURATION = "http_timeout";
	/**
	 * Fallback of getHttpTimeout; the unit is whatever the caller applies to the returned number.
	 */
	private static final int DEFAUlT_HTTP_TIMEOUT_DURATION = 15;
	private static final String START_TIME = "start_time";
	private static final String PLAY_TIME = "play_time";
	private static final String PLAY_FIRST = "play_first";
	private static final String EPG_FIRST = "epg_first";
	private static final String GEOID = "geoid";
	private static final String EXIT_DOWNLOAD = "exit_download";
	private static final String MOBILE_PHONE = "mobile_phone";
	private static final String IRESEARCH = "iresearch";
	private static final String MOBILE_SMS = "mobile_sms";
	private static final String ONLINE_PERIOD = "online_period";
	/**
	 * Top-level config key read by getDMCStatus; its values are compared with the DMC_STATUS_*
	 * constants below.
	 */
	private static final String DMC_STATUS = "dmc_status";
	private static final String UPDATE_91 = "update_91";
	private static final String LOCALFULLPLAYER = "localFullPlayer";
	private static final String LIVE_SEEKBACK = "backEnable";
	private static final String EXIT_TYPE = "close_Feature";
	private static final String UMENG = "umeng";
	private static final String NETWORK = "network";
	private static final String ALLOW_CHINAUNICOM_3G = "allow_chinaunicom_3g";
	/**
	 * Config key that downloadConfig rewrites before saving, so the saved file only holds the
	 * values checked there.
	 */
	private static final String VAS_ABTEST = "vas_abtest";
	private static final String EXPASSPORT = "expassport";
	public static final String DLNA_OPERATE_NUM = "dlna_operate_num";
	private static final String ONLINE_DELAY_SECONDS = "online_delay_seconds";
	/**
	 * Holds the same key text as ONLINE_PERIOD; getOnlinePeriodMinutes reads through
	 * ONLINE_PERIOD.
	 */
	private static final String ONLINE_PERIOD_MINUTES = "online_period";
	private static final String LIVE_RECOMMEND_INTERFACE = "live_recommend_interface";
	private static final String LAST_SELECTED_DOWNLOAD_TAB = "last_selected_download_tab";
	private static final String CONTROL_MODE = "controlMode";
	private static final String SETTINGS_DLNA_LOG = "settings_dlna_log";
	private static final String APP_RECOMMEND_ENABLED = "app_recommend_enabled";
	public static final String SD_MOBILE_SHOW = "sdmobile_show";
	/**
	 * Key of a nested config object whose "enable" and "interval" entries are read by the two WiFi
	 * manager getters.
	 */
	private static final String WIFI_MANAGER = "wifi_manager";
	private static final String WIFI_MANAGER_ENABLED = "enable";
	private static final String WIFI_MANAGER_INTERVAL = "interval";

	/**
	 * Name of the preference file used by getPreferences, getEditor, remove and every direct
	 * getSharedPreferences call in this class.
	 */
	private static final String SHARED_PREFERENCE_NAME = "ottadconfig";
	private static final String SETTINGS_3G_NO_IMAGE = "SETTINGS_3G_NO_IMAGE";
	private static final String SAMSUNG_S6 = "samsung_s6";
	private static final String PUSH_PERIOD = "push_period";

	private static final String CLOUD_CONTROL = "CloudControl";
	/**
	 * Preference key, not a config key; getCloudControl returns CLOUD_CONTROL_IGNORE when nothing
	 * is stored under it.
	 */
	public static final String CLDCTRL_WAY = "cldctrl_way";
	// (2)设置默认接收推送消息 (Push_default) push_default:0为不接收，1为接收
	public static final String CLDCTRL_PUSH_DEFAULT = "cldctrl_push_default";
	public static final String CLDCTRL_SOFTSHOW = "cldctrl_softShow";
	// (4)360更新开/关 cldctrl_update_360
	public static final String CLDCTRL_UPDATE_360 = "cldctrl_update_360";
	// (5)个推推送开/关 cldctrl_push_getui
	public static final String CLDCTRL_PUSH_GETUI = "cldctrl_push_getui";
	public static final String CLD_MODE = "cld_mode";
	private static final String GEXIN_PUSH_ENABLE = "push_getui";
	private static final String VIP_BUY_PAY_WAY = "vip_buy_pay_way";

	private static final String REWARD_SHARE_URL = "reward_share_url";
	
	// APP启动手册H5接口
	private static final String START_MANUAL_H5 = "start_manual_h5";
	
	private static final String APP_START_LOGO = "startlogo";

	// 支持WebP开关
	private static final String WEBP = "webp";
	private static final String BLOCK_TIP = "block_tip";
	/**
	 * Parsed config shared by every config getter. It stays null until getGlobalConfig parses the
	 * file successfully, is replaced by downloadConfig after a successful download, and is cleared
	 * by reset.
	 */
	private static JSONObject jsonObject = null;
	/**
	 * Config key of an object holding per-feature sub-objects, each read for an "isShow" boolean
	 * and a "time" string.
	 */
	private static final String DISCOVER_RED_DOT = "discover_reddot";
	// 发现页--活动--小红点
	public static final String DISCOVER_ACT = "huodong";
	private static final String SN_818 = "sn818";

	/**
	 * Values for getDMCStatus; a config without the key, or one that fails to read, yields
	 * DMC_STATUS_ENABLE.
	 */
	public static final int DMC_STATUS_DISABLE = 0;
	public static final int DMC_STATUS_ENABLE = 1;
	public static final int DMC_STATUS_LOGIN = 2;
	public static final int DMC_STATUS_VIP = 3;

	/** 发现页--音乐--小红点 */
	public static final String DISCOVER_MUSIC = "music";

	/**
	 * After downloadConfig, the saved config holds "a", "b" or no entry at all; "c" and unknown
	 * values are rewritten to "a" before writing.
	 */
	public static final String VAS_ABTEST_A = "a";
	public static final String VAS_ABTEST_B = "b";
	public static final String VAS_ABTEST_C = "c";

	/**
	 * Two dimension codes kept as public constants for callers; no method here reads them.
	 */
	public static final int CATEGORY_DIMENSION_CMS = 0;
	public static final int CATEGORY_DIMENSION_LOCAL = 1;

	// 黑名单频道
	public static final String BLACK_CHANNELS = "black_channels";
	
	// 快捷设置
	public static final String ALLOW_3G_DOWNLOAD = "allow_3g_download";
	public static final String ALLOW_WIFI_AUTO_PLAY = "allow_wifi_auto_play";
	public static final String ALLOW_MOBILE_AUTO_PLAY = "allow_mobile_auto_play";
	
	// 三网提醒
	public static final String TRIBLE_GUIDE = "show_trible_guide";
	public static final String TRIBLE_GUARDE = "show_trible_guarde";
	
	// 最后一次播放广告时间
	public static final String PLAYER_LAST_AD_WATCHTIME = "PLAYER_LAST_AD_WATCHTIME";
	public static final String PAUSE_LAST_AD_WATCHTIME = "PAUSE_LAST_AD_WATCHTIME";

	// 游戏榜单位置
	public static final String SEARCH_GAME_POSITION= "search_game_position";
	/**
	 * getSearchGamePosition returns SEARCH_GAME_DEFAULT when the config lacks the key or reading
	 * it fails.
	 */
	public static final int SEARCH_GAME_DEFAULT = 0;
	public static final int SEARCH_GAME_TOP= 1;
	
	/**
	 * Fallbacks for getOnlinePeriodMinutes and getOnlineDelaySeconds.
	 */
	private static final int DEFAULT_ONLINE_PERIOD_MINUTES = 5;
	private static final int DEFAULT_ONLINE_DELAY_SECONDS = 0;

	/**
	 * Values compared with getCloudControl's result; its fallback is CLOUD_CONTROL_IGNORE.
	 */
	public static final int CLOUD_CONTROL_NORMAL = 10;
	public static final int CLOUD_CONTROL_REAL = 11;
	public static final int CLOUD_CONTROL_IGNORE = 12;

	public static final int SDK_MODE_CLOSE = 0;
	public static final int SDK_MODE_OPEN = 1;

	// 流畅/高清模式 1流畅2高清
	public static final String LEVEL_BASELINE = "1";
	/**
	 * getP2PLevel falls back to "2", the same text as LEVEL_HIGHPROFILE.
	 */
	public static final String LEVEL_HIGHPROFILE = "2";

	/**
	 * The one-argument getP2PPlaymode falls back to "0", the same text as PLAYMODE_CDN.
	 */
	public static final String PLAYMODE_CDN = "0";
	public static final String PLAYMODE_OUR = "1";
	public static final String PLAYMODE_RTSP_ES = "2";
	public static final String PLAYMODE_HTTP_M3U8 = "3";
	public static final String PLAYMODE_HTTP_MP4 = "4";
	public static final String PLAYMODE_SOFTDECODE_M3U8 = "5";

	/**
	 * Values for getExitType; its fallback 0 equals EXIT_DIRECTLY.
	 */
	public static final int EXIT_DIRECTLY = 0;
	public static final int EXIT_CHECK_UPDATE = 1;
	public static final int EXIT_AD_UPDATE = 2;

	/**
	 * getLocalFullPlayer falls back to LOCALFULLPLAYER_TRUE.
	 */
	public static final int LOCALFULLPLAYER_FALSE = 0;
	public static final int LOCALFULLPLAYER_TRUE = 1;

	/**
	 * Key of the nested config object holding the live seek-back flag.
	 */
	private static final String LIVE_CFG = "live";

	private static final String PLAYER_SOFTWARE_DECODE = "player_software_decode"; // 播放器软硬解模式

	private static final String PP_PLAYER = "player";

	/**
	 * Returns null for a null context; otherwise a fresh editor on the named store, whose changes
	 * take effect only after the caller commits or applies them.
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		if (context == null)
			return null;
		return getPreferences(context).edit();
	}

	/**
	 * Returns null for a null context instead of throwing, so callers that chain a read on it must
	 * check for null first.
	 */
	public static SharedPreferences getPreferences(Context context) {
		if (context == null)
			return null;
		return context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reads an integer from the top level of the config; a non-integer value throws inside getInt,
	 * is logged, and DMC_STATUS_ENABLE is returned.
	 */
	public static int getDMCStatus(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(DMC_STATUS)) {
				return jsonObject.getInt(DMC_STATUS);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}

		return DMC_STATUS_ENABLE;
	}

	/**
	 * Two-level lookup: the entry must sit inside the p2p object. If "p2p" holds something other
	 * than an object, getJSONObject throws and the method returns 0 after logging.
	 */
	public static int get3GP2pNetMode(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject json = jsonObject.getJSONObject(P2P);
				if (json.has(THREEG_NETMODE)) {
					return json.getInt(THREEG_NETMODE);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 0;
	}

	/**
	 * Same lookup as get3GP2pNetMode but under NETMODE, and it ignores whether the config file
	 * could be loaded.
	 */
	public static int getP2pNetMode(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject json = jsonObject.getJSONObject(P2P);
				if (json.has(NETMODE)) {
					return json.getInt(NETMODE);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 0;
	}

    /**
     * Unlike getP2pNetMode it returns -1 when getGlobalConfig fails on this call. That only
     * happens while jsonObject is still null, so once a config is cached, a missing p2p object or
     * netmode entry gives 0, not -1.
     */
    public static int getTVP2pNetMode(Context context) {
        try {
    	    if (-1 == getGlobalConfig(context)) {
    	    	return -1;
    	    }
            if (jsonObject != null && jsonObject.has(P2P)) {
                JSONObject json = jsonObject.getJSONObject(P2P);
                if (json.has(NETMODE)) {
                    return json.getInt(NETMODE);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return 0;
    }

	/**
	 * Falls back to 300 when the p2p object or its Duration entry is missing or not an integer.
	 */
	public static int getDuration(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject json = jsonObject.getJSONObject(P2P);
				if (json.has(P2P_DURATION)) {
					return json.getInt(P2P_DURATION);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 300;
	}

	/**
	 * Falls back to an empty string, not null, so callers can test the result with isEmpty.
	 */
	public static String getTomp4(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject json = jsonObject.getJSONObject(P2P);
				if (json.has(TO_MP4)) {
					return json.getString(TO_MP4);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return "";
	}

	/**
	 * Returns the time only when the sub-object is shown; for example
	 * {"discover_reddot":{"sn818":{"isShow":true,"time":"t1"}}} gives "t1", while "isShow":false
	 * or a missing sub-object gives null. A shown entry without "time" gives "" from optString.
	 */
	public static String get818ActTime(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(DISCOVER_RED_DOT)) {
				JSONObject json = jsonObject.optJSONObject(DISCOVER_RED_DOT);
				if (json != null) {
					json = json.optJSONObject(SN_818);
					if (json != null && json.optBoolean("isShow") == true) {
						return json.optString("time");
					}
				}
			}
		} catch (Exception e) {
			LogUtils.error(e + "");
		}
		return null;
	}

	/**
	 * Reads through PreferencesUtils, not getPreferences; "" means nothing has been stored yet.
	 */
	public static String get818ActTimeLocal(Context context) {
		return PreferencesUtils.getPreferences(context).getString(SN_818, "");
	}

	/**
	 * Copies the current remote time into preferences. When get818ActTime returns null, putString
	 * with null removes the key, so get818ActTimeLocal then returns "".
	 */
	public static void set818ActTimeLocal(Context context) {
		String time = get818ActTime(context);
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putString(SN_818, time);
		editor.commit();
	}

	/**
	 * A non-integer value makes getInt throw, which is logged and answered with the default.
	 */
	public static int getHttpTimeout(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(HTTP_TIMEOUT_DURATION)) {
				return jsonObject.getInt(HTTP_TIMEOUT_DURATION);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return DEFAUlT_HTTP_TIMEOUT_DURATION;
	}

	/**
	 * On any failure the key is removed, so a later getStartTime falls back to -1 instead of
	 * hitting the same bad entry again.
	 */
	public static void setStartTime(Context context, long startTime) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putLong(START_TIME, startTime);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, START_TIME);
		}
	}

	/**
	 * Returns -1 when nothing is stored or the read fails; a value stored under START_TIME with
	 * another type makes getLong throw, and the key is then removed.
	 */
	public static long getStartTime(Context context) {
		long start = -1;
		try {
			start = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(START_TIME, -1);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, START_TIME);
		}
		return start;
	}

	public static void setPlayTime(Context context, long playTime) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putLong(PLAY_TIME, playTime);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PLAY_TIME);
		}
	}

	/**
	 * -1 means never set or unreadable; reset stores 0, which is different from -1.
	 */
	public static long getPlayTime(Context context) {
		long play = -1;
		try {
			play = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(PLAY_TIME, -1);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PLAY_TIME);
		}
		return play;
	}

	/**
	 * Passing null removes the key, as reset does, so getPlayFirst returns null afterwards.
	 */
	public static void setPlayFirst(Context context, String playFirst) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(PLAY_FIRST, playFirst);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PLAY_FIRST);
		}
	}

	public static void setP2PPlaymode(Context context, String p2pPlaymode) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(P2P_PLAYMODE, p2pPlaymode);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, P2P_PLAYMODE);
		}
	}

	public static void setP2PLevel(Context context, String level) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(P2P_LEVEL, level);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, P2P_LEVEL);
		}
	}

	/**
	 * Stored as an int; getPPPlayer treats only 1 as true.
	 */
	public static void setPPPlayer(Context context, int player) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putInt(PP_PLAYER, player);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PP_PLAYER);
		}
	}

	/**
	 * Stored as an int; isExpassport treats 1 as true and falls back to 1 when nothing is stored.
	 */
	public static void setExpassport(Context context, int expassport) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putInt(EXPASSPORT, expassport);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, EXPASSPORT);
		}
	}


	public static void setPlayerSoftwareDecode(Context context, String playerSoftwareDecode) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(PLAYER_SOFTWARE_DECODE, playerSoftwareDecode);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PLAYER_SOFTWARE_DECODE);
		}
	}

	public static void set3GNoImage(Context context, boolean noImage) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putBoolean(SETTINGS_3G_NO_IMAGE, noImage);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, SETTINGS_3G_NO_IMAGE);
		}
	}

	/**
	 * Passing null removes the key, so getEPGFirst returns null afterwards.
	 */
	public static void setEPGFirst(Context context, String epgfirst) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(EPG_FIRST, epgfirst);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, EPG_FIRST);
		}
	}

	public static void setGeoid(Context context, String geoid) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(GEOID, geoid);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, GEOID);
		}
	}

	/**
	 * Returns null when nothing is stored or the stored value cannot be read as a string.
	 */
	public static String getGeoid(Context context) {
		String geoid = null;
		try {
			geoid = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(GEOID, null);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, GEOID);
		}
		return geoid;
	}

	/**
	 * Used by the catch blocks of the named-store accessors: dropping the key lets the next read
	 * return its default. A failure here is only logged, so a caller's catch block never throws.
	 */
	private static void remove(Context context, String key) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.remove(key);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
	}

	/**
	 * Falls back to "2" both when the key is absent and when the read throws.
	 */
	public static String getP2PLevel(Context context) {
		String p2pLevel = "2";
		try {
			p2pLevel = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(P2P_LEVEL, "2");
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, P2P_LEVEL);
		}
		return p2pLevel;
	}

	/**
	 * Uses PLAYMODE_CDN ("0") as the fallback.
	 */
	public static String getP2PPlaymode(Context context) {
		return getP2PPlaymode(context, "0");
	}

	/**
	 * The caller's default is returned both for an absent key and for a read that throws.
	 */
	public static String getP2PPlaymode(Context context, String defaultPlaymode) {
		String p2pPlaymode = defaultPlaymode;
		try {
			p2pPlaymode = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(P2P_PLAYMODE,
					defaultPlaymode);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, P2P_PLAYMODE);
		}
		return p2pPlaymode;
	}

	/**
	 * Stored int 1 gives true; any other stored int, an absent key or a failed read gives false.
	 */
	public static boolean getPPPlayer(Context context) {

		boolean player = false;
		try {
			player = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(PP_PLAYER, 0) == 1;
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PP_PLAYER);
		}
		return player;
	}


	/**
	 * Reads through PreferencesUtils, not getPreferences, under the public DLNA_OPERATE_NUM key; 0
	 * when nothing is stored.
	 */
	public static int getDlnaOperate(Context context) {

		return PreferencesUtils.getPreferences(context).getInt(DLNA_OPERATE_NUM, 0);

	}

	/**
	 * Defaults to true: an absent key reads as 1, and a failed read keeps the initial true.
	 */
	public static boolean isExpassport(Context context) {

		boolean player = true;
		try {
			player = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(EXPASSPORT, 1) == 1;
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, EXPASSPORT);
		}
		return player;
	}

	/**
	 * Writes num as the new stored count; it does not add num to the current value, so callers
	 * pass the already increased total.
	 */
	public static void increaseDlnaOprate(Context context, int num) {
		try {
			SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
			editor.putInt(DLNA_OPERATE_NUM, num);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
	}

	/**
	 * Stored int 1 gives true; an absent key reads as 1, so the default is true.
	 */
	public static boolean getPushDefault(Context context) {

		return PreferencesUtils.getPreferences(context).getInt(CLDCTRL_PUSH_DEFAULT, 1) == 1;

	}

	public static boolean isNewPlayKey(Context context) {
		return true;
	}

	/**
	 * The caller's default is returned both for an absent key and for a read that throws.
	 */
	public static String getPlayerSoftwareDecode(Context context, String defaultPlaymode) {
		String playerSoftwareDecode = defaultPlaymode;
		try {
			playerSoftwareDecode = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(
					PLAYER_SOFTWARE_DECODE,
					defaultPlaymode);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PLAYER_SOFTWARE_DECODE);
		}
		return playerSoftwareDecode;
	}

	/**
	 * Defaults to false for an absent key or a failed read.
	 */
	public static boolean is3GNoImage(Context context) {
		boolean noImage = false;
		try {
			noImage = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(SETTINGS_3G_NO_IMAGE, false);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, SETTINGS_3G_NO_IMAGE);
		}
		return noImage;
	}

	/**
	 * An absent key reads as true, but a failed read leaves the initial false, so the two
	 * fallbacks differ.
	 */
	public static boolean isExitDownload(Context context) {
		boolean exit = false;
		try {
			exit = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(EXIT_DOWNLOAD, true);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, EXIT_DOWNLOAD);
		}
		return exit;
	}

	public static void setExitDownload(Context context, boolean exit) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putBoolean(EXIT_DOWNLOAD, exit);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, EXIT_DOWNLOAD);
		}
	}

	/**
	 * Returns null when the key was never set or was removed by setPlayFirst(null) or reset.
	 */
	public static String getPlayFirst(Context context) {
		String playFirst = null;
		try {
			playFirst = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(PLAY_FIRST, null);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, PLAY_FIRST);
		}
		return playFirst;
	}

	public static String getEPGFirst(Context context) {
		String epgFirst = null;
		try {
			epgFirst = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(EPG_FIRST, null);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, EPG_FIRST);
		}
		return epgFirst;
	}

	/**
	 * Parses the file on every call and never touches the jsonObject cache, so it sees the saved
	 * file even after the cache was replaced. A missing file or bad JSON is logged and gives null.
	 */
	public static JSONObject getLocalGlobalConfig(Context context) {
		JSONObject json = null;
		try {
			FileInputStream inputStream = context.openFileInput(GLOBAL_CONFIG_FILENAME);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int i = 0;
			// Reads one byte at a time until end of stream; ByteArrayOutputStream.toString then
			// decodes with the platform's default charset.
			while ((i = inputStream.read()) != -1) {
				output.write(i);
			}
			String globalConfigString = output.toString();
			inputStream.close();
			output.close();
			json = new JSONObject(globalConfigString);

		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		return json;
	}

	/**
	 * Lazy loader for jsonObject, returning 0 or -1. While a cached object exists it does no I/O
	 * and returns 0; a failed load leaves jsonObject null, so the next call tries again.
	 */
	private static int getGlobalConfig(Context context) {
		int success = 0; // 0 is ok, -1 is error occurs
		// Once parsed, later file changes are seen only after downloadConfig replaces the cache or
		// reset clears it.
		if (jsonObject == null) {
			try {
				FileInputStream inputStream = context.openFileInput(GLOBAL_CONFIG_FILENAME);
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				int i = 0;
				while ((i = inputStream.read()) != -1) {
					output.write(i);
				}
				String globalConfigString = output.toString();
				inputStream.close();
				output.close();
				jsonObject = new JSONObject(globalConfigString);

			} catch (Exception e) {
				LogUtils.error(e.toString());
				success = -1;
			}
		}
		return success;
	}

	/**
	 * Fetches the config, adjusts the A/B test value, saves it and replaces the cache. An empty
	 * response leaves both the file and the cache as they were.
	 */
	public static void downloadConfig(Context context, String url, String platform, String appCode) {
		try {
			Bundle bundle = new Bundle();
			// Manufacturer, model and device joined by "|" into one query value.
			bundle.putString("devicetype", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
			bundle.putString("osv", Build.VERSION.RELEASE);
			bundle.putString("platform", platform);
			bundle.putString("appplt", "aph");
			bundle.putString("appver", getVersion(context));
			bundle.putString("appid", context.getPackageName());
			bundle.putString("channel", appCode);

			// HttpUtils turns the bundle into the query string passed along with the base URL in
			// the next call.
			String configurl = HttpUtils.generateQuery(bundle);
			// Timeout of 10 * 1000 = 10000 passed to HttpUtils.httpGet, together with the query
			// built above.
			String configJson = HttpUtils.httpGet(url, configurl, 10 * 1000, false).getData();
			if (!TextUtils.isEmpty(configJson)) {
				// Must run before jsonObject is replaced below, so it returns the value from the
				// previous config (or "a" when there is none).
				String VASABTestCache = getVasABTest(context);
				JSONObject newABTestConf = new JSONObject(configJson);
				// A response without the key is treated as "a" for the checks below, but the key
				// is only added to the JSON if one of the later puts runs.
				String newVASABTest = VAS_ABTEST_A;
				if (newABTestConf.has(VAS_ABTEST)) {
					newVASABTest = newABTestConf.getString(VAS_ABTEST);
				}
				// Any value other than a, b or c is replaced by "a" in the JSON; newVASABTest
				// keeps the unknown text, so the next check does not match it.
				if (!(VAS_ABTEST_A.equals(newVASABTest) || VAS_ABTEST_B.equals(newVASABTest) || VAS_ABTEST_C
						.equals(newVASABTest))) {
					newABTestConf.put(VAS_ABTEST, VAS_ABTEST_A);
				}
				// Keeps a previous "b": cached "b" and server "a" saves "b". A server "a" with a
				// cached "a" or none is saved as sent.
				if (VAS_ABTEST_B.equals(VASABTestCache) && VAS_ABTEST_A.equals(newVASABTest)) {
					newABTestConf.put(VAS_ABTEST, VAS_ABTEST_B);
				}
				// A server "c" is always saved as "a", so "c" never reaches the file or the cache.
				if (VAS_ABTEST_C.equals(newVASABTest)) {
					newABTestConf.put(VAS_ABTEST, VAS_ABTEST_A);
				}
				configJson = newABTestConf.toString();
				// MODE_PRIVATE replaces the previous file contents rather than appending.
				FileOutputStream outputStream = context.openFileOutput(GLOBAL_CONFIG_FILENAME, Context.MODE_PRIVATE);
				outputStream.write(configJson.getBytes());
				outputStream.close();
				// Replaces the cache right after the write, so later getters see the new values
				// without reading the file again.
				jsonObject = new JSONObject(configJson);
			}
		} catch (Exception e) {
			// Network, JSON or file errors are only logged; a failure before the file write keeps
			// the old file and cache.
			LogUtils.error("e.getMessage:" + e.getMessage());
		}

	}

	/**
	 * Falls back to DEFAULT_MOBILE_PHONE when the key is missing or reading it fails.
	 */
	public static String getMobliePhone(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(MOBILE_PHONE)) {
				return jsonObject.getString(MOBILE_PHONE);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return DEFAULT_MOBILE_PHONE;
	}

	/**
	 * optBoolean also accepts the strings "true" and "false"; any other value gives false.
	 */
	public static boolean isIResearchOpen(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(IRESEARCH)) {
				return jsonObject.optBoolean(IRESEARCH);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return false;
	}

	/**
	 * Falls back to DEFAULT_MOBILE_SMS when the key is missing or reading it fails.
	 */
	public static String getMoblieSms(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(MOBILE_SMS)) {
				return jsonObject.getString(MOBILE_SMS);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return DEFAULT_MOBILE_SMS;
	}

	/**
	 * Falls back to 0 when the key is missing or its value is not an integer.
	 */
	public static int getP2PDownload(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(DOWNLOAD_P2P)) {
				return jsonObject.getInt(DOWNLOAD_P2P);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 0;
	}

	/**
	 * Returns null, never an empty array, when "playservers" is absent or empty; for example
	 * ["h1","h2"] gives {"h1","h2"}.
	 */
	public static String[] getPlayUrls(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has("playservers")) {
				JSONArray jsonArray = jsonObject.getJSONArray("playservers");
				if (jsonArray.length() > 0) {
					String[] array = new String[jsonArray.length()];
					for (int i = 0; i < array.length; i++) {
						array[i] = jsonArray.getString(i);
					}
					return array;
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return null;
	}

	/**
	 * Same as getPlayUrls but for the "epgservices" array; null when absent or empty.
	 */
	public static String[] getEpgUrls(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has("epgservices")) {
				JSONArray jsonArray = jsonObject.getJSONArray("epgservices");
				if (jsonArray.length() > 0) {
					String[] array = new String[jsonArray.length()];
					for (int i = 0; i < array.length; i++) {
						array[i] = jsonArray.getString(i);
					}
					return array;
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return null;
	}

	/**
	 * Reads the "epg" string inside the "failover" object; null if either level is missing.
	 */
	public static String getEPGFailover(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has("failover")) {
				JSONObject json = jsonObject.getJSONObject("failover");
				if (json.has("epg")) {
					return json.getString("epg");
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return null;
	}

	/**
	 * Reads the "play" string inside the "failover" object; null if either level is missing.
	 */
	public static String getPlayFailover(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has("failover")) {
				JSONObject json = jsonObject.getJSONObject("failover");
				if (json.has("play")) {
					return json.getString("play");
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return null;
	}

	/**
	 * Returns "" when the package info cannot be read; showWorldCup checks for that "".
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {

			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Falls back to DEFAULT_ONLINE_PERIOD_MINUTES, which is 5.
	 */
	public static int getOnlinePeriodMinutes(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(ONLINE_PERIOD)) {
				return jsonObject.getInt(ONLINE_PERIOD);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return DEFAULT_ONLINE_PERIOD_MINUTES;
	}

	/**
	 * Falls back to false when the key is absent or its value cannot be read as a boolean.
	 */
	public static boolean isUpdate91Open(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(UPDATE_91)) {
				return jsonObject.getBoolean(UPDATE_91);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return false;
	}

	/**
	 * Falls back to LOCALFULLPLAYER_TRUE when the key is missing or not an integer.
	 */
	public static int getLocalFullPlayer(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(LOCALFULLPLAYER)) {
				return jsonObject.getInt(LOCALFULLPLAYER);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return LOCALFULLPLAYER_TRUE;
	}

	/**
	 * Scans the "app_recommend" array and returns the "url" of the first entry whose "id" equals
	 * id; entries without an "id" are skipped. A non-object entry throws, which ends the scan with
	 * null.
	 */
	public static String getAppRecommendUrl(Context context, int id) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has("app_recommend")) {
				JSONArray jsonArray = jsonObject.getJSONArray("app_recommend");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					if (json.has("id") && id == json.getInt("id"))
						return json.getString("url");
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return null;
	}

	/**
	 * 直播推荐界面的接口类型，默认1
	 * 
	 * @param context
	 * @return
	 */
	public static int getLiveRecommendInterface(Context context) {

		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(LIVE_RECOMMEND_INTERFACE)) {
				return jsonObject.getInt(LIVE_RECOMMEND_INTERFACE);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 1;
	}

	/**
	 * optInt returns 0 for a value that is not a number, so only a missing config and a
	 * non-numeric value give the same 0.
	 */
	public static int getTVControlMode(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(CONTROL_MODE)) {
				return jsonObject.optInt(CONTROL_MODE);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 0;
	}

	/**
	 * Falls back to 0, which equals EXIT_DIRECTLY.
	 */
	public static int getExitType(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(EXIT_TYPE)) {
				return jsonObject.getInt(EXIT_TYPE);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 0;
	}

	/**
	 * 是否开启直播拖拽
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLiveSeekbackEnable(Context context) {
		// If the live object exists but has no boolean under "backEnable", getBoolean throws and
		// the method still returns true after logging.
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(LIVE_CFG)) {
				return jsonObject.getJSONObject(LIVE_CFG).getBoolean(LIVE_SEEKBACK);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return true;
	}

	/**
	 * Reads an integer flag: 1 gives true, any other integer false, an absent key keeps true, and
	 * a non-integer value throws and also keeps true.
	 */
	public static boolean isUmengOpen(Context context) {
		boolean open = true;
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(UMENG)) {
				open = jsonObject.getInt(UMENG) == 1 ? true : false;
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return open;
	}

	/**
	 * Reads the cached config; downloadConfig calls it before replacing the cache so that it
	 * compares against the previous value.
	 */
	public static String getVasABTest(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(VAS_ABTEST)) {
				return jsonObject.getString(VAS_ABTEST);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return VAS_ABTEST_A;
	}

	/**
	 * True unless the "network" object holds an explicit boolean false under its 3G entry.
	 */
	public static boolean isAllowMobileNetwork(Context context) {
		boolean data = true;

		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(NETWORK)) {
				JSONObject json = jsonObject.getJSONObject(NETWORK);
				if (json.has(ALLOW_CHINAUNICOM_3G)) {
					data = json.getBoolean(ALLOW_CHINAUNICOM_3G);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return data;
	}

	/**
	 * Reads through PreferencesUtils; false when nothing is stored.
	 */
	public static boolean dlnaLogEnable(Context context) {
		return PreferencesUtils.getPreferences(context).getBoolean(SETTINGS_DLNA_LOG, false);
	}

	public static void setDlnaLog(Context context, boolean is) {
		try {
			SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
			editor.putBoolean(SETTINGS_DLNA_LOG, is);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
	}

	/**
	 * Top-level boolean flag; false when absent or not readable as a boolean.
	 */
	public static boolean isShowSamsungS6(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(SAMSUNG_S6)) {
				return jsonObject.getBoolean(SAMSUNG_S6);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return false;
	}

	/**
	 * Falls back to 60 when the key is missing or not an integer.
	 */
	public static int getPushPeriod(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(PUSH_PERIOD)) {
				return jsonObject.getInt(PUSH_PERIOD);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 60;
	}

	/**
	 * Falls back to CLOUD_CONTROL_IGNORE when nothing is stored under CLDCTRL_WAY.
	 */
	public static int getCloudControl(Context context) {

		return PreferencesUtils.getPreferences(context).getInt(CLDCTRL_WAY, CLOUD_CONTROL_IGNORE);

	}

	/**
	 * Quick-setting defaults: mobile download off, WiFi autoplay on, mobile autoplay off.
	 */
	public static boolean isMobileDownloadEnabled(Context context) {

		return PreferencesUtils.getPreferences(context).getBoolean(ALLOW_3G_DOWNLOAD, false);

	}

	public static boolean isWifiAutoplayEnabled(Context context) {

		return PreferencesUtils.getPreferences(context).getBoolean(ALLOW_WIFI_AUTO_PLAY, true);

	}

	public static boolean isMobileAutoplayEnabled(Context context) {

		return PreferencesUtils.getPreferences(context).getBoolean(ALLOW_MOBILE_AUTO_PLAY, false);

	}

	/**
	 * Unlike the named-store setters, these have no try/catch, so an exception from the preference
	 * calls reaches the caller.
	 */
	public static void setMobileDownloadEnabled(Context context, boolean isEnabled) {
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putBoolean(ALLOW_3G_DOWNLOAD, isEnabled);
		editor.commit();
	}

	public static void setWifiAutoplayEnabled(Context context, boolean isEnabled) {
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putBoolean(ALLOW_WIFI_AUTO_PLAY, isEnabled);
		editor.commit();
	}

	public static void setMobileAutoplayEnabled(Context context, boolean isEnabled) {
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putBoolean(ALLOW_MOBILE_AUTO_PLAY, isEnabled);
		editor.commit();
	}

	/**
	 * Stored int 1 gives true; an absent key reads as 0, so the default is false.
	 */
	public static boolean isShowMobile(Context context) {

		return PreferencesUtils.getPreferences(context).getInt(SD_MOBILE_SHOW, 0) == 1;

	}

	/**
	 * Defaults to true when nothing is stored.
	 */
	public static boolean isPushOpen(Context context) {
		return PreferencesUtils.getPreferences(context).getBoolean(CLDCTRL_PUSH_GETUI, true);
	}

	/**
	 * Returns true until closeTribleGuide stores false; nothing here sets it back to true.
	 */
	public static boolean showTribleGuide(Context context) {
		return PreferencesUtils.getPreferences(context).getBoolean(TRIBLE_GUIDE, true);
	}

	public static void closeTribleGuide(Context context) {
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putBoolean(TRIBLE_GUIDE, false);
		editor.commit();
	}

	/**
	 * Returns true until closeTribleGuarde stores false; nothing here sets it back to true.
	 */
	public static boolean showTribleGuarde(Context context) {
		return PreferencesUtils.getPreferences(context).getBoolean(TRIBLE_GUARDE, true);
	}

	public static void closeTribleGuarde(Context context) {
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putBoolean(TRIBLE_GUARDE, false);
		editor.commit();
	}

	/**
	 * Defaults to false when nothing is stored.
	 */
	public static boolean isUpdate360Open(Context context) {

		return PreferencesUtils.getPreferences(context).getBoolean(CLDCTRL_UPDATE_360, false);

	}

	/**
	 * Any exception is ignored without logging and the caller's default is returned.
	 */
	public static String getBlackChannels(Context context, String defaultChannel) {
		String blackChannels = defaultChannel;
		try {
			blackChannels = PreferencesUtils.getPreferences(context).getString(BLACK_CHANNELS, defaultChannel);
		} catch (Exception e) {
		}
		return blackChannels;
	}

	/**
	 * Same pattern as getBlackChannels: failures are ignored and the caller's default is returned.
	 */
	public static String getCldMode(Context context, String defaultChannel) {
		String cldMode = defaultChannel;
		try {
			cldMode = PreferencesUtils.getPreferences(context).getString(CLD_MODE, defaultChannel);
		} catch (Exception e) {
		}
		return cldMode;
	}

	/**
	 * Falls back to DEFAULT_ONLINE_DELAY_SECONDS, which is 0.
	 */
	public static int getOnlineDelaySeconds(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(ONLINE_DELAY_SECONDS)) {
				return jsonObject.getInt(ONLINE_DELAY_SECONDS);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return DEFAULT_ONLINE_DELAY_SECONDS;
	}

	/**
	 * Returns -1 when no tab has been saved or the read fails.
	 */
	public static int getLastSelectedDownloadTab(Context context) {
		int lastSelectedDownloadTab = -1;
		try {
			lastSelectedDownloadTab = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(
					LAST_SELECTED_DOWNLOAD_TAB, -1);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, LAST_SELECTED_DOWNLOAD_TAB);
		}
		return lastSelectedDownloadTab;
	}

	public static void setLastSelectedDownloadTab(Context context, int lastSelectedDownloadTab) {
		try {
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
			editor.putInt(LAST_SELECTED_DOWNLOAD_TAB, lastSelectedDownloadTab);
			editor.commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, START_TIME);
		}
	}

	/** 云控APP超级推荐开关Key */
	public static boolean isAppRencommendEnabled(Context context) {
		// Defaults to false when nothing is stored.
		return PreferencesUtils.getPreferences(context).getBoolean(CLDCTRL_SOFTSHOW, false);
	}
	
	/**
	 * Returns "" when the key is missing or the read fails.
	 */
	public static String getRewardShareUrl(Context context) {
		String reward_share_url = "";
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(REWARD_SHARE_URL)) {
				reward_share_url = jsonObject.getString(REWARD_SHARE_URL);
			}
		}catch (Exception e) {
			LogUtils.error(e  + "");
		}
		
		return reward_share_url;
	}
	
	/**
	 * optString turns a non-string value into its text form instead of throwing.
	 */
	public static String getAppStartManualUrl(Context context) {
		String H5 = "";
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(START_MANUAL_H5)) { 
				H5 = jsonObject.optString(START_MANUAL_H5);
			}
		}catch (Exception e) {
			LogUtils.error(e  + "");
		}
		
		return H5;
	}

	/**
	 * Returns "" when the key is missing or the read fails.
	 */
	public static String getAppStartLogo(Context context) {
		String startLogo = "";
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(APP_START_LOGO)) { 
				startLogo = jsonObject.getString(APP_START_LOGO);
			}
		}catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		
		return startLogo;
	}

	/**
	 * Returns null when the key is absent, so callers can tell "not configured" apart from a
	 * configured "".
	 */
	public static String getVipBuyPayWay(Context context) {
		String payway = null;
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(VIP_BUY_PAY_WAY)) { 
				payway = jsonObject.optString(VIP_BUY_PAY_WAY, "");
			}
		}catch (Exception e) {
			LogUtils.error(e  + "", e);
		}
		
		return payway;
	}

	/**
	 * optBoolean gives false for values that are neither booleans nor "true" or "false" strings.
	 */
	public static boolean isWebpOpen(Context context) {
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(WEBP)) {
				return jsonObject.optBoolean(WEBP);
			}
		}catch (Exception e) {
			LogUtils.error(e  + "");
		}
		return false;
	}
	
	/**
	 * Any nonzero integer enables it; for example 2 gives true and 0 false.
	 */
	public static boolean isBlockTipEnable(Context context) {
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(BLOCK_TIP)) {
				return jsonObject.getInt(BLOCK_TIP) != 0 ? true : false;
			}
		}catch (Exception e) {
			LogUtils.error(e  + "");
		}
		return false;
	}

	/**
	 * Falls back to SEARCH_GAME_DEFAULT when the key is missing or not an integer.
	 */
	public static int getSearchGamePosition(Context context) {
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(SEARCH_GAME_POSITION)) {
				return jsonObject.getInt(SEARCH_GAME_POSITION);
			}
		}catch (Exception e) {
			LogUtils.error(e  + "");
		}
		return SEARCH_GAME_DEFAULT;
	}
	
	/**
	 * 获取发现页--活动的时间
	 * @param context
	 * @return
	 */
	public static String getDiscoverActTime(Context context) {
		// Same lookup as get818ActTime but for the activity sub-object, so a shown entry returns
		// its "time" and anything else null.
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(DISCOVER_RED_DOT)) {
				JSONObject json = jsonObject.optJSONObject(DISCOVER_RED_DOT);
				if (json != null) {
					json = json.optJSONObject(DISCOVER_ACT);
					if (json != null && json.optBoolean("isShow") == true) {
						return json.optString("time");
					}
				}
			}
		}catch (Exception e) {
			LogUtils.error(e  + "");
		}
		return null;
	}
	
	/**
	 * 本地获取发现页--活动的时间
	 * @param context
	 * @return
	 */
	public static String getDiscoverActTimeLocal(Context context) {
		return PreferencesUtils.getPreferences(context).getString(DISCOVER_ACT, "");
	}
	
	/**
	 * 本地设置发现页--活动的时间
	 * @param context
	 */
	public static void setDiscoverActTimeLocal(Context context) {
		// A null remote time removes the stored key, so getDiscoverActTimeLocal then returns "".
		String time = getDiscoverActTime(context);
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putString(DISCOVER_ACT, time);
		editor.commit();
	}
	
	/**
	 * 获取发现页--音乐的时间
	 * @param context
	 * @return
	 */
	public static String getDiscoverMusicTime(Context context) {
		// Same lookup as getDiscoverActTime but for the music sub-object.
		try {
			getGlobalConfig(context);
			if(jsonObject != null && jsonObject.has(DISCOVER_RED_DOT)) {
				JSONObject json = jsonObject.optJSONObject(DISCOVER_RED_DOT);
				if (json != null) {
					json = json.optJSONObject(DISCOVER_MUSIC);
					if (json != null && json.optBoolean("isShow") == true) {
						return json.optString("time");
					}
				}
			}
		}catch (Exception e) {
			LogUtils.error(e  + "");
		}
		return null;
	}
	
	/**
	 * 本地获取发现页--音乐的时间
	 * @param context
	 * @return
	 */
	public static String getDiscoverMusicTimeLocal(Context context) {
		return PreferencesUtils.getPreferences(context).getString(DISCOVER_MUSIC, "");
	}
	
	/**
	 * 本地设置发现页--音乐的时间
	 * @param context
	 */
	public static void setDiscoverMusicTimeLocal(Context context) {
		// A null remote time removes the stored key, so getDiscoverMusicTimeLocal then returns "".
		String time = getDiscoverMusicTime(context);
		SharedPreferences.Editor editor = PreferencesUtils.getPreferences(context).edit();
		editor.putString(DISCOVER_MUSIC, time);
		editor.commit();
	}
	
	// 最后一次播放广告时间
	public static Long getLastAdWatchTime(Context context, String ADTYPE) {
		// The fallback is the current time in seconds since the epoch, so a type with no stored
		// value reads as if it had been watched just now. A failed read removes the key and
		// returns 0 instead.
		long time = System.currentTimeMillis() / 1000;
		try {
			time = getPreferences(context).getLong(ADTYPE, time);
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, ADTYPE);
			time = 0;
		}
		return time;

	}

	/**
	 * Writes time exactly as given under the caller's key; on failure the key is removed so the
	 * next read uses the getter's fallback.
	 */
	public static void putLastAdWatchTime(Context context, String ADTYPE, long time) {
		try {
			SharedPreferences.Editor en = getEditor(context);
			en.putLong(ADTYPE, time).commit();
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			remove(context, ADTYPE);
		}

	}

	/**
	 * Start time comes from SystemClock.elapsedRealtime, milliseconds since boot; play time is set
	 * to 0; the play-first and EPG-first keys are removed by storing null. Clearing jsonObject
	 * last makes the next config getter read the file again.
	 */
	public static void reset(Context context) {
		setStartTime(context, SystemClock.elapsedRealtime());
		setPlayTime(context, 0);
		setPlayFirst(context, null);
		setEPGFirst(context, null);
		jsonObject = null;
	}

	/**
	 * 判断本地控制命令显示
	 * @param context
	 * @return
	 */
	public static boolean showWorldCup(Context context) {


		// True only when the config's "version" string contains the app version name as a
		// substring; for example "5.1.0,5.2.0" with app version "5.2.0" gives true. An empty
		// version name, a missing key or any failure gives false.
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has("version")) {

				String version = jsonObject.optString("version");
				String verName = getVersion(context);

				if (version != null && (!"".equals(verName)) && version.contains(verName)) {

					return true;
				} else {

					return false;
				}

			} else {
				return false;
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
			return false;
		}
	}
    
    public static boolean isShowLaunchGame(Context context) {
        return false;
    }

	/**
	 * True only when "enable" inside the wifi_manager object is the integer 1; a missing "enable"
	 * throws and gives false.
	 */
	public static boolean isWifiManagerEnabled(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(WIFI_MANAGER)) {
				JSONObject json = jsonObject.getJSONObject(WIFI_MANAGER);
				LogUtils.info("zhangsan WIFI_MANAGER_ENABLED "+json.getInt(WIFI_MANAGER_ENABLED));
				if (json.getInt(WIFI_MANAGER_ENABLED)==1) {
					return true;
				}else{
					return false;
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return false;
	}

	/**
	 * Returns the "interval" inside the wifi_manager object as a double; 0 when the object or
	 * entry is missing or the read fails.
	 */
	public static double getWifiManagerInterval(Context context){
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(WIFI_MANAGER)) {
				JSONObject json = jsonObject.getJSONObject(WIFI_MANAGER);
				LogUtils.info("zhangsan WIFI_MANAGER_INTERVAL "+json.getDouble(WIFI_MANAGER_INTERVAL));
				return json.getDouble(WIFI_MANAGER_INTERVAL);
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return 0;
	}

	/**
	 * Splits the "sites" text of the "virtual_Channel" object on commas; for example "1,2,3" gives
	 * {"1","2","3"}, and an empty "sites" gives a one-element array holding "". Any failure on the
	 * way is logged and gives null.
	 */
	public static String[] getAvailableSiteId(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null) {
				return jsonObject.optJSONObject("virtual_Channel").optString("sites").split(",");
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return null;
	}

	/**
	 * Returns the "loadingbackgroud" text of the "virtual_Channel" object, "" when only that entry
	 * is missing, and null after a logged failure.
	 */
	public static String getVirtualADUrl(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null) {
				return jsonObject.optJSONObject("virtual_Channel").optString("loadingbackgroud");
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return null;
	}
}
