/*
 * Keeps the player's settings in two places: a private SharedPreferences file named "config" for
 * values the app writes itself, and a JSON document parsed from the app-private file
 * globalConfig.txt for values it only reads. Every JSON getter first calls loadGlobalConfig, which
 * parses the file into the static cachedConfig only while that field is null; later getters reuse
 * the parsed object until reset clears it. Each getter starts from a hard-coded default and
 * replaces it only when the key is present and its value converts, so a missing file, a missing
 * key or a mismatched type all yield that default. Preference getters that throw remove the key
 * before returning their default.
 */
package com.ixraren.ottplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigUtil {

	/**
	 * Backs every preference getter and setter here; mode 0 is Context.MODE_PRIVATE.
	 */
	private static final String PREFS_NAME = "config";

	/** p2p level */
	public static final String LEVEL_BASELINE = "1";/* 基线 */
	/**
	 * Returned by getP2PLevel when nothing is stored under p2p_level, or when the stored value
	 * cannot be read as a string.
	 */
	public static final String LEVEL_HIGHPROFILE = "2";

	/** p2p play mode */
	public static final String PLAYMODE_CDN = "0";
	/**
	 * Together with PLAYMODE_CDN, these codes are the strings kept under p2p_playmode;
	 * PLAYMODE_CDN ("0") is what the one-argument getP2PPlaymode returns when none is stored.
	 */
	public static final String PLAYMODE_OUR = "1";
	public static final String PLAYMODE_RTSP_ES = "2";
	public static final String PLAYMODE_HTTP_M3U8 = "3";
	public static final String PLAYMODE_HTTP_MP4 = "4";
	public static final String PLAYMODE_SOFTDECODE_M3U8 = "5";

	/**
	 * From here through KEY_PLAYER_SOFTWARE_DECODE the keys name SharedPreferences entries; the
	 * period, p2p and timeout keys that follow name fields of the globalConfig.txt JSON instead.
	 */
	private static final String KEY_P2P_LEVEL = "p2p_level";

	private static final String KEY_P2P_PLAYMODE = "p2p_playmode";

	private static final String KEY_PLAYER_SOFTWARE_DECODE = "player_software_decode";

	private static final String KEY_ONLINE_PERIOD = "online_period";

	private static final String KEY_PUSH_PERIOD = "push_period";

	/**
	 * Names a nested JSON object; getP2pNetMode, get3GP2pNetMode, getTVP2pNetMode, getDuration and
	 * getTomp4 read their fields from inside it.
	 */
	private static final String KEY_P2P = "p2p";

	private static final String KEY_HTTP_TIMEOUT = "http_timeout";

	public static final int CATEGORY_DIMENSION_CMS = 0;

	public static final int CATEGORY_DIMENSION_LOCAL = 1;

	private static final String KEY_GEOID = "geoid";

	/** players */
	private static final String KEY_PLAYER = "player";

	private static final String KEY_EXPASSPORT = "expassport";

	/** defaults */
	private static final int DEFAULT_ONLINE_PERIOD = 5;

	/**
	 * Fallback for getHttpTimeout, as DEFAULT_ONLINE_PERIOD is for getOnlinePeriod; used when the
	 * file, the key or an integer value for it is unavailable.
	 */
	private static final int DEFAULT_HTTP_TIMEOUT = 5;

	/**
	 * Named values for the close_Feature integer that getExitType returns; its fallback 0 equals
	 * EXIT_DIRECTLY.
	 */
	public static final int EXIT_DIRECTLY = 0;
	public static final int EXIT_CHECK_UPDATE = 1;
	public static final int EXIT_AD_UPDATE = 2;

	private static final String KEY_START_TIME = "start_time";

	private static final String KEY_LAST_SELECTED_DOWNLOAD_TAB = "last_selected_download_tab";

	private static final String KEY_PLAY_TIME = "play_time";

	private static final String KEY_PLAY_FIRST = "play_first";

	/**
	 * Opened with Context.openFileInput, so it lives in the app's private files directory;
	 * loadGlobalConfig is its only reader.
	 */
	private static final String GLOBAL_CONFIG_FILE_NAME = "globalConfig.txt";

	/**
	 * Returned by loadGlobalConfig when opening, reading or parsing throws; getTVP2pNetMode passes
	 * it on to its caller, while the other getters ignore the return value.
	 */
	public static final int GLOBALCONFIG_FILE_ERROR = -1;

	private static final String KEY_SETTINGS_3G_NO_IMAGE = "SETTINGS_3G_NO_IMAGE";
	public static final int SDK_MODE_CLOSE = 0;
	public static final int SDK_MODE_OPEN = 1;
	public static final int DMC_STATUS_DISABLE = 0;
	public static final int DMC_STATUS_ENABLE = 1;
	/**
	 * DMC_STATUS_LOGIN is what getDMCStatus returns when the config has no dmc_status.
	 */
	public static final int DMC_STATUS_LOGIN = 2;
	public static final int DMC_STATUS_VIP = 3;
	/**
	 * Values expected in CloudControl.way; getCloudControl falls back to CLOUD_CONTROL_IGNORE.
	 */
	public static final int CLOUD_CONTROL_NORMAL = 10;
	public static final int CLOUD_CONTROL_REAL = 11;
	public static final int CLOUD_CONTROL_IGNORE = 12;
	private static final String KEY_NETWORK = "network";
	private static final String KEY_ALLOW_CHINAUNICOM_3G = "allow_chinaunicom_3g";
	private static final String KEY_CLOUD_CONTROL = "CloudControl";
	private static final String KEY_PUSH_GETUI = "push_getui";
	private static final String KEY_DMC_STATUS = "dmc_status";
	private static final String KEY_LOCAL_FULL_PLAYER = "localFullPlayer";
	/**
	 * getLocalFullPlayer falls back to LOCALFULLPLAYER_TRUE when localFullPlayer is absent.
	 */
	public static final int LOCALFULLPLAYER_FALSE = 0;
	public static final int LOCALFULLPLAYER_TRUE = 1;
	/**
	 * Returned by getMobliePhone when the config has no mobile_phone field.
	 */
	private static final String DEFAULT_MOBILE_PHONE = "106900000000";
	private static final String KEY_MOBILE_PHONE = "mobile_phone";
	private static final String KEY_MOBILE_SMS = "mobile_sms";
	/**
	 * Returned by getMoblieSms when the config has no mobile_sms field.
	 */
	private static final String DEFAULT_MOBILE_SMS = "pptvbd";
	/**
	 * Both netmode keys, and KEY_DURATION below, are looked up inside the nested p2p object, not
	 * at the top level.
	 */
	private static final String KEY_NETMODE = "netmode";
	private static final String KEY_3G_NETMODE = "3gnetmode";
	private static final String KEY_DURATION = "Duration";

	/**
	 * Parsed globalConfig.txt shared by every JSON getter; null until the first successful load
	 * and again after reset.
	 */
	private static JSONObject cachedConfig = null;

	/**
	 * Called by the getters and setters when a preference access throws, for example a
	 * ClassCastException because the key holds a value of another type; removing the key lets
	 * later reads return their defaults. Its own failures are only logged.
	 */
	private static void clearSetting(Context context, String key) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(key);
			// commit saves synchronously; its boolean result is not checked.
			editor.commit();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Reads p2p.3gnetmode; returns 0 when the file, the p2p object or the field is missing, or the
	 * value is not an integer.
	 */
	public static int get3GP2pNetMode(Context context) {
		int mode = 0;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_P2P)) {
				JSONObject p2p = cachedConfig.getJSONObject(KEY_P2P);
				if (p2p.has(KEY_3G_NETMODE)) {
					mode = p2p.getInt(KEY_3G_NETMODE);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mode;
	}

	/**
	 * Scans app_recommend in order and returns the url of the first entry whose id equals the
	 * argument; entries without an id are skipped. Example:
	 * [{"id":3,"url":"a"},{"id":3,"url":"b"}] with id 3 gives "a". No match gives null, and so
	 * does a non-object element or a matching entry without url, because the exception ends the
	 * loop before any assignment.
	 */
	public static String getAppRecommendUrl(Context context, int id) {
		String recommendUrl = null;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has("app_recommend")) {
				JSONArray recommends = cachedConfig
						.getJSONArray("app_recommend");
				int size = recommends.length();
				for (int i = 0; i < size; i++) {
					JSONObject recommend = recommends.getJSONObject(i);
					if (recommend.has("id")
							&& id == recommend.getInt("id")) {
						recommendUrl = recommend.getString("url");
						break;
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return recommendUrl;
	}

	/**
	 * Splits virtual_Channel.sites on commas, so "1,2,3" gives {"1","2","3"}. A missing
	 * virtual_Channel makes optJSONObject return null; the chained call then throws and the method
	 * returns null. A present object without sites gives optString's empty string, which splits
	 * into one empty element.
	 */
	public static String[] getAvailableSiteId(Context context) {
		String[] sites = null;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null) {
				sites = cachedConfig.optJSONObject("virtual_Channel")
						.optString("sites").split(",");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return sites;
	}

	/**
	 * Reads CloudControl.way. When the object is missing, or has no integer way, it returns
	 * CLOUD_CONTROL_IGNORE, because getInt throws before the assignment.
	 */
	public static int getCloudControl(Context context) {
		int way = CLOUD_CONTROL_IGNORE;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_CLOUD_CONTROL)) {
				JSONObject cloudControl = cachedConfig
						.getJSONObject(KEY_CLOUD_CONTROL);
				way = cloudControl.getInt("way");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return way;
	}

	/**
	 * Top-level dmc_status, or DMC_STATUS_LOGIN when it is absent or not an integer.
	 */
	public static int getDMCStatus(Context context) {
		int status = DMC_STATUS_LOGIN;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_DMC_STATUS)) {
				status = cachedConfig.getInt(KEY_DMC_STATUS);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return status;
	}

	/**
	 * Reads p2p.Duration; 300 when the file, the object or the field is missing.
	 */
	public static int getDuration(Context context) {
		int duration = 300;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_P2P)) {
				JSONObject p2p = cachedConfig.getJSONObject(KEY_P2P);
				if (p2p.has(KEY_DURATION)) {
					duration = p2p.getInt(KEY_DURATION);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return duration;
	}

	/**
	 * Top-level close_Feature, compared by callers with the EXIT_ constants; 0 when absent.
	 */
	public static int getExitType(Context context) {
		int exitType = 0;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has("close_Feature")) {
				exitType = cachedConfig.getInt("close_Feature");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return exitType;
	}

	/**
	 * Returns ad_vid from the global config once it has been loaded, else "".
	 */
	public static String getAdVid() {
		// Never calls loadGlobalConfig, so it returns the empty string until another getter has
		// loaded the file.
		return cachedConfig != null ? cachedConfig.optString("ad_vid", "") : "";
	}

	/**
	 * Value written by setGeoid; null when nothing is stored or the stored value is not a string,
	 * in which case the key is removed.
	 */
	public static String getGeoid(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getString(KEY_GEOID, null);
		} catch (Exception e) {
			clearSetting(context, KEY_GEOID);
			return null;
		}
	}

	/**
	 * Top-level http_timeout, or DEFAULT_HTTP_TIMEOUT (5) when it cannot be read as an integer.
	 */
	public static int getHttpTimeout(Context context) {
		int httpTimeout = DEFAULT_HTTP_TIMEOUT;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_HTTP_TIMEOUT)) {
				httpTimeout = cachedConfig.getInt(KEY_HTTP_TIMEOUT);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return httpTimeout;
	}

	/**
	 * -1 means no tab has been stored, or the stored value was not an int and has been removed.
	 */
	public static int getLastSelectedDownloadTab(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getInt(KEY_LAST_SELECTED_DOWNLOAD_TAB, -1);
		} catch (Exception e) {
			clearSetting(context, KEY_LAST_SELECTED_DOWNLOAD_TAB);
			return -1;
		}
	}

	/**
	 * Top-level localFullPlayer, compared with LOCALFULLPLAYER_TRUE/FALSE; defaults to
	 * LOCALFULLPLAYER_TRUE.
	 */
	public static int getLocalFullPlayer(Context context) {
		int localFullPlayer = LOCALFULLPLAYER_TRUE;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_LOCAL_FULL_PLAYER)) {
				localFullPlayer = cachedConfig.getInt(KEY_LOCAL_FULL_PLAYER);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return localFullPlayer;
	}

	/**
	 * Top-level mobile_phone string, else DEFAULT_MOBILE_PHONE.
	 */
	public static String getMobliePhone(Context context) {
		String mobilePhone = DEFAULT_MOBILE_PHONE;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_MOBILE_PHONE)) {
				mobilePhone = cachedConfig.getString(KEY_MOBILE_PHONE);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mobilePhone;
	}

	/**
	 * Top-level mobile_sms string, else DEFAULT_MOBILE_SMS.
	 */
	public static String getMoblieSms(Context context) {
		String mobileSms = DEFAULT_MOBILE_SMS;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_MOBILE_SMS)) {
				mobileSms = cachedConfig.getString(KEY_MOBILE_SMS);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mobileSms;
	}

	/**
	 * Top-level online_period, else DEFAULT_ONLINE_PERIOD (5).
	 */
	public static int getOnlinePeriod(Context context) {
		int onlinePeriod = DEFAULT_ONLINE_PERIOD;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_ONLINE_PERIOD)) {
				onlinePeriod = cachedConfig.getInt(KEY_ONLINE_PERIOD);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return onlinePeriod;
	}

	/**
	 * Top-level download_p2p integer; 0 when absent or unreadable.
	 */
	public static int getP2PDownload(Context context) {
		int download = 0;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has("download_p2p")) {
				download = cachedConfig.getInt("download_p2p");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return download;
	}

	/**
	 * Stored level string, one of the LEVEL_ constants when written through setP2PLevel;
	 * LEVEL_HIGHPROFILE otherwise.
	 */
	public static String getP2PLevel(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getString(KEY_P2P_LEVEL, LEVEL_HIGHPROFILE);
		} catch (Exception e) {
			clearSetting(context, KEY_P2P_LEVEL);
			return LEVEL_HIGHPROFILE;
		}
	}

	/**
	 * Same as the two-argument form with PLAYMODE_CDN as the default.
	 */
	public static String getP2PPlaymode(Context context) {
		return getP2PPlaymode(context, PLAYMODE_CDN);
	}

	/**
	 * The caller's default is returned both when the key is unset and when the read throws, the
	 * latter after the key is removed.
	 */
	public static String getP2PPlaymode(Context context, String defaultMode) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getString(KEY_P2P_PLAYMODE, defaultMode);
		} catch (Exception e) {
			clearSetting(context, KEY_P2P_PLAYMODE);
			return defaultMode;
		}
	}

	/**
	 * Reads the same p2p.netmode field as getTVP2pNetMode, but returns 0 for every failure, so a
	 * caller cannot tell an unreadable file from an absent key.
	 */
	public static int getP2pNetMode(Context context) {
		int mode = 0;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_P2P)) {
				JSONObject p2p = cachedConfig.getJSONObject(KEY_P2P);
				if (p2p.has(KEY_NETMODE)) {
					mode = p2p.getInt(KEY_NETMODE);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mode;
	}

	/**
	 * Only a stored int of 1 gives true; any other value, the default 0 and a failed read all give
	 * false.
	 */
	public static boolean getPPPlayer(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getInt(KEY_PLAYER, 0) == 1 ? true : false;
		} catch (Exception e) {
			clearSetting(context, KEY_PLAYER);
			return false;
		}
	}

	/**
	 * Reads failover.play; null when the file, the failover object or the play field is missing.
	 */
	public static String getPlayFailover(Context context) {
		String play = null;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has("failover")) {
				JSONObject failover = cachedConfig.getJSONObject("failover");
				if (failover.has("play")) {
					play = failover.getString("play");
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return play;
	}

	/**
	 * Null when unset; reset also brings it back to null.
	 */
	public static String getPlayFirst(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getString(KEY_PLAY_FIRST, null);
		} catch (Exception e) {
			clearSetting(context, KEY_PLAY_FIRST);
			return null;
		}
	}

	/**
	 * -1 when nothing is stored; reset writes 0.
	 */
	public static long getPlayTime(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getLong(KEY_PLAY_TIME, -1);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			clearSetting(context, KEY_PLAY_TIME);
			return -1;
		}
	}

	/**
	 * Returns the stored mode string, or the caller's default when it is unset or unreadable.
	 */
	public static String getPlayerSoftwareDecode(Context context,
			String defaultMode) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return preferences.getString(KEY_PLAYER_SOFTWARE_DECODE,
					defaultMode);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			clearSetting(context, KEY_PLAYER_SOFTWARE_DECODE);
			return defaultMode;
		}
	}

	/**
	 * Top-level push_period, else 60.
	 */
	public static int getPushPeriod(Context context) {
		int pushPeriod = 60;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_PUSH_PERIOD)) {
				pushPeriod = cachedConfig.getInt(KEY_PUSH_PERIOD);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return pushPeriod;
	}

	/**
	 * Holds the SystemClock.elapsedRealtime value written by reset, in milliseconds since boot; -1
	 * when unset.
	 */
	public static long getStartTime(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getLong(KEY_START_TIME, -1);
		} catch (Exception e) {
			clearSetting(context, KEY_START_TIME);
			return -1;
		}
	}

	/**
	 * Uses optInt, so a value that does not convert to an integer gives 0 instead of throwing.
	 */
	public static int getTVControlMode(Context context) {
		int controlMode = 0;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has("controlMode")) {
				controlMode = cachedConfig.optInt("controlMode");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return controlMode;
	}

	/**
	 * Three-way result: GLOBALCONFIG_FILE_ERROR (-1) when the file cannot be loaded, the
	 * p2p.netmode value when present, and 0 otherwise, including when the value is not an integer.
	 */
	public static int getTVP2pNetMode(Context context) {
		int mode = GLOBALCONFIG_FILE_ERROR;
		try {
			// Only getter that checks loadGlobalConfig's result. A cache already loaded makes that
			// call return 0, so -1 appears only while no parse has succeeded.
			if (GLOBALCONFIG_FILE_ERROR == loadGlobalConfig(context)) {
				return mode;
			}
			if (cachedConfig != null && cachedConfig.has(KEY_P2P)) {
				JSONObject p2p = cachedConfig.getJSONObject(KEY_P2P);
				if (p2p.has(KEY_NETMODE)) {
					return p2p.getInt(KEY_NETMODE);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * Reads p2p.Tomp4 as a string; the empty string when it is missing.
	 */
	public static String getTomp4(Context context) {
		String mode = "";
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_P2P)) {
				JSONObject p2p = cachedConfig.getJSONObject(KEY_P2P);
				if (p2p.has(KEY_TOMP4)) {
					mode = p2p.getString(KEY_TOMP4);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mode;
	}

	/**
	 * Top-level vas_abtest string, compared with the VAS_ABTEST_ constants; VAS_ABTEST_A when
	 * absent.
	 */
	public static String getVasABTest(Context context) {
		String abtest = VAS_ABTEST_A;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_VAS_ABTEST)) {
				abtest = cachedConfig.getString(KEY_VAS_ABTEST);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return abtest;
	}

	/**
	 * Reads virtual_Channel.loadingbackgroud. A present object without that field gives the empty
	 * string, while a missing object throws on the chained call and leaves null.
	 */
	public static String getVirtualADUrl(Context context) {
		String loadingBackgroudUrl = null;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null) {
				loadingBackgroudUrl = cachedConfig.optJSONObject(
						"virtual_Channel").optString("loadingbackgroud");
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return loadingBackgroudUrl;
	}

	/**
	 * Boolean preference written by set3GNoImage; false when unset or unreadable.
	 */
	public static boolean is3GNoImage(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getBoolean(KEY_SETTINGS_3G_NO_IMAGE, false);
		} catch (Exception e) {
			clearSetting(context, KEY_SETTINGS_3G_NO_IMAGE);
			return false;
		}
	}

	/**
	 * Reads network.allow_chinaunicom_3g. It stays true when the file, the object or the field is
	 * missing, or when the value is not a boolean.
	 */
	public static boolean isAllowMobileNetwork(Context context) {
		boolean isAllowMobileNetwork = true;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_NETWORK)) {
				JSONObject network = cachedConfig.getJSONObject(KEY_NETWORK);
				if (network.has(KEY_ALLOW_CHINAUNICOM_3G)) {
					isAllowMobileNetwork = network
							.getBoolean(KEY_ALLOW_CHINAUNICOM_3G);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return isAllowMobileNetwork;
	}

	/**
	 * Enabled unless app_recommend_enabled is present as an integer other than 1: 1 or an absent
	 * field gives true, 0 or 2 gives false.
	 */
	public static boolean isAppRencommendEnabled(Context context) {
		boolean enabled = true;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null
					&& cachedConfig.has("app_recommend_enabled")) {
				if (cachedConfig.getInt("app_recommend_enabled") != 1) {
					enabled = false;
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return enabled;
	}

	/**
	 * Unset counts as 1 and so as true; only an explicitly stored int other than 1 gives false.
	 */
	public static boolean isExpassport(Context context) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			return sharedPreferences.getInt(KEY_EXPASSPORT, 1) == 1 ? true
					: false;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			clearSetting(context, KEY_EXPASSPORT);
			return true;
		}
	}

	/**
	 * Uses optBoolean, so a value that is not a boolean reads as false.
	 */
	public static boolean isIResearchOpen(Context context) {
		boolean iresearch = false;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_IRESEARCH)) {
				iresearch = cachedConfig.optBoolean(KEY_IRESEARCH);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return iresearch;
	}

	/**
	 * Ignores the context and always returns true.
	 */
	public static boolean isNewPlayKey(Context context) {
		return true;
	}

	/**
	 * Top-level push_getui boolean; true when absent.
	 */
	public static boolean isPushOpen(Context context) {
		boolean push = true;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_PUSH_GETUI)) {
				push = cachedConfig.getBoolean(KEY_PUSH_GETUI);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return push;
	}

	/**
	 * Same rule as isAppRencommendEnabled, applied to the umeng field.
	 */
	public static boolean isUmengOpen(Context context) {
		boolean enabled = true;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_UMENG)) {
				if (cachedConfig.getInt(KEY_UMENG) != 1) {
					enabled = false;
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return enabled;
	}

	/**
	 * Top-level update_91 boolean; false when absent.
	 */
	public static boolean isUpdate91Open(Context context) {
		boolean update91 = false;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null && cachedConfig.has(KEY_UPDATE_91)) {
				update91 = cachedConfig.getBoolean(KEY_UPDATE_91);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return update91;
	}

	/**
	 * Parses the file only while cachedConfig is null, so it is read at most once until reset
	 * clears the cache. Returns 0 when an object is already cached or the parse succeeds. Returns
	 * GLOBALCONFIG_FILE_ERROR when opening, reading or parsing throws; the cache then stays null
	 * and the next getter tries again.
	 */
	private static int loadGlobalConfig(Context context) {
		if (cachedConfig == null) {
			try {
				FileInputStream streamIn = context
						.openFileInput(GLOBAL_CONFIG_FILE_NAME);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// Copies one byte per read call until read returns -1 at end of file.
				for (int c; (c = streamIn.read()) != -1;) {
					outputStream.write(c);
				}
				// Decodes the buffered bytes with the platform default charset.
				String jsonStr = outputStream.toString();
				streamIn.close();
				outputStream.close();
				// Assigned only after the whole text parses, so a malformed file leaves the cache
				// null and never partly filled.
				cachedConfig = new JSONObject(jsonStr);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return GLOBALCONFIG_FILE_ERROR;
			}
		}
		return 0;
	}

	/**
	 * Starts a new playback session: it records the start time, zeroes the play time, clears
	 * play_first, and drops the cached config so the next JSON getter rereads globalConfig.txt.
	 */
	public static void reset(Context context) {
		// elapsedRealtime counts milliseconds since boot, including deep sleep, so it is
		// unaffected by wall-clock changes.
		setStartTime(context, SystemClock.elapsedRealtime());
		setPlayTime(context, 0);
		// A null value makes the editor remove play_first, so getPlayFirst then returns null.
		setPlayFirst(context, null);
		cachedConfig = null;
	}

	/**
	 * The setters below all write through commit; if an exception is thrown they remove the key,
	 * so later reads return their defaults.
	 */
	public static void set3GNoImage(Context context, boolean no_image) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(KEY_SETTINGS_3G_NO_IMAGE, no_image);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_SETTINGS_3G_NO_IMAGE);
		}
	}

	/**
	 * Stores the raw int; isExpassport treats only 1 as true.
	 */
	public static void setExpassport(Context context, int value) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(KEY_EXPASSPORT, value);
			editor.commit();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			clearSetting(context, KEY_EXPASSPORT);
		}
	}

	public static void setGeoid(Context context, String geoId) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(KEY_GEOID, geoId);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_GEOID);
		}
	}

	public static void setLastSelectedDownloadTab(Context context,
			int lastSelectedDownloadTab) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(KEY_LAST_SELECTED_DOWNLOAD_TAB,
					lastSelectedDownloadTab);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_START_TIME);
		}
	}

	public static void setP2PLevel(Context context, String level) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(KEY_P2P_LEVEL, level);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_P2P_LEVEL);
		}
	}

	public static void setP2PPlaymode(Context context, String playmode) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(KEY_P2P_PLAYMODE, playmode);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_P2P_PLAYMODE);
		}
	}

	/**
	 * getPPPlayer reads a stored 1 as true and any other value as false.
	 */
	public static void setPPPlayer(Context context, int isUsePPPlayer) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(KEY_PLAYER, isUsePPPlayer);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_PLAYER);
		}
	}

	public static void setPlayFirst(Context context, String playFirst) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(KEY_PLAY_FIRST, playFirst);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_PLAY_FIRST);
		}
	}

	/**
	 * reset writes 0 here; getPlayTime reports -1 only while nothing is stored.
	 */
	public static void setPlayTime(Context context, long playTime) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong(KEY_PLAY_TIME, playTime);
			editor.commit();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			clearSetting(context, KEY_PLAY_TIME);
		}
	}

	public static void setPlayerSoftwareDecode(Context context, String mode) {
		try {
			SharedPreferences sharedpreferences = context
					.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor edit = sharedpreferences.edit();
			edit.putString(KEY_PLAYER_SOFTWARE_DECODE, mode);
			edit.commit();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			clearSetting(context, KEY_PLAYER_SOFTWARE_DECODE);
		}
	}

	/**
	 * reset passes SystemClock.elapsedRealtime, which getStartTime returns.
	 */
	public static void setStartTime(Context context, long startTime) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					PREFS_NAME, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong(KEY_START_TIME, startTime);
			editor.commit();
		} catch (Exception e) {
			clearSetting(context, KEY_START_TIME);
		}
	}

	/**
	 * Values of vas_abtest returned by getVasABTest; VAS_ABTEST_A is its fallback.
	 */
	public static final String VAS_ABTEST_A = "a";
	public static final String VAS_ABTEST_B = "b";
	public static final String VAS_ABTEST_C = "c";

	/**
	 * Holds the same text as the literal that isAppRencommendEnabled looks up.
	 */
	private static final String KEY_APP_RECOMMEND_ENABLED = "app_recommend_enabled";

	private static final String KEY_UMENG = "umeng";

	private static final String KEY_UPDATE_91 = "update_91";

	private static final String KEY_VAS_ABTEST = "vas_abtest";

	private static final String KEY_IRESEARCH = "iresearch";

	/**
	 * Holds the same text as the literal that getTVControlMode looks up.
	 */
	private static final String KEY_CONTROL_MODE = "controlMode";
	
	private static final String KEY_LIVE_RECOMMEND_INTERFACE = "live_recommend_interface";

	/**
	 * Holds the same text as the literal that getExitType looks up.
	 */
	private static final String KEY_CLOSE_FEATURE = "close_Feature";

	private static final String KEY_TOMP4 = "Tomp4";
	
	/**
	 * Holds the same text as the literal that getP2PDownload looks up.
	 */
	private static final String KEY_DOWNLOAD_P2P = "download_p2p";

	/**
	 * Top-level live_recommend_interface integer; 1 when it is absent or not an integer.
	 */
	public static int getLiveRecommendInterface(Context context) {
		int liveRecommendInterface = 1;
		try {
			loadGlobalConfig(context);
			if (cachedConfig != null
					&& cachedConfig.has(KEY_LIVE_RECOMMEND_INTERFACE)) {
				liveRecommendInterface = cachedConfig
						.getInt(KEY_LIVE_RECOMMEND_INTERFACE);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return liveRecommendInterface;
	}

}
