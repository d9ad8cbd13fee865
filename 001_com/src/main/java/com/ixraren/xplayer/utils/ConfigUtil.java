/*
 * Keeps the app's player and feature settings, which come from two sources. User-side values live
 * in the private SharedPreferences file "config". These include the player choice, P2P level and
 * play mode, start and play time, geoid and last download tab. Each has a getter and setter that
 * catch every exception and delete the key involved. Server-side switches come from the JSON file
 * globalConfig.txt in app-private storage. getGlobalConfig parses it once into the static
 * jsonObject cache, and every JSON getter calls it first, then returns a fixed default when the
 * file or key is missing or unreadable.
 */
package com.ixraren.xplayer.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller passes a Context: both the preferences file and
 * globalConfig.txt are opened through it.
 */
public final class ConfigUtil {
    private static final String CLOUD_CONTROL = "CloudControl";
    /**
     * Values of the "way" field under CloudControl as returned by getCloudControl;
     * CLOUD_CONTROL_IGNORE is also what that method returns when the section cannot be read.
     */
    public static final int CLOUD_CONTROL_NORMAL = 10;
    public static final int CLOUD_CONTROL_REAL = 11;
    public static final int CLOUD_CONTROL_IGNORE = 12;

    public static final int CATEGORY_DIMENSION_CMS = 0;
    public static final int CATEGORY_DIMENSION_LOCAL = 1;

    public static final int SDK_MODE_CLOSE = 0;
    public static final int SDK_MODE_OPEN = 1;

    private static final String EXPASSPORT = "expassport";

    private static final String GEOID = "geoid";

    /**
     * Values for the P2P level preference; getP2PLevel falls back to LEVEL_HIGHPROFILE when
     * nothing is stored or the read fails.
     */
    public static final String LEVEL_BASELINE = "1";
    public static final String LEVEL_HIGHPROFILE = "2";

    public static final int LOCALFULLPLAYER_FALSE = 0;
    public static final int LOCALFULLPLAYER_TRUE = 1;

    // 订阅时，默认邮件的号码
    private static final String DEFAULT_MOBILE_PHONE = "106900000000";

    // 订阅时，默认邮件的内容
    private static final String DEFAULT_MOBILE_SMS = "pptvbd";

    /**
     * 播放方式，1 表示使用自定义profile类型播放，2 表示使用rtsp关键帧播放，3 表示使用M3U8点播播放，
     * 4表示使用普通mp4点播文件播放，0 表示使用cdn加速播放。
     */
    public static final String PLAYMODE_CDN = "0";
    public static final String PLAYMODE_OUR = "1";
    public static final String PLAYMODE_RTSP_ES = "2";
    public static final String PLAYMODE_HTTP_M3U8 = "3";
    public static final String PLAYMODE_HTTP_MP4 = "4";
    public static final String PLAYMODE_SOFTDECODE_M3U8 = "5";

    /**
     * Name of the SharedPreferences file opened by every preference getter, setter and remove,
     * always in MODE_PRIVATE.
     */
    private static final String SHARED_PREFERENCE_NAME = "config";

    private static final String SETTINGS_3G_NO_IMAGE = "SETTINGS_3G_NO_IMAGE";
    private static final String PP_PLAYER = "player"; // 播放器内核
    private static final String P2P_LEVEL = "p2p_level";
    private static final String P2P_PLAYMODE = "p2p_playmode";// 播放方式
    private static final String START_TIME = "start_time"; // 启动时间
    private static final String PLAY_TIME = "play_time"; // 播放时长
    private static final String PLAY_FIRST = "play_first"; // 是否第一次播放

    // 是否允许联通网络下使用3G服务
    private static final String ALLOW_CHINAUNICOM_3G = "allow_chinaunicom_3g";
    // 是否允许AppRecommend，0为不允许，1为允许
    private static final String APP_RECOMMEND_ENABLED = "app_recommend_enabled";

    private static final String GEXIN_PUSH_ENABLE = "push_getui";
    // 发送消息的推送循环周期
    private static final String PUSH_PERIOD = "push_period";

    // 首页推荐接口开关
    private static final String LIVE_RECOMMEND_INTERFACE = "live_recommend_interface";
    private static final String LOCALFULLPLAYER = "localFullPlayer";
    // 是否开启P2P下载功能
    private static final String DOWNLOAD_P2P = "download_p2p";

