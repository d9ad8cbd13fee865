/*
 * Holds the app's settings, which come from two sources. Values the app writes itself go to a
 * private SharedPreferences file named "config", through typed getter and setter pairs. Server
 * switches are read from a JSON file in private storage, parsed once and cached in the static
 * jsonObject. Every JSON getter first calls getGlobalConfig, which loads the file only while
 * jsonObject is null, then looks up its key and falls back to a fixed value when the file, key or
 * type is unusable. Preference accessors catch any exception and call remove to drop a key, so a
 * later read returns its default; reset rewrites per-session values and clears the cache so the
 * next JSON getter rereads the file.
 */
package com.ixraren.medialib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.SystemClock;

import com.ixraren.epg.local.PlaySettingFactory;
import com.ixraren.epg.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the only state is the preference file, the JSON file and the cached
 * jsonObject shared by every caller.
 */
public final class ConfigUtil {
	/**
	 * Name of the private preference file used by every preference accessor and by remove.
	 */
	private static final String SHARED_PREFERENCE_NAME = "config";
	/**
	 * Keys from START_TIME through PLAYER_SOFTWARE_DECODE name entries in the preference file, not
	 * in the JSON file.
	 */
	private static final String START_TIME = "start_time";
	private static final String PLAY_TIME = "play_time";
	private static final String LAST_SELECTED_DOWNLOAD_TAB = "last_selected_download_tab";
	private static final String GEOID = "geoid";
	private static final String EXPASSPORT = "expassport";
	private static final String PP_PLAYER = "player";
	private static final String P2P_LEVEL = "p2p_level";
	private static final String P2P_PLAYMODE = "p2p_playmode";
	private static final String PLAYER_SOFTWARE_DECODE = "player_software_decode";

	/**
	 * Read from the app's private files directory; getGlobalConfig parses its whole content as a
	 * single JSON object.
	 */
	private static final String GLOBAL_CONFIG_FILENAME = "globalConfig.txt";

	// 没登陆超过一定时间 出去之后之后退出程序
	private static final String ONLINE_PERIOD = "online_period";
	/**
	 * Returned by getOnlinePeriod when the file is unreadable, the key is absent or the value is
	 * not numeric.
	 */
	private static final int DEFAULT_ONLINE_PERIOD = 5;

	// 首次播放标记
	private static final String PLAY_FIRST = "play_first";

	//强制网络超时时长
	private static final String HTTP_TIMEOUT_DURATION = "http_timeout";
	/**
	 * Returned by getHttpTimeout under the same fallback conditions as the online period.
	 */
	private static final int DEFAUlT_HTTP_TIMEOUT_DURATION = 5;

	// 91 助手更新通道开关
	private static final String UPDATE_91 = "update_91";

	// 关闭程序时的处理方式
	private static final String EXIT_TYPE = "close_Feature";
	/**
	 * Values getExitType can pass through from the server file; EXIT_DIRECTLY is used when nothing
	 * usable is there.
	 */
	public static final int EXIT_DIRECTLY = 0;
	public static final int EXIT_CHECK_UPDATE = 1;
	public static final int EXIT_AD_UPDATE = 2;

	/**
	 * Parse of globalConfig.txt shared by all JSON getters; null means not loaded yet, the last
	 * load failed, or reset asked for a reload.
	 */
	private static JSONObject jsonObject = null;

	// 推送的比对时间
	private static final String PUSH_PERIOD = "push_period";

	// 大的控制开关
	private static final String CONTROL_MODE = "controlMode";

	// 推送
	private static final String GEXIN_PUSH_ENABLE = "push_getui";

	/**
	 * Preference key, written by set3GNoImage rather than read from the server file.
	 */
	private static final String SETTINGS_3G_NO_IMAGE = "SETTINGS_3G_NO_IMAGE";

	private static final String UMENG = "umeng";

	// 预载类型
	public static final String LEVEL_BASELINE = "1";
	/**
	 * Strings stored under P2P_LEVEL; getP2PLevel falls back to LEVEL_HIGHPROFILE.
	 */
	public static final String LEVEL_HIGHPROFILE = "2";
	// P2P码流
	public static final String PLAYMODE_CDN = "0";
	/**
	 * Playmodes are kept as strings in preferences, so a caller must compare with equals against
	 * these constants, not with numbers.
	 */
	public static final String PLAYMODE_OUR = "1";
	public static final String PLAYMODE_RTSP_ES = "2";
	public static final String PLAYMODE_HTTP_M3U8 = "3";
	public static final String PLAYMODE_HTTP_MP4 = "4";
	public static final String PLAYMODE_SOFTDECODE_M3U8 = "5";

