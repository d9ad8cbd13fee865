/*
 * ConfigUtil keeps app settings in two stores: a private SharedPreferences file named "config" for
 * values the app writes itself, and a JSON file "globalConfig.txt" in the app's internal files
 * directory, parsed once and cached for read-only flags. Each preference getter returns a fixed
 * default when the key is missing. When a preference read or write throws, the key is deleted
 * through remove, so the next read falls back to that default. Each JSON getter first calls
 * getGlobalConfig, then looks up its key in the cached object, and returns a hard-coded default
 * when the file, the key or the expected type is missing. reset clears the timing and play_first
 * preferences and drops the JSON cache, so the next JSON getter reads the file again.
 */
package com.ixraren.dataservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigUtil
{
  /**
   * getP2PLevel returns LEVEL_HIGHPROFILE when nothing has been stored under p2p_level.
   */
  public static final String LEVEL_BASELINE = "1";
  public static final String LEVEL_HIGHPROFILE = "2";

  /**
   * These strings are stored under p2p_playmode; the one-argument getP2PPlaymode falls back to
   * PLAYMODE_CDN.
   */
  public static final String PLAYMODE_CDN = "0";
  public static final String PLAYMODE_OUR = "1";
  public static final String PLAYMODE_RTSP_ES = "2";
  public static final String PLAYMODE_HTTP_M3U8 = "3";
  public static final String PLAYMODE_HTTP_MP4 = "4";
  public static final String PLAYMODE_SOFTDECODE_M3U8 = "5";
  /**
   * getVasABTest returns VAS_ABTEST_A when the global config has no vas_abtest entry.
   */
  public static final String VAS_ABTEST_A = "a";
  public static final String VAS_ABTEST_B = "b";
  public static final String VAS_ABTEST_C = "c";
  /**
   * Every preference accessor and remove open this same file in MODE_PRIVATE, so all keys below
   * share one store and one namespace.
   */
  private static final String SHARED_PREFERENCE_NAME = "config";
  private static final String SETTINGS_3G_NO_IMAGE = "SETTINGS_3G_NO_IMAGE";
  private static final String PP_PLAYER = "player";
  private static final String PLAY_FIRST = "play_first";
  private static final String GEOID = "geoid";
  private static final String P2P_LEVEL = "p2p_level";
  private static final String P2P_PLAYMODE = "p2p_playmode";

  private static final String START_TIME = "start_time";
  private static final String PLAY_TIME = "play_time";
  private static final String LAST_SELECTED_DOWNLOAD_TAB = "last_selected_download_tab";

  private static final String PLAYER_SOFTWARE_DECODE = "player_software_decode";

  public static final int LOCALFULLPLAYER_FALSE = 0;
  /**
   * getLocalFullPlayer returns LOCALFULLPLAYER_TRUE when the key is absent or unreadable.
   */
  public static final int LOCALFULLPLAYER_TRUE = 1;

  //dmc
  public static final int DMC_STATUS_DISABLE = 0;
  public static final int DMC_STATUS_ENABLE = 1;
  /**
   * getDMCStatus falls back to DMC_STATUS_LOGIN when dmc_status is not configured.
   */
  public static final int DMC_STATUS_LOGIN = 2;
  public static final int DMC_STATUS_VIP = 3;

  //exit
  public static final int EXIT_DIRECTLY = 0;
  /**
   * getExitType returns 0, which equals EXIT_DIRECTLY, when close_Feature is absent.
   */
  public static final int EXIT_CHECK_UPDATE = 1;
  public static final int EXIT_AD_UPDATE = 2;

  public static final int SDK_MODE_CLOSE = 0;
  public static final int SDK_MODE_OPEN = 1;

  //CloudControl
  public static final int CLOUD_CONTROL_NORMAL = 10;
  /**
   * getCloudControl returns CLOUD_CONTROL_IGNORE (12) unless the config supplies CloudControl.way.
   */
  public static final int CLOUD_CONTROL_REAL = 11;
  public static final int CLOUD_CONTROL_IGNORE = 12;
  public static final int CATEGORY_DIMENSION_CMS = 0;
  public static final int CATEGORY_DIMENSION_LOCAL = 1;

  /**
   * getGlobalConfig returns this when the file cannot be opened, read or parsed; only
   * getTVP2pNetMode checks for it.
   */
  public static final int GLOBALCONFIG_FILE_ERROR = -1;

  /**
   * Each step commits on its own, so a failure in one step does not stop the others. start_time
   * becomes milliseconds since boot and play_time becomes 0. Passing null to putString removes
   * play_first, so getPlayFirst returns null afterwards.
   */
  public static void reset(Context context)
  {
    setStartTime(context, SystemClock.elapsedRealtime());
    setPlayTime(context, 0);
    setPlayFirst(context, null);

    // Clearing the cache makes the next JSON getter reread globalConfig.txt, which picks up a file
    // replaced since the last parse.
    jsonObject = null;
  }

  public static void set3GNoImage(Context context, boolean is3GNoImage)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean(SETTINGS_3G_NO_IMAGE, is3GNoImage);
      // commit writes synchronously; its boolean result is ignored, so a write that returns false
      // goes unnoticed.
      editor.commit();
    }
    catch (Exception e)
    {
      // Deleting the key after any failure lets later reads fall back to their default.
      remove(context, SETTINGS_3G_NO_IMAGE);
    }
  }

  public static boolean is3GNoImage(Context context)
  {
    // Stays false when the key was never written or the read throws.
    boolean result = false;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      result = sp.getBoolean(SETTINGS_3G_NO_IMAGE, false);
    }
    catch (Exception e)
    {
      remove(context, SETTINGS_3G_NO_IMAGE);
    }
    return result;
  }

  /**
   * Stores the raw int, but getPPPlayer reduces it to a boolean, so only the value 1 has an
   * effect.
   */
  public static void setPPPlayer(Context context, int mode)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putInt(PP_PLAYER, mode);
      editor.commit();
    }
    catch (Exception e)
    {
      remove(context, PP_PLAYER);
    }
  }

  public static boolean getPPPlayer(Context context)
  {
    boolean ret = false;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      int mode = sp.getInt(PP_PLAYER, 0);
      // Only 1 counts as true: setPPPlayer(ctx, 2) followed by getPPPlayer(ctx) gives false, as
      // does the unset default of 0.
      ret = (1 == mode);
    }
    catch (Exception e)
    {
      ret = false;
      remove(context, PP_PLAYER);
    }
    return ret;
  }

  public static String getPlayFirst(Context context)
  {
    String result = null;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      // null when the key was never set or was removed by reset.
      result = sp.getString(PLAY_FIRST, null);
    }
    catch (Exception e)
    {
      remove(context, PLAY_FIRST);
    }
    return result;
  }

  public static void setPlayFirst(Context context, String mode)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(PLAY_FIRST, mode);
      editor.commit();
    }
    catch (Exception e)
    {
      remove(context, PLAY_FIRST);
    }
  }

  public static void setGeoid(Context context, String id)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(GEOID, id);
      editor.commit();
    }
    catch (Exception e)
    {
      remove(context, GEOID);
    }
  }

  public static String getGeoid(Context context)
  {
    String result = null;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      result = sp.getString(GEOID, null);
    }
    catch (Exception e)
    {
      remove(context, GEOID);
    }
    return result;
  }

  public static String getP2PLevel(Context context)
  {
    String result = LEVEL_HIGHPROFILE;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      // A value stored under this key with another type makes getString throw ClassCastException.
      // The catch then removes the key, and the initial default is returned because the assignment
      // never happened.
      result = sp.getString(P2P_LEVEL, LEVEL_HIGHPROFILE);
    }
    catch (Exception e)
    {
      remove(context, P2P_LEVEL);
    }
    return result;
  }

  public static void setP2PLevel(Context context, String level)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(P2P_LEVEL, level);
      editor.commit();
    }
    catch (Exception e)
    {
      remove(context, P2P_LEVEL);
    }
  }

  /**
   * Lets callers supply their own default; the same value is returned when the read fails.
   */
  public static String getP2PPlaymode(Context context, String defaultPlaymode)
  {
    String result = defaultPlaymode;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      result = sp.getString(P2P_PLAYMODE, defaultPlaymode);
    }
    catch (Exception e)
    {
      remove(context, P2P_PLAYMODE);
    }

    return result;
  }

  public static String getP2PPlaymode(Context context)
  {
    // Falls back to PLAYMODE_CDN ("0").
    return getP2PPlaymode(context, PLAYMODE_CDN);
  }

  public static void setP2PPlaymode(Context context, String playmode)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(P2P_PLAYMODE, playmode);
      editor.commit();
    }
    catch (Exception e)
    {
      remove(context, P2P_PLAYMODE);
    }
  }


  /**
   * -1 means start_time was never written; after reset it holds SystemClock.elapsedRealtime() at
   * reset time, in milliseconds.
   */
  public static long getStartTime(Context context)
  {
    long startTime = -1;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      startTime = sp.getLong(START_TIME, -1);
    }
    catch (Exception e)
    {
      remove(context, START_TIME);
    }
    return startTime;
  }

  public static void setStartTime(Context context, long startTime)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putLong(START_TIME, startTime);
      editor.commit();
    }
    catch (Exception e)
    {
      remove(context, START_TIME);
    }
  }

  public static int getLastSelectedDownloadTab(Context context)
  {
    // -1 signals that no tab has been saved yet.
    int lastSelectedDownloadTab = -1;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      lastSelectedDownloadTab = sp.getInt(LAST_SELECTED_DOWNLOAD_TAB, -1);
    }
    catch (Exception e)
    {
      remove(context, LAST_SELECTED_DOWNLOAD_TAB);
    }
    return lastSelectedDownloadTab;
  }

  public static void setLastSelectedDownloadTab(Context context, int lastSelectedDownloadTab)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putInt(LAST_SELECTED_DOWNLOAD_TAB, lastSelectedDownloadTab);
      editor.commit();
    }
    catch (Exception e)
    {
      remove(context, START_TIME);
    }
  }

  public static long getPlayTime(Context context)
  {
    // -1 means play_time was never written; reset stores 0, so after a reset the value cannot be
    // -1.
    long playTime = -1;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      playTime = sp.getLong(PLAY_TIME, -1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      remove(context, PLAY_TIME);
    }
    return playTime;
  }

  public static void setPlayTime(Context context, long playTime)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putLong(PLAY_TIME, playTime);
      editor.commit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      remove(context, PLAY_TIME);
    }
  }

  /**
   * The parameter defalut is both the fallback for an absent key and the value returned when the
   * read throws.
   */
  public static String getPlayerSoftwareDecode(Context context, String defalut)
  {
    String result = defalut;
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      result = sp.getString(PLAYER_SOFTWARE_DECODE, defalut);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      remove(context, PLAYER_SOFTWARE_DECODE);
    }
    return result;
  }

  public static void setPlayerSoftwareDecode(Context context, String playerSoftwareDecode)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(PLAYER_SOFTWARE_DECODE, playerSoftwareDecode);
      editor.commit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      remove(context, PLAYER_SOFTWARE_DECODE);
    }
  }

  /**
   * Called from every preference catch block. Its own failures are only printed, so a broken
   * preference store never propagates an exception to callers.
   */
  private static void remove(Context context, String key)
  {
    try
    {
      SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.remove(key);
      editor.commit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Opened with Context.openFileInput, so the file lives in the app's private files directory.
   */
  private static final String GLOBAL_CONFIG_FILENAME = "globalConfig.txt";

  /**
   * Cached parse of globalConfig.txt, shared by all JSON getters. It stays null until a parse
   * succeeds, and reset sets it back to null.
   */
  private static JSONObject jsonObject;

  //读取并缓存全局配置文件，读取失败时返回GLOBALCONFIG_FILE_ERROR
  private static int getGlobalConfig(Context context)
  {
    // The file is touched only while the cache is empty. After one successful parse, later calls
    // return 0 without I/O. After a failure the cache stays null, so every getter retries the
    // file.
    if (jsonObject == null)
    {
      try
      {
        FileInputStream fis = context.openFileInput(GLOBAL_CONFIG_FILENAME);
        ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
        // Bytes are read one at a time until read() returns -1 at end of file. All bytes are
        // collected before decoding, so a multi-byte character is never split.
        int c = fis.read();
        while (c != -1)
        {
          arrayOut.write(c);
          c = fis.read();
        }
        // ByteArrayOutputStream.toString() decodes with the platform default charset.
        String jsonStr = arrayOut.toString();
        fis.close();
        arrayOut.close();
        // Malformed JSON throws JSONException here, which leaves the cache null and returns
        // GLOBALCONFIG_FILE_ERROR.
        jsonObject = new JSONObject(jsonStr);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return GLOBALCONFIG_FILE_ERROR;
      }
    }
    // 0 means the cache is populated, either just now or from an earlier call.
    return 0;
  }

  private static final String IRESEARCH = "iresearch";

  /**
   * 读取凯锐思网络统计开关状态
   * 默认关
   */
  public static boolean isIResearchOpen(Context context)
  {
    try
    {
      // The status code is ignored; the null check on the next line covers a failed load.
      getGlobalConfig(context);
      // optBoolean yields false for a value it cannot read as a boolean, so a malformed entry
      // matches the default.
      if (jsonObject != null && jsonObject.has(IRESEARCH))
        return jsonObject.optBoolean(IRESEARCH);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * umeng统计总开关， 默认开
   */
  private static final String UMENG = "umeng";
  /**
   * Defaults to true. A present key is true only when its integer value is 1, so 0 or 2 gives
   * false. A value getInt cannot convert throws, and result stays true.
   */
  public static boolean isUmengOpen(Context context)
  {
    boolean result = true;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(UMENG))
        result = (jsonObject.getInt(UMENG) == 1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  //vas_abtest
  private static final String VAS_ABTEST = "vas_abtest";
  /**
   * The stored string is returned as is; it is not checked against the VAS_ABTEST_ constants.
   */
  public static String getVasABTest(Context context)
  {
    String result = VAS_ABTEST_A;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(VAS_ABTEST))
        result = jsonObject.getString(VAS_ABTEST);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
  
  private static final String HTTP_TIMEOUT_DURATION = "http_timeout";
  private static final int DEFAUlT_HTTP_TIMEOUT_DURATION = 5;
  //http请求超时时间，默认5
  public static int getHttpTimeout(Context context)
  {
    int result = DEFAUlT_HTTP_TIMEOUT_DURATION;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(HTTP_TIMEOUT_DURATION))
        result = jsonObject.getInt(HTTP_TIMEOUT_DURATION);

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  private static final String ONLINE_PERIOD = "online_period";
  private static final int DEFAULT_ONLINE_PERIOD = 5;
  //在线时长上报周期，默认5
  public static int getOnlinePeriod(Context context)
  {
    int result = DEFAULT_ONLINE_PERIOD;
    try{
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(ONLINE_PERIOD))
        result = jsonObject.getInt(ONLINE_PERIOD);
    }catch (Exception e){
      e.printStackTrace();
    }
    return result;
  }

  private static final String CLOUD_CONTROL = "CloudControl";
  //云控方式，默认为CLOUD_CONTROL_IGNORE
  public static int getCloudControl(Context context)
  {
    int result = CLOUD_CONTROL_IGNORE;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(CLOUD_CONTROL))
      {
        JSONObject cloudControl = jsonObject.getJSONObject(CLOUD_CONTROL);
        result = cloudControl.getInt("way");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  private static final String CONTROL_MODE = "controlMode";
  //音视频控制模式，默认为0
  public static int getTVControlMode(Context context)
  {
    int result = 0;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(CONTROL_MODE))
        result = jsonObject.optInt(CONTROL_MODE);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  private static final String EXIT_TYPE = "close_Feature";
  //退出方式，默认直接退出
  public static int getExitType(Context context)
  {
    int result = 0;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(EXIT_TYPE))
        result = jsonObject.getInt(EXIT_TYPE);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  //积分墙虚拟栏目下的站点
  public static String[] getAvailableSiteId(Context context)
  {
    String[] result = null;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null)
        result = jsonObject.optJSONObject("virtual_Channel").optString("sites").split(",");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  //积分墙虚拟栏目的加载背景地址
  public static String getVirtualADUrl(Context context)
  {
    String result = null;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null)
        result = jsonObject.optJSONObject("virtual_Channel").optString("loadingbackgroud");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  private static final String APP_RECOMMEND_ENABLED = "app_recommend_enabled";
  //应用推荐是否开启，默认开启
  public static boolean isAppRencommendEnabled(Context context)
  {
    boolean result = true;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(APP_RECOMMEND_ENABLED))
      {
        result = jsonObject.getInt(APP_RECOMMEND_ENABLED) == 1;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  //按ID查找应用推荐的地址
  public static String getAppRecommendUrl(Context context, int id)
  {
    String result = null;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has("app_recommend"))
      {
        JSONArray jsonArray = jsonObject.getJSONArray("app_recommend");
        for (int i = 0, length = jsonArray.length(); i < length; i++)
        {
          JSONObject obj = jsonArray.getJSONObject(i);
          if (obj.has("id") && id == obj.getInt("id"))
            return obj.getString("url");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  private static final String NETWORK = "network";
  private static final String ALLOW_CHINAUNICOM_3G = "allow_chinaunicom_3g";
  //是否允许使用联通3G，默认允许
  public static boolean isAllowMobileNetwork(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(NETWORK))
      {
        JSONObject obj = jsonObject.getJSONObject(NETWORK);
        if (obj.has(ALLOW_CHINAUNICOM_3G))
          return obj.getBoolean(ALLOW_CHINAUNICOM_3G);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return true;
  }

  private static final String GEXIN_PUSH_ENABLE = "push_getui";
  //推送SDK开关，默认为是
  public static boolean isPushOpen(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(GEXIN_PUSH_ENABLE))
      {
        return jsonObject.getBoolean(GEXIN_PUSH_ENABLE);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return true;
  }

  private static final String PUSH_PERIOD = "push_period";
  //拉取PUSH周期，默认60
  public static int getPushPeriod(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(PUSH_PERIOD))
      {
        return jsonObject.getInt(PUSH_PERIOD);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 60;
  }


  //userCenter
  private static final String EXPASSPORT = "expassport";

  /**
   * isExpassport treats only 1 as true, so any other int stored here reads back as false.
   */
  public static void setExpassport(Context context, int isexpassport)
  {
    try
    {
      SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt(EXPASSPORT, isexpassport);
      editor.commit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      remove(context, EXPASSPORT);
    }
  }

  public static boolean isExpassport(Context context)
  {
    // An unset key reads as 1, so the default is true.
    boolean isexpassport = true;
    try
    {
      SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
      int ret = preferences.getInt(EXPASSPORT, 1);
      isexpassport = (ret == 1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      remove(context, EXPASSPORT);
    }
    return isexpassport;
  }

  private static final String MOBILE_PHONE = "mobile_phone";
  private static final String MOBILE_SMS = "mobile_sms";
  private static final String DEFAULT_MOBILE_PHONE = "106900000000";
  private static final String DEFAULT_MOBILE_SMS = "pptvbd";
  //短信号码，未配置时使用默认值
  public static String getMobliePhone(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(MOBILE_PHONE))
      {
        return jsonObject.getString(MOBILE_PHONE);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return DEFAULT_MOBILE_PHONE;
  }

  //短信内容，未配置时使用默认值
  public static String getMoblieSms(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(MOBILE_SMS))
      {
        return jsonObject.getString(MOBILE_SMS);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return DEFAULT_MOBILE_SMS;
  }

  /**
   * Returns failover.play, or null when either level is missing or the read throws.
   */
  public static String getPlayFailover(Context context)
  {
    String result = null;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has("failover"))
      {
        JSONObject failover = jsonObject.getJSONObject("failover");
        if (failover.has("play"))
        {
          result = failover.getString("play");
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return result;
  }

  private static final String P2P = "p2p";
  private static final String NETMODE = "netmode";
  private static final String THREEG_NETMODE = "3gnetmode";
  private static final String P2P_DURATION = "Duration";
  private static final String TO_MP4 = "Tomp4";

  /**
   * Reads p2p.netmode and returns 0 when the file, the p2p object or the key is missing.
   */
  public static int getP2pNetMode(Context context)
  {
    int result = 0;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(P2P))
      {
        JSONObject p2p = jsonObject.getJSONObject(P2P);
        if (p2p.has(NETMODE))
        {
          result = p2p.getInt(NETMODE);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return result;
  }


  /**
   * Unlike getP2pNetMode, returns -1 when the config file cannot be loaded, so callers can tell a
   * missing or broken file apart from an unset key, which gives 0. Once the cache holds an object,
   * getGlobalConfig returns 0 and the -1 path is skipped.
   */
  public static int getTVP2pNetMode(Context context)
  {
    int result = 0;
    try
    {
      if (GLOBALCONFIG_FILE_ERROR == getGlobalConfig(context))
      {
        return -1;
      }

      if (jsonObject != null && jsonObject.has(P2P))
      {
        JSONObject p2p = jsonObject.getJSONObject(P2P);
        if (p2p.has(NETMODE))
        {
          result = p2p.getInt(NETMODE);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Same lookup as getP2pNetMode but on p2p.3gnetmode; returns 0 by default.
   */
  public static int get3GP2pNetMode(Context context)
  {
    int result = 0;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(P2P))
      {
        JSONObject p2p = jsonObject.getJSONObject(P2P);
        if (p2p.has(THREEG_NETMODE))
        {
          result = p2p.getInt(THREEG_NETMODE);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  //p2p Duration，默认300
  public static int getDuration(Context context)
  {
    // 5 * 60 = 300 is used unless p2p.Duration is present and convertible.
    int result = 5 * 60;
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(P2P))
      {
        JSONObject p2p = jsonObject.getJSONObject(P2P);
        if (p2p.has(P2P_DURATION))
        {
          result = p2p.getInt(P2P_DURATION);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  //p2p Tomp4
  public static String getTomp4(Context context)
  {
    // Empty string, not null, when p2p.Tomp4 is missing.
    String result = "";
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(P2P))
      {
        JSONObject p2p = jsonObject.getJSONObject(P2P);
        if (p2p.has(TO_MP4))
        {
          result = p2p.getString(TO_MP4);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  private static final String LOCALFULLPLAYER = "localFullPlayer";
  //本地小窗口切换全屏播放器开关，默认为开
  public static int getLocalFullPlayer(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(LOCALFULLPLAYER))
      {
        return jsonObject.getInt(LOCALFULLPLAYER);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return LOCALFULLPLAYER_TRUE;
  }


  private static final String LIVE_RECOMMEND_INTERFACE = "live_recommend_interface";
  //直播推荐接口，默认为1
  public static int getLiveRecommendInterface(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(LIVE_RECOMMEND_INTERFACE))
      {
        return jsonObject.getInt(LIVE_RECOMMEND_INTERFACE);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 1;
  }


  private static final String DOWNLOAD_P2P = "download_p2p";

  /**
   * Returns 0 unless download_p2p is present and convertible by getInt.
   */
  public static int getP2PDownload(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(DOWNLOAD_P2P))
      {
        return jsonObject.getInt(DOWNLOAD_P2P);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }


  private static final String DMC_STATUS = "dmc_status";

  /**
   * dmc启动状态,默认为2
   */
  public static int getDMCStatus(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(DMC_STATUS))
        return jsonObject.getInt(DMC_STATUS);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return DMC_STATUS_LOGIN;
  }

  /**
   * Returns true for every context without consulting either store.
   */
  public static boolean isNewPlayKey(Context context)
  {
    return true;
  }

  private static final String UPDATE_91 = "update_91";

  /**
   * 91联运文案是否使用,默认不使用
   */
  public static boolean isUpdate91Open(Context context)
  {
    try
    {
      getGlobalConfig(context);
      if (jsonObject != null && jsonObject.has(UPDATE_91))
        return jsonObject.getBoolean(UPDATE_91);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