    /**
     * Possible values of vas_abtest; getVasABTest returns VAS_ABTEST_A when the config has no such
     * key.
     */
    public static final String VAS_ABTEST_A = "a";
    public static final String VAS_ABTEST_B = "b";
    public static final String VAS_ABTEST_C = "c";

    /**
     * Status codes for dmc_status; getDMCStatus falls back to 2, which equals DMC_STATUS_LOGIN.
     */
    public static final int DMC_STATUS_DISABLE = 0;
    public static final int DMC_STATUS_ENABLE = 1;
    public static final int DMC_STATUS_LOGIN = 2;
    public static final int DMC_STATUS_VIP = 3;

    private static final String P2P = "p2p";

    private static final String P2P_DURATION = "Duration";

    private static final String TO_MP4 = "Tomp4";

    private static final String PLAYER_SOFTWARE_DECODE = "player_software_decode";// 软解开关

    private static final String LAST_SELECTED_DOWNLOAD_TAB = "last_selected_download_tab";

    private static final String NETWORK = "network";
    private static final String NETMODE = "netmode";
    private static final String THREEG_NETMODE = "3gnetmode";

    /**
     * Opened with Context.openFileInput, so it is looked up in the app's private files directory
     * under exactly this name.
     */
    private static final String GLOBAL_CONFIG_FILENAME = "globalConfig.txt";

    private static final String ONLINE_PERIOD = "online_period";

    private static final String HTTP_TIMEOUT_DURATION = "http_timeout";

    private static final String EXIT_TYPE = "close_Feature";
    /**
     * Values for close_Feature as read by getExitType, which returns EXIT_DIRECTLY when the key is
     * absent or unreadable.
     */
    public static final int EXIT_DIRECTLY = 0;
    public static final int EXIT_CHECK_UPDATE = 1;
    public static final int EXIT_AD_UPDATE = 2;
    private static final String UPDATE_91 = "update_91";
    private static final String VAS_ABTEST = "vas_abtest";

    private static final String IRESEARCH = "iresearch";

    private static final String UMENG = "umeng";
    private static final String APP_RECOMMEND = "app_recommend";
    private static final String CONTROL_MODE = "controlMode";

    /**
     * Parsed globalConfig.txt, shared by every JSON getter. Null means it is not loaded yet or the
     * last load failed, so getGlobalConfig tries again on the next call; reset sets it back to
     * null.
     */
    private static JSONObject jsonObject = null;

    /**
     * Returned by getOnlinePeriod and getHttpTimeout when the config lacks the key or the file
     * cannot be read.
     */
    private static final int DEFAULT_ONLINE_PERIOD = 5;
    private static final int DEFAUlT_HTTP_TIMEOUT_DURATION = 5;

    /**
     * Starts a new session by storing the current SystemClock.elapsedRealtime as start time, in
     * milliseconds since boot including deep sleep. It also zeroes play time and clears
     * play_first: putString with null removes the key, so getPlayFirst then returns null. Dropping
     * jsonObject makes the next JSON getter reread globalConfig.txt.
     */
    public static void reset(Context context) {
        setStartTime(context, SystemClock.elapsedRealtime());
        setPlayTime(context, 0);
        setPlayFirst(context, null);
        jsonObject = null;
    }