	// 我的应用更新--推荐应用
	private static final String APP_RECOMMEND_ENABLED = "app_recommend_enabled";

	// 运营商开关
	private static final String NETWORK = "network";
	// 联通3g开关
	private static final String ALLOW_CHINAUNICOM_3G = "allow_chinaunicom_3g";

	// p2p最小保存时长
	private static final String P2P = "p2p";
	/**
	 * Looked up inside the nested "p2p" object of the JSON file, not at its top level.
	 */
	private static final String P2P_DURATION = "Duration";
	private static final String TO_MP4 = "Tomp4";

	// p2p准入
	private static final String NETMODE = "netmode";
	// p2p运营商准入
	private static final String THREEG_NETMODE = "3gnetmode";

	// 读取全局配置文件失败
	public static final int GLOBALCONFIG_FILE_ERROR = -1;

	// 数据统计
	private static final String IRESEARCH = "iresearch";

	// 从push页面返回是否要触发刷新动作的标识
	public static final int SDK_MODE_OPEN = 1; // 体验中心模式，主界面会进首页，其他界面不刷新
	/**
	 * getTVControlMode falls back to SDK_MODE_CLOSE.
	 */
	public static final int SDK_MODE_CLOSE = 0; // 自家主界面模式，进哪个界面都会刷新

	// 清晰度选取方案
	private static final String LOCALFULLPLAYER = "localFullPlayer";
	public static final int LOCALFULLPLAYER_FALSE = 0;
	public static final int LOCALFULLPLAYER_TRUE = 1;

	/**
	 * Top-level string key; getVasABTest returns its value, or VAS_ABTEST_A when absent.
	 */
	private static final String VAS_ABTEST = "vas_abtest";
	public static final String VAS_ABTEST_A = "a"; //默认配置：包月-运营商计费通道-营销套餐投放
	public static final String VAS_ABTEST_B = "b"; //包月-运营商计费通道
	public static final String VAS_ABTEST_C = "c"; //包月-支付宝计费通道

	private static final String DOWNLOAD_P2P = "download_p2p";

	// DMC状态
	private static final String DMC_STATUS = "dmc_status";
	/**
	 * getDMCStatus falls back to DMC_STATUS_LOGIN; the server value is not checked against these
	 * four constants.
	 */
	public static final int DMC_STATUS_DISABLE = 0;
	public static final int DMC_STATUS_ENABLE = 1;
	public static final int DMC_STATUS_LOGIN = 2;
	public static final int DMC_STATUS_VIP = 3;
	// 是否使用新接口拉取随机推荐
	private static final String LIVE_RECOMMEND_INTERFACE = "live_recommend_interface";
	// 云控
	private static final String CLOUD_CONTROL = "CloudControl";
	// 开发云控
	public static final int CLOUD_CONTROL_NORMAL = 10;
	// 正式云控
	public static final int CLOUD_CONTROL_REAL = 11;
	// 不使用云控，直接取内置楼控
	public static final int CLOUD_CONTROL_IGNORE = 12;

	//切后台的推广位app推荐
	private static final String APP_RECOMMEND = "app_recommend";

	//移动云推送
	private static final String MOBILE_PHONE = "mobile_phone";
	private static final String MOBILE_SMS = "mobile_sms";
	/**
	 * Fallbacks returned by getMobliePhone and getMoblieSms when the JSON file or their key is
	 * unavailable.
	 */
	private static final String DEFAULT_MOBILE_PHONE = "106900000000";
	private static final String DEFAULT_MOBILE_SMS = "pptvbd";

	//级联分类的虚拟频道
	private static final String VIRTUAL_CHANNEL = "virtual_Channel";
	/**
	 * Keys read inside the nested "virtual_Channel" object.
	 */
	private static final String VIRTUAL_CHANNEL_SITES = "sites";
	private static final String VIRTUAL_CHANNEL_LOADINGBACKGROUD = "loadingbackgroud";


	public static final int CATEGORY_DIMENSION_CMS = 0;
	public static final int CATEGORY_DIMENSION_LOCAL = 1;