    /**
     * 设置播放器
     *
     * @param context
     *            context
     * @param player
     *            (1:PPPlayer)
     */
    public static void setPPPlayer(Context context, int player) {
        // Pattern shared by the preference setters: open the file, put the value and commit
        // synchronously. If anything throws, the key is removed so that a half-written entry is
        // not left behind.
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt(PP_PLAYER, player);
            editor.commit();
        } catch (Exception e) {
            remove(context, PP_PLAYER);
        }
    }

    public static boolean getPPPlayer(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // Only a stored 1 counts as true; an absent key reads as 0, giving false. If the key
            // holds a non-int, getInt throws ClassCastException, the catch deletes the key, and
            // false is returned.
            return preferences.getInt(PP_PLAYER, 0) == 1;
        } catch (Exception e) {
            remove(context, PP_PLAYER);
        }
        return false;
    }

    /**
     * 设置3G下是否不加载图片
     *
     * @param context
     *            context
     * @param no3GImage
     *            true为不加载
     */
    public static void set3GNoImage(Context context, boolean no3GImage) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putBoolean(SETTINGS_3G_NO_IMAGE, no3GImage);
            editor.commit();
        } catch (Exception e) {
            remove(context, SETTINGS_3G_NO_IMAGE);
        }
    }

    /**
     * 获取3G下是否不加载图片,默认加载
     *
     * @param context
     *            context
     * @return true为不加载
     */
    public static boolean is3GNoImage(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // Defaults to false, so images load unless the user opted out; a wrongly typed entry
            // is removed and also reads as false.
            return preferences.getBoolean(SETTINGS_3G_NO_IMAGE, false);
        } catch (Exception e) {
            remove(context, SETTINGS_3G_NO_IMAGE);
        }
        return false;
    }

    public static String getPlayFirst(Context context) {
        // Stays null when the key was never set, was cleared by reset, or the read failed.
        String playFirst = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            playFirst = preferences.getString(PLAY_FIRST, null);
        } catch (Exception e) {
            remove(context, PLAY_FIRST);
        }
        return playFirst;
    }

    public static void setPlayFirst(Context context, String playFirst) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString(PLAY_FIRST, playFirst);
            editor.commit();
        } catch (Exception e) {
            remove(context, PLAY_FIRST);
        }
    }

    public static void setGeoid(Context context, String geoid) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString(GEOID, geoid);
            editor.commit();
        } catch (Exception e) {
            remove(context, GEOID);
        }
    }

    public static String getGeoid(Context context) {
        String geoid = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            geoid = preferences.getString(GEOID, null);
        } catch (Exception e) {
            remove(context, GEOID);
        }
        return geoid;
    }

    /**
     * 获取P2P码率
     */
    public static String getP2PLevel(Context context) {
        // Starts at LEVEL_HIGHPROFILE so the same value comes back when the key is absent and when
        // the read throws.
        String level = LEVEL_HIGHPROFILE;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            level = preferences.getString(P2P_LEVEL, LEVEL_HIGHPROFILE);
        } catch (Exception e) {
            remove(context, P2P_LEVEL);
        }
        return level;
    }

    public static void setP2PLevel(Context context, String level) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString(P2P_LEVEL, level);
            editor.commit();
        } catch (Exception e) {
            remove(context, P2P_LEVEL);
        }
    }

    public static String getP2PPlaymode(Context context, String defaultValue) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // The parameter is reused as the result, so it keeps the caller's default when the key
            // is absent or the read fails.
            defaultValue = preferences.getString(P2P_PLAYMODE, defaultValue);
        } catch (Exception e) {
            remove(context, P2P_PLAYMODE);
        }
        return defaultValue;
    }

    public static String getP2PPlaymode(Context context) {
        // Without an explicit default, play mode falls back to PLAYMODE_CDN, "0".
        return getP2PPlaymode(context, PLAYMODE_CDN);
    }

    public static void setP2PPlaymode(Context context, String mode) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString(P2P_PLAYMODE, mode);
            editor.commit();
        } catch (Exception e) {
            remove(context, P2P_PLAYMODE);
        }
    }

    /**
     * 获取启动时间
     */
    public static long getStartTime(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // -1 marks that no start time has been stored yet; reset writes a real one.
            return preferences.getLong(START_TIME, -1);
        } catch (Exception e) {
            remove(context, START_TIME);
        }
        return -1;
    }

    /**
     * 设置启动时间
     */
    public static void setStartTime(Context context, long startTime) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putLong(START_TIME, startTime);
            editor.commit();
        } catch (Exception e) {
            remove(context, START_TIME);
        }
    }

    public static int getLastSelectedDownloadTab(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // -1 means no tab index has been saved yet.
            return preferences.getInt(LAST_SELECTED_DOWNLOAD_TAB, -1);
        } catch (Exception e) {
            remove(context, LAST_SELECTED_DOWNLOAD_TAB);
        }
        return -1;
    }

    public static void setLastSelectedDownloadTab(Context context,
            int lasttab) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt(LAST_SELECTED_DOWNLOAD_TAB, lasttab);
            editor.commit();
        } catch (Exception e) {
            remove(context, START_TIME);
        }
    }

    public static long getPlayTime(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // -1 when never written; reset stores 0, so -1 separates "never reset" from "reset
            // with no play time yet".
            return preferences.getLong(PLAY_TIME, -1);
        } catch (Exception e) {
            // These accessors also print the stack trace through the desugar runtime helper before
            // dropping the key.
            ThrowableExtension.printStackTrace(e);
            remove(context, PLAY_TIME);
        }
        return -1;
    }

    public static void setPlayTime(Context context, long playTime) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putLong(PLAY_TIME, playTime);
            editor.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            remove(context, PLAY_TIME);
        }
    }

    /**
     * Stored as a string; the caller's default is returned both when the key is unset and after a
     * failed read.
     */
    public static String getPlayerSoftwareDecode(Context context,
            String defaultValue) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            return preferences.getString(PLAYER_SOFTWARE_DECODE,
                    defaultValue);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            remove(context, PLAYER_SOFTWARE_DECODE);
        }
        return defaultValue;
    }

    public static void setPlayerSoftwareDecode(Context context,
            String value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString(PLAYER_SOFTWARE_DECODE, value);
            editor.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            remove(context, PLAYER_SOFTWARE_DECODE);
        }
    }

    /**
     * Cleanup used by the catch blocks of the preference accessors; its own failure is only
     * printed, so those catch blocks never throw.
     */
    private static void remove(Context context, String name) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.remove(name);
            editor.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static final int GLOBALCONFIG_FILE_ERROR = -1;

    /**
     * Lazily loads and caches globalConfig.txt. Returns 0 when the cache is already filled or the
     * load succeeds. Returns GLOBALCONFIG_FILE_ERROR when the file is missing, unreadable or not a
     * JSON object, and jsonObject then stays null. Every caller except getTVP2pNetMode ignores
     * this result and relies on its own null check of jsonObject.
     */
    private static int getGlobalConfig(Context context) {
        if (jsonObject == null) {
            try {
                FileInputStream in = context
                        .openFileInput(GLOBAL_CONFIG_FILENAME);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int ch;
                // Copies the file one byte at a time into memory; out.toString then decodes the
                // bytes with the platform default charset.
                while ((ch = in.read()) != -1) {
                    out.write(ch);
                }
                String date = out.toString();
                in.close();
                out.close();
                // Only a successful parse fills the cache; a JSONException goes to the catch and
                // leaves jsonObject null.
                jsonObject = new JSONObject(date);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return GLOBALCONFIG_FILE_ERROR;
            }
        }
        return 0;
    }

    /**
     * Reads network.allow_chinaunicom_3g. It returns true, allowing mobile data, when the section
     * or key is absent or the file is unavailable. It also returns true when the value is neither
     * a boolean nor a "true"/"false" string.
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
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    /**
     * Top-level push_getui flag; push counts as on unless the config explicitly says false.
     */
    public static boolean isPushOpen(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(GEXIN_PUSH_ENABLE)) {
                return jsonObject.getBoolean(GEXIN_PUSH_ENABLE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    /**
     * Falls back to 60 when push_period is absent or not numeric; getInt also accepts numeric
     * strings, so "30" yields 30.
     */
    public static int getPushPeriod(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(PUSH_PERIOD)) {
                return jsonObject.getInt(PUSH_PERIOD);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 60;
    }

    /**
     * 是否使用Pp内核
     *
     * @param context
     * @return 0:p2p; 1:pp; default:pp
     */
    public static int getLocalFullPlayer(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(LOCALFULLPLAYER)) {
                return jsonObject.getInt(LOCALFULLPLAYER);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 1;
    }

    /**
     * dmc_status is looked up by literal key; 2 comes back when it is missing or not numeric.
     */
    public static int getDMCStatus(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has("dmc_status")) {
                return jsonObject.getInt("dmc_status");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 2;
    }

    /**
     * Reads p2p.netmode, returning 0 when the file, section or key is missing.
     */
    public static int getP2pNetMode(Context context) {
        try {
            getGlobalConfig(context);

            if (jsonObject != null && jsonObject.has(P2P)) {
                JSONObject network = jsonObject.getJSONObject(P2P);
                if (network.has(NETMODE)) {
                    return network.getInt(NETMODE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Same lookup as getP2pNetMode, but returns -1 when globalConfig.txt cannot be loaded. This
     * lets callers tell a missing file (-1) from a file without p2p.netmode (0). Once the cache is
     * filled, -1 can no longer occur.
     */
    public static int getTVP2pNetMode(Context context) {
        try {
            if (GLOBALCONFIG_FILE_ERROR == getGlobalConfig(context)) {
                return -1;
            }

            if (jsonObject != null && jsonObject.has(P2P)) {
                JSONObject network = jsonObject.getJSONObject(P2P);
                if (network.has(NETMODE)) {
                    return network.getInt(NETMODE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Reads p2p.3gnetmode, the counterpart of netmode stored in the same p2p section; 0 when
     * missing.
     */
    public static int get3GP2pNetMode(Context context) {
        try {
            getGlobalConfig(context);

            if (jsonObject != null && jsonObject.has(P2P)) {
                JSONObject network = jsonObject.getJSONObject(P2P);
                if (network.has(THREEG_NETMODE)) {
                    return network.getInt(THREEG_NETMODE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Reads p2p.Duration with its case-sensitive key, falling back to 300.
     */
    public static int getDuration(Context context) {
        try {
            getGlobalConfig(context);

            if (jsonObject != null && jsonObject.has(P2P)) {
                JSONObject p2p = jsonObject.getJSONObject(P2P);
                if (p2p.has(P2P_DURATION)) {
                    return p2p.getInt(P2P_DURATION);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 300;
    }

    /**
     * Returns an empty string, not null, when p2p.Tomp4 is absent or unreadable.
     */
    public static String getTomp4(Context context) {
        try {
            getGlobalConfig(context);

            if (jsonObject != null && jsonObject.has(P2P)) {
                JSONObject network = jsonObject.getJSONObject(P2P);
                if (network.has(TO_MP4)) {
                    return network.getString(TO_MP4);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /**
     * Returns 1 when live_recommend_interface is absent or not numeric.
     */
    public static int getLiveRecommendInterface(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(LIVE_RECOMMEND_INTERFACE)) {
                return jsonObject.getInt(LIVE_RECOMMEND_INTERFACE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 1;
    }

    /**
     * download_p2p defaults to 0 when absent.
     */
    public static int getP2PDownload(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(DOWNLOAD_P2P)) {
                return jsonObject.getInt(DOWNLOAD_P2P);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Nested lookup of failover.play; null when either level is missing or the file is
     * unavailable.
     */
    public static String getPlayFailover(Context context) {
        try {
            getGlobalConfig(context);

            if (jsonObject != null && jsonObject.has("failover")) {
                JSONObject failover = jsonObject.getJSONObject("failover");
                if (failover.has("play")) {
                    return failover.getString("play");
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static String getMobliePhone(Context context) {
        // Initialised to the default, so a failed load or getString leaves the default number in
        // place instead of null.
        String stringValue = DEFAULT_MOBILE_PHONE;
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has("mobile_phone")) {
                stringValue = jsonObject.getString("mobile_phone");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return stringValue;
    }

    public static String getMoblieSms(Context context) {
        // Same fallback rule as getMobliePhone, using DEFAULT_MOBILE_SMS.
        String stringValue = DEFAULT_MOBILE_SMS;
        try {
            getGlobalConfig(context);

            if (jsonObject != null && jsonObject.has("mobile_sms")) {
                stringValue = jsonObject.getString("mobile_sms");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return stringValue;
    }

    public static void setExpassport(Context context, int value) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putInt(EXPASSPORT, value);
            editor.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            remove(context, EXPASSPORT);
        }
    }

    /**
     * Defaults to true: an unset key reads as 1, and a failed read also returns true after
     * removing the key. Only a stored int other than 1 makes this false.
     */
    public static boolean isExpassport(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            return preferences.getInt(EXPASSPORT, 1) == 1;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            remove(context, EXPASSPORT);
        }
        return true;
    }

    /**
     * umeng is compared as an int, so 1 or "1" is true and 0 false. A boolean value makes getInt
     * throw, and the method then returns the default true.
     */
    public static boolean isUmengOpen(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(UMENG)) {
                return jsonObject.getInt(UMENG) == 1;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    /**
     * online_period falls back to DEFAULT_ONLINE_PERIOD, 5.
     */
    public static int getOnlinePeriod(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(ONLINE_PERIOD)) {
                return jsonObject.getInt(ONLINE_PERIOD);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return DEFAULT_ONLINE_PERIOD;
    }

    /**
     * http_timeout falls back to DEFAULT_HTTP_TIMEOUT_DURATION, 5.
     */
    public static int getHttpTimeout(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(HTTP_TIMEOUT_DURATION)) {
                return jsonObject.getInt(HTTP_TIMEOUT_DURATION);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return DEFAUlT_HTTP_TIMEOUT_DURATION;
    }

    /**
     * Uses the same rule as isUmengOpen: only 1 or "1" enables when present, and an absent key
     * also enables.
     */
    public static boolean isAppRencommendEnabled(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(APP_RECOMMEND_ENABLED)) {
                return jsonObject.getInt(APP_RECOMMEND_ENABLED) == 1;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    /**
     * Scans the app_recommend array for the first object whose id equals type and returns its url.
     * Entries without id are skipped, and null is returned when none match. A matching entry
     * without url throws, and that also yields null.
     */
    public static String getAppRecommendUrl(Context context, int type) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(APP_RECOMMEND)) {
                JSONArray jsonArray = jsonObject
                        .getJSONArray(APP_RECOMMEND);
                int length = jsonArray.length();

                for (int i = 0; i < length; ++i) {
                    // This local shadows the static cache, so inside the loop jsonObject means the
                    // current array element, not the whole config.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("id")) {
                        int id = jsonObject.getInt("id");
                        if (type == id) {
                            return jsonObject.getString("url");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Ignores both context and config and answers true.
     */
    public static boolean isNewPlayKey(Context context) {
        return true;
    }

    /**
     * Callers compare the result against EXIT_DIRECTLY, EXIT_CHECK_UPDATE and EXIT_AD_UPDATE.
     */
    public static int getExitType(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(EXIT_TYPE)) {
                return jsonObject.getInt(EXIT_TYPE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return EXIT_DIRECTLY;
    }

    /**
     * Splits virtual_Channel.sites on commas, so "1,5,9" gives {"1","5","9"}. A missing sites key
     * becomes an empty string, which splits into one empty element. Null is returned when the file
     * or the virtual_Channel section cannot be read.
     */
    public static String[] getAvailableSiteId(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null) {
                JSONObject obj = jsonObject.optJSONObject("virtual_Channel");
                String availablesites = obj.optString("sites");
                return availablesites.split(",");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Reads virtual_Channel.loadingbackgroud. It returns an empty string when only that key is
     * missing, and null when the section or file is unavailable.
     */
    public static String getVirtualADUrl(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null) {
                JSONObject obj = jsonObject.optJSONObject("virtual_Channel");
                String url = obj.optString("loadingbackgroud");
                return url;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Unlike most switches here, update_91 defaults to false.
     */
    public static boolean isUpdate91Open(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(UPDATE_91)) {
                return jsonObject.getBoolean(UPDATE_91);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns the stored vas_abtest value as a string; getString converts non-string values to
     * their text form.
     */
    public static String getVasABTest(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(VAS_ABTEST)) {
                return jsonObject.getString(VAS_ABTEST);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return VAS_ABTEST_A;
    }

    public static boolean isIResearchOpen(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(IRESEARCH)) {
                // optBoolean yields false for values that are neither booleans nor "true"/"false"
                // strings, so a present but malformed key reads as off.
                return jsonObject.optBoolean(IRESEARCH);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public static int getTVControlMode(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(CONTROL_MODE)) {
                // optInt maps a non-numeric value to 0, the same result as an absent controlMode.
                return jsonObject.optInt(CONTROL_MODE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Reads CloudControl.way. A section without way makes getInt throw, which falls back to
     * CLOUD_CONTROL_IGNORE just like a missing section.
     */
    public static int getCloudControl(Context context) {
        try {
            getGlobalConfig(context);
            if (jsonObject != null && jsonObject.has(CLOUD_CONTROL)) {
                JSONObject obj = jsonObject.getJSONObject(CLOUD_CONTROL);
                return obj.getInt("way");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return CLOUD_CONTROL_IGNORE;
    }
}