	// 保存重置配置
	public static void reset(Context context) {
		// 保存开机后经过的时间，用SystemClock.elapsedRealtime()表示
		// 时间单位是毫秒
		setStartTime(context, SystemClock.elapsedRealtime());

		// 播放时间清零
		setPlayTime(context, 0);

		// 清空首次播放标记
		setPlayFirst(context, null);

		// 强制读取最新的jsonobject
		jsonObject = null;
	}

	// 强制使用新的ppbox加密key
	public static boolean isNewPlayKey(Context context) {
		// Ignores its argument and every stored setting; callers always get true.
		return true;
	}

	/**
	 * Stored as an int, and isExpassport treats only 1 as enabled, so 0 or 2 both read back as
	 * false.
	 */
	public static void setExpassport(Context context, int expassport) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putInt(EXPASSPORT, expassport);
			// commit writes before returning; its boolean result is not checked, so a failed write
			// goes unreported.
			edit.commit();
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
			remove(context, EXPASSPORT);
		}
	}

	/**
	 * An absent key defaults to 1, so a fresh install reports true. If the key holds a non-int,
	 * getInt throws ClassCastException, the key is removed and true is returned.
	 */
	public static boolean isExpassport(Context context) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			int expassport = globalConfig.getInt(EXPASSPORT, 1);
			return expassport == 1;
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
			remove(context, EXPASSPORT);
			return true;
		}
	}

	/**
	 * Passing null removes the key, because SharedPreferences treats putString with null as
	 * remove; failures here are not logged.
	 */
	public static void setGeoid(Context context, String g) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putString(GEOID, g);
			edit.commit();
		} catch (Exception e) {
			remove(context, GEOID);
		}

	}

	/**
	 * Returns null both when nothing was stored and when the read fails.
	 */
	public static String getGeoid(Context context) {
		String geoid = null;
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			geoid = globalConfig.getString(GEOID, null);
		} catch (Exception e) {
			remove(context, GEOID);
		}
		return geoid;
	}

	/**
	 * reset stores SystemClock.elapsedRealtime(), milliseconds since boot, which restarts from
	 * zero after a reboot, so a stored value only compares with readings from the same boot.
	 */
	public static void setStartTime(Context context, long startTime) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putLong(START_TIME, startTime);
			edit.commit();
		} catch (Exception e) {
			remove(context, START_TIME);
		}
	}

	/**
	 * -1 means never set or a failed read; reset always stores a non-negative value.
	 */
	public static long getStartTime(Context context) {
		long startTime = -1;
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			startTime = globalConfig.getLong(START_TIME, -1);
		} catch (Exception e) {
			remove(context, START_TIME);
		}
		return startTime;
	}

	/**
	 * reset stores 0, so 0 means reset with nothing counted yet, while -1 from getPlayTime means
	 * the key is absent.
	 */
	public static void setPlayTime(Context context, long playTime) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putLong(PLAY_TIME, playTime);
			edit.commit();
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
			remove(context, PLAY_TIME);
		}
	}

	/**
	 * The local variable holds the play time; -1 is returned when the key is absent or unreadable.
	 */
	public static long getPlayTime(Context context) {
		long startTime = -1;
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			startTime = globalConfig.getLong(PLAY_TIME, -1);
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
			remove(context, PLAY_TIME);
		}
		return startTime;
	}

	/**
	 * Stores whatever index the caller passes; nothing checks its range.
	 */
	public static void setLastSelectedDownloadTab(Context context, int tab) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putInt(LAST_SELECTED_DOWNLOAD_TAB, tab);
			edit.commit();
		} catch (Exception e) {
			remove(context, START_TIME);
		}
	}

	/**
	 * Returns -1 until a tab has been stored.
	 */
	public static int getLastSelectedDownloadTab(Context context) {
		int tab = -1;
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			tab = globalConfig.getInt(LAST_SELECTED_DOWNLOAD_TAB, -1);
		} catch (Exception e) {
			remove(context, LAST_SELECTED_DOWNLOAD_TAB);
		}
		return tab;
	}

	/**
	 * 查看用户是否为第一次播放
	 */
	public static String getPlayFirst(Context context) {
		// null means no marker, which is also what reset leaves behind by passing null to
		// setPlayFirst.
		String first = null;
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			first = globalConfig.getString(PLAY_FIRST, null);
		} catch (Exception e) {
			remove(context, PLAY_FIRST);
		}
		return first;
	}

	/**
	 * 设置用户第一次播放
	 */
	public static void setPlayFirst(Context context, String first) {
		// A null first removes the key instead of storing a value.
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putString(PLAY_FIRST, first);
			edit.commit();
		} catch (Exception e) {
			remove(context, PLAY_FIRST);
		}
	}

	/**
	 * getString converts non-string values to text, so a numeric phone value in the file still
	 * comes back as a string.
	 */
	public static String getMobliePhone(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(MOBILE_PHONE)) {
				return jsonObject.getString(MOBILE_PHONE);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return DEFAULT_MOBILE_PHONE;
	}

	/**
	 * Same lookup as getMobliePhone for the top-level mobile_sms key.
	 */
	public static String getMoblieSms(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(MOBILE_SMS)) {
				return jsonObject.getString(MOBILE_SMS);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return DEFAULT_MOBILE_SMS;
	}

	/**
	 * getBoolean accepts true or false or those words as strings; any other value throws, is
	 * logged, and false is returned as when the key is absent.
	 */
	public static boolean isUpdate91Open(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(UPDATE_91)) {
				return jsonObject.getBoolean(UPDATE_91);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return false;
	}

	/**
	 * getInt truncates fractions and parses numeric strings, so 3.9 or "3.9" both give 3.
	 */
	public static int getOnlinePeriod(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(ONLINE_PERIOD)) {
				return jsonObject.getInt(ONLINE_PERIOD);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return DEFAULT_ONLINE_PERIOD;
	}

	/**
	 * Raw number with 0 as fallback; the shown code defines no named values for it.
	 */
	public static int getP2PDownload(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(DOWNLOAD_P2P)) {
				return jsonObject.getInt(DOWNLOAD_P2P);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return 0;
	}

	/**
	 * The server number is returned unchecked, so it may fall outside the 0 to 2 range of the
	 * EXIT_ constants.
	 */
	public static int getExitType(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(EXIT_TYPE)) {
				return jsonObject.getInt(EXIT_TYPE);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return EXIT_DIRECTLY;
	}

	/**
	 * For example 7.8 or "7.8" give 7, while "abc" throws and the fallback 5 is returned.
	 */
	public static int getHttpTimeout(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(HTTP_TIMEOUT_DURATION)) {
				return jsonObject.getInt(HTTP_TIMEOUT_DURATION);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return DEFAUlT_HTTP_TIMEOUT_DURATION;
	}

	/**
	 * optInt yields 0 for a present but non-numeric value without throwing, and 0 equals
	 * SDK_MODE_CLOSE, the same as the absent-key fallback.
	 */
	public static int getTVControlMode(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(CONTROL_MODE)) {
				return jsonObject.optInt(CONTROL_MODE);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return SDK_MODE_CLOSE;
	}

	// 默认码率
	public static int getTVDefaultFt(Context context) {
		// Read through PlaySettingFactory rather than this class's stores, with 2 passed as the
		// fallback for "bitrate".
		PlaySettingFactory pf = new PlaySettingFactory(context);
		return pf.getInt("bitrate", 2);
	}

	/**
	 * Unlike getP2pNetMode, an unreadable file is reported as GLOBALCONFIG_FILE_ERROR (-1) instead
	 * of 0, so callers can tell a missing file from a 0 setting. Once an earlier call has filled
	 * the cache, -1 is never returned.
	 */
	public static int getTVP2pNetMode(Context context) {
		try {
			/* 如果未读取到就重新读一遍 */
			int name = getGlobalConfig(context);
			if (GLOBALCONFIG_FILE_ERROR == name) {
				return GLOBALCONFIG_FILE_ERROR;
			}
			// A "p2p" value that is not an object throws inside getJSONObject and ends at the 0
			// fallback.
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject p2psetting = jsonObject.getJSONObject(P2P);
				if (p2psetting.has(NETMODE)) {
					return p2psetting.getInt(NETMODE);
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return 0;
	}

	public static String getP2PPlaymode(Context context) {
		// Defaults to PLAYMODE_CDN when nothing was stored.
		return getP2PPlaymode(context, PLAYMODE_CDN);
	}

	/**
	 * The caller's default is returned unchanged when the key is absent or the read fails.
	 */
	public static String getP2PPlaymode(Context context, String defaultPlayMod) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			defaultPlayMod = globalConfig.getString(P2P_PLAYMODE,
					defaultPlayMod);
		} catch (Exception e) {
			remove(context, P2P_PLAYMODE);
		}
		return defaultPlayMod;
	}

	public static String getP2PLevel(Context context) {
		// LEVEL_HIGHPROFILE is the fallback for an absent or unreadable key.
		String defaulLevel = LEVEL_HIGHPROFILE;
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			defaulLevel = globalConfig.getString(P2P_LEVEL, defaulLevel);
		} catch (Exception e) {
			remove(context, P2P_LEVEL);
		}
		return defaulLevel;
	}

	/**
	 * No check restricts playmode to the PLAYMODE_ constants; any string stored is returned as is.
	 */
	public static void setP2PPlaymode(Context context, String playmode) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putString(P2P_PLAYMODE, playmode);
			edit.commit();
		} catch (Exception e) {
			remove(context, P2P_PLAYMODE);
		}
	}

	/**
	 * Like setP2PPlaymode, any string is accepted and returned later by getP2PLevel.
	 */
	public static void setP2PLevel(Context context, String level) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putString(P2P_LEVEL, level);
			edit.commit();
		} catch (Exception e) {
			remove(context, P2P_LEVEL);
		}
	}

	/**
	 * Returns 0 both for a missing file and a missing key.
	 */
	public static int getP2pNetMode(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject p2psetting = jsonObject.getJSONObject(P2P);
				if (p2psetting.has(NETMODE)) {
					return p2psetting.getInt(NETMODE);
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return 0;
	}

	// P2P运营商使用准入
	public static int get3GP2pNetMode(Context context) {
		// Reads "3gnetmode" from the same nested "p2p" object as getP2pNetMode, with 0 as
		// fallback.
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject p2psetting = jsonObject.getJSONObject(P2P);
				if (p2psetting.has(THREEG_NETMODE)) {
					return p2psetting.getInt(THREEG_NETMODE);
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return 0;
	}

	// The minimum duration of cache
	public static int getDuration(Context context) {
		// Returns 300 when "p2p" or its "Duration" entry is missing or unreadable.
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject p2psetting = jsonObject.getJSONObject(P2P);
				if (p2psetting.has(P2P_DURATION)) {
					return p2psetting.getInt(P2P_DURATION);
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return 300;
	}

	/**
	 * Returns 60 when the key is missing or not numeric.
	 */
	public static int getPushPeriod(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(PUSH_PERIOD)) {
				return jsonObject.getInt(PUSH_PERIOD);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return 60;
	}

	/**
	 * Opt-out switch: an absent key, an unreadable file or a malformed value all leave push
	 * enabled.
	 */
	public static boolean isPushOpen(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(GEXIN_PUSH_ENABLE)) {
				return jsonObject.getBoolean(GEXIN_PUSH_ENABLE);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return true;
	}

	/**
	 * Local preference, unlike the JSON switches around it; false until set3GNoImage stores true.
	 */
	public static boolean is3GNoImage(Context context) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			boolean noimage = globalConfig
					.getBoolean(SETTINGS_3G_NO_IMAGE, false);
			return noimage;
		} catch (Exception e) {
			remove(context, SETTINGS_3G_NO_IMAGE);
		}
		return false;
	}

	public static void set3GNoImage(Context context, boolean noimage) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putBoolean(SETTINGS_3G_NO_IMAGE, noimage);
			edit.commit();
		} catch (Exception e) {
			remove(context, SETTINGS_3G_NO_IMAGE);
		}
	}

	/**
	 * Stored as a number: only 1 enables and any other integer disables, while an absent key or
	 * unreadable file enables.
	 */
	public static boolean isUmengOpen(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(UMENG)) {
				return jsonObject.getInt(UMENG) == 1;
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return true;
	}

	/**
	 * Returns an empty string when the key is absent, so callers cannot tell that apart from an
	 * empty value in the file.
	 */
	public static String getTomp4(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(P2P)) {
				JSONObject p2psetting = jsonObject.getJSONObject(P2P);
				if (p2psetting.has(TO_MP4)) {
					return p2psetting.getString(TO_MP4);
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return "";
	}

	/**
	 * Same rule as isUmengOpen: only 1 enables, and absence enables.
	 */
	public static boolean isAppRencommendEnabled(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(APP_RECOMMEND_ENABLED)) {
				return jsonObject.getInt(APP_RECOMMEND_ENABLED) == 1;
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return true;
	}

	// 获取PP还是大片信
	public static boolean getPPPlayer(Context context) {
		// The int is read as a flag: only 1 gives true, and 0 is the fallback.
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			int player = globalConfig.getInt(PP_PLAYER, 0);
			return player == 1;
		} catch (Exception e) {
			remove(context, PP_PLAYER);
		}
		return false;
	}

	/**
	 * Any int is accepted, but only 1 reads back as true through getPPPlayer.
	 */
	public static void setPPPlayer(Context context, int player) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putInt(PP_PLAYER, player);
			edit.commit();
		} catch (Exception e) {
			remove(context, PP_PLAYER);
		}
	}

	/**
	 * Looks in the nested "network" object; true unless the file explicitly sets the flag false.
	 */
	public static boolean isAllowMobileNetwork(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(NETWORK)) {
				JSONObject network = jsonObject.getJSONObject(NETWORK);
				if (network.has(ALLOW_CHINAUNICOM_3G)) {
					return network.getBoolean(ALLOW_CHINAUNICOM_3G);
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return true;
	}

	/**
	 * 获取jsonobject 后台开关
	 * 
	 * @return 0 成功或已读取, 读取失败时返回 GLOBALCONFIG_FILE_ERROR
	 */
	private static int getGlobalConfig(Context mContext) {
		// Returns 0 on success and also when the cache was already filled, even though nothing was
		// read.
		int name = 0;
		// Once parsed, the file is not reread until reset clears jsonObject, so changes to it in
		// the meantime are not seen.
		if (null == jsonObject) {
			try {
				// A missing file throws FileNotFoundException, which leaves jsonObject null so the
				// next getter tries again.
				FileInputStream fin = mContext
						.openFileInput(GLOBAL_CONFIG_FILENAME);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int b;
				// Copies one byte per read call until read returns -1 at end of stream.
				while ((b = fin.read()) != -1) {
					baos.write(b);
				}
				// toString() decodes the bytes with the platform default charset.
				String json = baos.toString();
				fin.close();
				baos.close();

				// Assigned only after a full parse succeeds, so a malformed file keeps the cache
				// null and this method returns -1 on every call.
				jsonObject = new JSONObject(json);
			} catch (Exception e) {
				LogUtils.e("ConfigUtil", e.toString());
				name = GLOBALCONFIG_FILE_ERROR;
			}
		}
		return name;
	}

	/**
	 * Returns 1 when the key is absent or unreadable.
	 */
	public static int getLiveRecommendInterface(Context mContext) {
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null && jsonObject.has(LIVE_RECOMMEND_INTERFACE)) {
				return jsonObject.getInt(LIVE_RECOMMEND_INTERFACE);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return 1;
	}

	/**
	 * optBoolean gives false for any value that is not a boolean or a "true"/"false" string,
	 * matching the absent-key result.
	 */
	public static boolean isIResearchOpen(Context context) {
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has(IRESEARCH)) {
				return jsonObject.optBoolean(IRESEARCH);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return false;
	}

	/**
	 * Reads "way" from the nested CloudControl object; if "way" is missing the throw is caught and
	 * CLOUD_CONTROL_IGNORE (12) is returned, as when the object is absent.
	 */
	public static int getCloudControl(Context mContext) {
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null && jsonObject.has(CLOUD_CONTROL)) {
				return jsonObject.getJSONObject(CLOUD_CONTROL).getInt("way");
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}

		return CLOUD_CONTROL_IGNORE;
	}

	/**
	 * LOCALFULLPLAYER_TRUE (1) is the fallback.
	 */
	public static int getLocalFullPlayer(Context mContext) {
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null && jsonObject.has(LOCALFULLPLAYER)) {
				return jsonObject.getInt(LOCALFULLPLAYER);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return LOCALFULLPLAYER_TRUE;
	}

	/**
	 * Any string in the file is returned, even one that is none of the three VAS_ABTEST_
	 * constants.
	 */
	public static String getVasABTest(Context mContext) {
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null && jsonObject.has(VAS_ABTEST)) {
				return jsonObject.getString(VAS_ABTEST);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return VAS_ABTEST_A;
	}

	/**
	 * 获取DMC状态, 默认为DMC_STATUS_LOGIN
	 * 
	 * @param mContext
	 */
	public static int getDMCStatus(Context mContext) {
		// The server number is passed through without range checks.
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null && jsonObject.has(DMC_STATUS)) {
				return jsonObject.getInt(DMC_STATUS);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return DMC_STATUS_LOGIN;
	}

	/**
	 * Scans the array in order and returns the first entry whose id equals app_type, e.g.
	 * [{id:1,url:u1},{id:2,url:u2}] with app_type 2 gives u2. Entries without id are skipped; a
	 * matching entry without url, or a non-object element, throws and the call returns null, as it
	 * does when nothing matches.
	 */
	public static String getAppRecommendUrl(Context mContext, int app_type) {
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null && jsonObject.has(APP_RECOMMEND)) {
				JSONArray jsonArr = jsonObject.getJSONArray(APP_RECOMMEND);
				int size = jsonArr.length();
				for (int i = 0; i < size; i++) {
					JSONObject appjo = jsonArr.getJSONObject(i);
					if (appjo.has("id") && app_type == appjo.getInt("id")) {
						return appjo.getString("url");
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return null;
	}

	/**
	 * Splits the comma-separated sites value, e.g. "3,7,9" gives {"3","7","9"}. Without a
	 * virtual_Channel object, optJSONObject gives null, the next call throws, and the catch
	 * returns null as for an unreadable file.
	 */
	public static String[] getAvailableSiteId(Context mContext) {
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null) {
				JSONObject channel_json = jsonObject
						.optJSONObject(VIRTUAL_CHANNEL);
				String sites = channel_json
						.optString(VIRTUAL_CHANNEL_SITES);
				return sites.split(",");
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return null;
	}

	/**
	 * optString gives an empty string when virtual_Channel lacks loadingbackgroud, but null comes
	 * back when the object itself is absent or the file is unreadable.
	 */
	public static String getVirtualADUrl(Context mContext) {
		try {
			getGlobalConfig(mContext);
			if (jsonObject != null) {
				JSONObject channel_json = jsonObject
						.optJSONObject(VIRTUAL_CHANNEL);
				return channel_json
						.optString(VIRTUAL_CHANNEL_LOADINGBACKGROUD);
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return null;
	}

	/**
	 * Looks for "play" inside the nested "failover" object; null when either is absent or
	 * unreadable.
	 */
	public static String getPlayFailover(Context context){
		String url = null;
		try {
			getGlobalConfig(context);
			if (jsonObject != null && jsonObject.has("failover")) {
				JSONObject failover = jsonObject.getJSONObject("failover");
				if(failover.has("play")){
					url = failover.getString("play");
				}
			}
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
		}
		return url;
	}

	/**
	 * The caller's value is returned when nothing was stored or the read fails.
	 */
	public static String getPlayerSoftwareDecode(Context context,String value) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			value = globalConfig.getString(PLAYER_SOFTWARE_DECODE, value);
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
			remove(context, PLAYER_SOFTWARE_DECODE);
		}
		return value;
	}

	/**
	 * Stores any string, with null removing the key; getPlayerSoftwareDecode then returns the
	 * caller's fallback.
	 */
	public static void setPlayerSoftwareDecode(Context context, String value) {
		try {
			SharedPreferences globalConfig = context.getSharedPreferences(
					SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			Editor edit = globalConfig.edit();
			edit.putString(PLAYER_SOFTWARE_DECODE, value);
			edit.commit();
		} catch (Exception e) {
			LogUtils.e("ConfigUtil", e.toString());
			remove(context, PLAYER_SOFTWARE_DECODE);
		}
	}

	/**
	 * Cleanup shared by the preference accessors; it logs its own errors instead of throwing, so
	 * it cannot fail inside the catch block that called it.
	 */
	private static void remove(Context mContext, String key) {
		try {
			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences(SHARED_PREFERENCE_NAME,
							Context.MODE_PRIVATE);
			Editor edit = sharedPreferences.edit();
			edit.remove(key);
			edit.commit();
		} catch (Exception e1) {
			LogUtils.e("ConfigUtil", e1.toString());
		}
	}
}
