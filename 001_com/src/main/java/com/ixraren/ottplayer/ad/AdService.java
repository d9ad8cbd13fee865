/*
 * Fetches ad data from the ad server and turns it into the player's ad models. It covers startup
 * ads, either from a cache endpoint whose JSON is also kept in shared preferences or from an
 * online endpoint, plus midroll timing strategy, the VAST policy kept in a local file for up to a
 * day, page ads, and VAST ad lists. For VAST lists, the XML is parsed, each wrapper ad is resolved
 * by fetching its third-party VAST, and the nested structure is flattened into playable fields.
 * Backup ads are paired with primary ads by index, and macros are substituted into third-party
 * tracking URLs. Non-2xx responses are reported by cloning the optional log template held in
 * adlogContext.
 */
package com.ixraren.ottplayer.ad;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$MediaFile$Builder;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder;
import com.zalnera.android.ad.vast.bip.AdErrorEnum;
import com.zalnera.android.ad.vast.model.VastAdPolicy;
import com.zalnera.android.ad.vast.VastAdPolicyParser;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$Builder;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.ixraren.ottplayer.ad.bip.AdErrorLog;
import com.ixraren.ottplayer.ad.bip.AdPlayLog;
import com.ixraren.ottplayer.ad.bip.BaseBipLog;
import com.ixraren.ottplayer.ad.entity.AdInfo;
import com.ixraren.ottplayer.ad.entity.AdLocation;
import com.ixraren.ottplayer.ad.entity.AdMaterial;
import com.ixraren.ottplayer.ad.entity.AdMaterial.MaterialMode;
import com.ixraren.ottplayer.ad.entity.AdMonitor;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.BaseLocalModel;
import com.ixraren.ottplayer.ad.entity.Extended;
import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$AdOrder;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$ClickTracking;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$Extension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$MediaFile;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$TrackingEvent;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.ad.utils.CookieUtils;
import com.ixraren.ottplayer.ad.utils.DeviceInfo;
import com.ixraren.ottplayer.ad.utils.DirectoryManager;
import com.ixraren.ottplayer.ad.utils.DnsTest;
import com.ixraren.ottplayer.ad.utils.HttpUtils;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.ad.utils.MD5;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.ottplayer.util.ParseUtil;
import com.ixraren.ottplayer.ad.utils.PreferencesUtils;
import com.ixraren.ottplayer.ad.utils.SystemUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.protocols.storage.AdPosition;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a Context and an optional log template, so every instance is cheap and independent;
 * all network calls are synchronous and block the calling thread.
 */
public class AdService {
  private static final String LOGTAG = "AD--";
  public static final String POLICY_TAG = "Policy";
  private static final String PREF_OPENAD_CACHE = "pref_openad_cache";
  /**
   * Five seconds in milliseconds, used by the static GET helper; the policy download passes its
   * own 30000 ms instead.
   */
  private static final int Ad_TIMEOUT = 5 * 1000;
  private Context context = null;
  /**
   * Template for error reports: each failure clones it and fills per-request fields. When it is
   * null, no error report is ever sent, and in the startup cache request the failed body is then
   * not cleared either.
   */
  private BaseBipLog adlogContext = null;

  /**
   * Private so instances come only from the get factories, which build a new object on every call
   * rather than sharing one.
   */
  private AdService(Context context, BaseBipLog adlogContext) {
    this.context = context;
    this.adlogContext = adlogContext;
  }

  public static AdService get(Context context, BaseBipLog adlogContext) {
    return new AdService(context, adlogContext);
  }

  /**
   * Without a log template, all HTTP status failures are handled silently apart from local
   * logging.
   */
  public static AdService get(Context context) {
    return new AdService(context, null);
  }

  /**
   * Shared GET used by the VAST, startup and wrapper requests: it always sends the player
   * user-agent header and the 5 second timeout, with the remaining HttpUtils arguments fixed.
   */
  public static BaseLocalModel doAdHttpGetRequest(Context context, String url) {
    HashMap<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("user-agent", NetworkUtils.USER_AGENT);
    return HttpUtils.httpGet(context, url, null, Ad_TIMEOUT, true,
            headerMap, true, null, null, 0, false);
  }

  /**
   * 从缓存文件中得到策略字符串
   */
  public static String getAdPolicyFromLocal(File file) throws IOException {
    InputStreamReader reader = null;
    BufferedReader br = null;
    String adPolicy = "";

    try {
      reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
      br = new BufferedReader(reader);
      String line = "";
      while ((line = br.readLine()) != null) {
        adPolicy = adPolicy + line;
      }

    } finally {
      if (br != null) {
        br.close();
      }

      if (reader != null) {
        reader.close();
      }
    }

    return adPolicy;
  }

  /**
   * Reads the JSON last saved by getVastAdInfosCacheForOpen. When nothing has been saved the
   * default is an empty string, new JSONObject("") throws, the exception is printed and null is
   * returned.
   */
  public ArrayList<VastAdInfo> getVastAdInfosCacheForOpenLocal(String pos) {
    // 读取本地缓存
    String sCache = PreferencesUtils.getPreferences(context).getString(
            PREF_OPENAD_CACHE, "");
    ArrayList<VastAdInfo> vastAdInfos = null;
    try {
      vastAdInfos = jsonStringToListCache(sCache, pos);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (vastAdInfos == null) {
      return null;
    }

    return vastAdInfos;

  }

  /**
   * Builds the midroll query from sid, platform, the URL-encoded channel and clientid; sid and
   * clientid are appended as given, without encoding. Returns null on an encoding failure, an
   * empty response or a body without a playtime array.
   */
  public ArrayList<MidrollStrategyInfo> getMidrollStrategyInfos(String sid,
          String clientid) {
    String URLBASE = "http://adserver.example/policy/v1.0/midroll";
    StringBuffer buffer = new StringBuffer(URLBASE);
    buffer.append("?");
    buffer.append("sid=" + sid);
    buffer.append("&platform=" + DataService.getPlatform());
    String url = null;
    try {
      String str = URLEncoder.encode(DataService.getChannel(), "UTF-8");
      buffer.append("&o=" + str);
      buffer.append("&clientid=" + clientid);
      url = buffer.toString();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }

    LogUtils.i(LOGTAG, "adlog: ad cache url:" + url);
    // Uses the protocols HttpUtils rather than the ad helper above, and takes the returned string
    // as the body with no status check in this method.
    String content = com.ixraren.protocols.utils.net.HttpUtils.getInstance()
            .get(url);
    ArrayList<MidrollStrategyInfo> midrolls = null;
    if (!TextUtils.isEmpty(content)) {
      midrolls = jsonResolve(content);
    }

    return midrolls;
  }

  /**
   * Expects an object with a "playtime" array. Each entry such as
   * {"time":300,"index":1,"countDownFlag":1,"replay":0} becomes time 300, index 1, countDownFlag
   * true, replay false. Only the value 1 gives true; a missing or other value gives false.
   */
  public ArrayList<MidrollStrategyInfo> jsonResolve(String reuslt) {
    JSONObject jsonobject;
    try {
      jsonobject = new JSONObject(reuslt);
      JSONArray jArray = jsonobject.optJSONArray("playtime");
      // A missing "playtime" array falls through to null, while an empty array returns an empty
      // list, so callers can tell "no strategy field" from "no midrolls".
      if (jArray != null) {
        int size = jArray.length();
        ArrayList<MidrollStrategyInfo> infos = new ArrayList<MidrollStrategyInfo>();
        for (int i = 0; i < size; i++) {
          // getJSONObject throws when an element is not an object, which abandons the whole parse
          // and returns null rather than skipping that entry.
          JSONObject jLst = jArray.getJSONObject(i);

          if (jLst != null) {
            MidrollStrategyInfo info = new MidrollStrategyInfo();
            info.time = jLst.optInt("time");
            info.index = jLst.optInt("index");
            info.countDownFlag = jLst.optInt("countDownFlag") == 1 ? true
                    : false;
            info.replay = jLst.optInt("replay") == 1 ? true : false;
            infos.add(info);
          }
        }

        return infos;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Requests the startup ad cache list for a position and parses it with jsonStringToListCache
   * keyed by that same position. A successful parse of a non-empty body overwrites the preference
   * cache that getVastAdInfosCacheForOpenLocal reads later.
   */
  public ArrayList<VastAdInfo> getVastAdInfosCacheForOpen(String pos, AdParam param) {
    StringBuffer buffer = new StringBuffer("http://adserver.example/ikandelivery/cache/");
    buffer.append("?");
    buffer.append("pos=" + pos);
    buffer.append("&platform=" + DataService.getPlatform());
    buffer.append("&ctype=7"); // ctype==7 标识是开机广告
    buffer.append("&resolution=" + DeviceInfo.getDisplayResolution(context));
    buffer.append("&os=android");
    buffer.append("&osv=" + android.os.Build.VERSION.RELEASE);
    buffer.append("&carrier=");
    buffer.append("&devicetype=3");
    buffer.append("&mac=" + NetworkUtils.getMacAddressPure(context));
    buffer.append("&appid=" + param.appid);
    // If any encoding here throws, the parameters after it are skipped but the request is still
    // sent with what was appended so far.
    try {
      buffer.append("&ver="
              + URLEncoder.encode(DeviceInfo.getAppVersionName(context),
                      "UTF-8"));
      buffer.append("&o=" + URLEncoder.encode(DataService.getChannel(), "UTF-8"));
      buffer.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
      buffer.append("&language="
              + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
      buffer.append("&did=" + SystemUtil.getDidValue(context));
      buffer.append("&model="
              + URLEncoder.encode(SystemUtil.getModelName(), "UTF-8"));
      buffer.append("&rom=" + SystemUtil.getSystemVersion(context));
      buffer.append("&player=" + DataService.sdkVer);
      buffer.append("&buildid=" + SystemUtil.getModelId());
      buffer.append("&clientid=" + param.getClientId());
    } catch (UnsupportedEncodingException e) {
      LogUtils.e(LOGTAG, "encode vast url params error:" + e.toString());
    }

    String url = buffer.toString();
    LogUtils.i(LOGTAG, "adlog: ad cache url:" + url);
    BaseLocalModel lbmodel = doAdHttpGetRequest(url);
    String sCache = "";
    if (lbmodel != null) {
      if (lbmodel.getData() != null) {
        sCache = lbmodel.getData();
      } else {
        sCache = "";
      }

      // Any status outside 200 to 299 counts as failure, including 0, which the helper returns
      // when no HTTP status was obtained.
      if (lbmodel.getErrorCode() < 200 || lbmodel.getErrorCode() >= 300) {
        if (adlogContext != null) {
          if (lbmodel.getErrorCode() == 0) {
            LogUtils.e(LOGTAG,
                    "adlog: request vast http status code is 0 happened, vast url : "
                            + url);
          }
          BaseBipLog errorLog;
          try {
            // Cloning keeps the shared template unchanged when the per-request type, count, URL
            // and response code are set on the copy.
            errorLog = (AdErrorLog) adlogContext.clone();
            ((AdErrorLog) errorLog).setErrorType(AdErrorEnum.REQ_VAST_FAIL
                    .val());
            ((AdErrorLog) errorLog).setCnt(0);
            ((AdErrorLog) errorLog).setReqUrl(url);
            ((AdErrorLog) errorLog).setRspCode(String
                    .valueOf(lbmodel.getErrorCode()));
            ((AdErrorLog) errorLog).sendLog(context);
          } catch (CloneNotSupportedException e) {
            LogUtils.e(LOGTAG, "clone error log obj fails");
          }
          // Clearing the body makes the later parse see an empty string, which throws
          // JSONException. The method then returns null and the previous preference cache is left
          // intact.
          sCache = "";
        }
      }
    }

    LogUtils.e(LOGTAG, "online json:" + sCache);

    ArrayList<VastAdInfo> vastAdInfos = null;
    try {
      // The position string doubles as the JSON key of the array to read, so the server must
      // return the list under the same name as the pos parameter.
      vastAdInfos = jsonStringToListCache(sCache, pos);
    } catch (JSONException e) {
      sCache = "";
      vastAdInfos = null;
      e.printStackTrace();
    }
    if (vastAdInfos == null) {
      return null;
    }

    if (vastAdInfos != null) {
      // Only a non-empty body that parsed is stored, so a failed or empty response never erases
      // the last good cache.
      if (sCache != null && !sCache.equals("")) {
        PreferencesUtils.getEditor(context)
                .putString(PREF_OPENAD_CACHE, sCache).commit();
      }
    }

    return vastAdInfos;
  }

  /**
   * Fetches startup ads from the online endpoint as a JSON array and parses it with
   * jsonStringToListOnline. Unlike the cache variant, the result is not stored, and a non-2xx body
   * is still parsed after the failure is reported.
   */
  public ArrayList<VastAdInfo> getVastAdInfosOnlineForOpen(AdParam param) {
    StringBuffer buffer = new StringBuffer("http://adserver.example/ikandelivery/ipadad");
    buffer.append("?");
    buffer.append("ap=500074");
    buffer.append("&ct=json");
    buffer.append("&os=Android&osv=&devicetype=3");
    buffer.append("&mac=" + NetworkUtils.getMacAddressPure(context));
    try {
      buffer.append("&o=" + URLEncoder.encode(DataService.getChannel(), "UTF-8"));
      buffer.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
      buffer.append("&model="
              + URLEncoder.encode(SystemUtil.getModelName(), "UTF-8"));
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    buffer.append("&username=");
    buffer.append("&appid=" + context.getPackageName());
    buffer.append("&dnt=0");
    // Here the did parameter carries the MAC address, whereas the cache request fills did from
    // SystemUtil.getDidValue.
    buffer.append("&did=" + NetworkUtils.getMacAddressPure(context));
    buffer.append("&carrier=" + DeviceInfo.getISP(context));
    buffer.append("&os=android");
    buffer.append("&osv=" + android.os.Build.VERSION.RELEASE);
    buffer.append("&connectiontype=" + NetworkUtils.getNetworkType(context));
    buffer.append("&devicetype=3");
    buffer.append("&mac=" + NetworkUtils.getMacAddressPure(context));
    buffer.append("&js=1");
    buffer.append("&flashver=");

    String url = buffer.toString();
    LogUtils.i(LOGTAG, "adlog: ad cache url:" + url);
    BaseLocalModel lbmodel = doAdHttpGetRequest(url);
    String sCache = "";
    if (lbmodel != null) {
      if (lbmodel.getData() != null) {
        sCache = lbmodel.getData();
      } else {
        sCache = "";
      }

      if (lbmodel.getErrorCode() < 200 || lbmodel.getErrorCode() >= 300) {
        if (adlogContext != null) {
          if (lbmodel.getErrorCode() == 0) {
            LogUtils.e(LOGTAG,
                    "adlog: request vast http status code is 0 happened, vast url : "
                            + url);
          }
          BaseBipLog errorLog;
          try {
            errorLog = (AdErrorLog) adlogContext.clone();
            ((AdErrorLog) errorLog).setErrorType(AdErrorEnum.REQ_VAST_FAIL
                    .val());
            ((AdErrorLog) errorLog).setCnt(0);
            ((AdErrorLog) errorLog).setReqUrl(url);
            ((AdErrorLog) errorLog).setRspCode(String
                    .valueOf(lbmodel.getErrorCode()));
            ((AdErrorLog) errorLog).sendLog(context);
          } catch (CloneNotSupportedException e) {
            LogUtils.e(LOGTAG, "clone error log obj fails");
          }
        }
      }
    }

    LogUtils.e(LOGTAG, "open ad online mode json:" + sCache);

    ArrayList<VastAdInfo> vastAdInfos = null;
    try {
      // An empty or missing body makes new JSONArray("") throw, so the method returns null instead
      // of an empty list.
      vastAdInfos = jsonStringToListOnline(sCache);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (vastAdInfos == null) {
      return null;
    }

    return vastAdInfos;
  }

  /**
   * Instance shortcut that supplies the Context this service was created with.
   */
  public BaseLocalModel doAdHttpGetRequest(String url) {
    return doAdHttpGetRequest(context, url);
  }

  /**
   * Downloads the policy text with a 30 second timeout. Any non-empty body is written to the cache
   * file and returned, even when the status was outside 2xx and reported with REQ_POLICY_FAIL. A
   * null model or empty body returns null and leaves the old file untouched.
   */
  public String getAdPolicyFromServer(Context context, String url, File file)
          throws IOException {
    String data = null;
    String adPolicy = null;
    HashMap<String, String> headerMap = new HashMap<String, String>();
    headerMap.put("user-agent", NetworkUtils.USER_AGENT);
    BaseLocalModel localModel = HttpUtils.httpGet(context, url, null,
            30000, true, headerMap, true, null,
            null, 0, true);
    if (localModel != null) {
      data = localModel.getData();
      if (localModel.getErrorCode() >= 300
              || localModel.getErrorCode() < 200) {
        if (adlogContext != null) {
          BaseBipLog errorLog;
          try {
            errorLog = (AdErrorLog) adlogContext.clone();
            ((AdErrorLog) errorLog).setErrorType(AdErrorEnum.REQ_POLICY_FAIL
                    .val());
            ((AdErrorLog) errorLog).setCnt(0);
            ((AdErrorLog) errorLog).setReqUrl(url);
            ((AdErrorLog) errorLog).setRspCode(String
                    .valueOf(localModel.getErrorCode()));
            ((AdErrorLog) errorLog).sendLog(context);
          } catch (Exception e) {
            LogUtils.e(LOGTAG,
                    "adlog: clone ad log fails, message:" + e.getMessage());
          }
        }
      }
    } else {
      data = "";
    }

    // Writing happens before returning, so the next call within a day reads this text locally
    // through getAdPolicyFromLocal.
    if (!TextUtils.isEmpty(data)) {
      savePolicyFile(data, file);
      adPolicy = data;
    }

    return adPolicy;
  }

  /**
   * Overwrites the file in UTF-8 with the whole policy string. Nothing is written for empty text
   * or a null file, and write errors propagate after both writers are closed.
   */
  private void savePolicyFile(String adPolicy, File file) throws IOException {
    BufferedWriter bw = null;
    OutputStreamWriter wr = null;
    if (!TextUtils.isEmpty(adPolicy) && file != null) {

      try {
        wr = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        bw = new BufferedWriter(wr);
        if (bw != null) {
          bw.write(adPolicy);
        }
      } finally {
        if (bw != null) {
          bw.close();
        }

        if (wr != null) {
          wr.close();
        }
      }
    }
  }

  /**
   * Returns a parsed policy for an ad position. Pause ads use a built-in policy string and need no
   * network. Other positions read the policy XML from a file cache named after the URL's MD5 and
   * refresh it from the server when missing or older than one day, then parse it against the video
   * length, watch time since the last ad and the local-play flag. adid must not be null.
   */
  public VastAdPolicy getAdPolicy(String adid, long videoLength,
          long mWatchTime, boolean localplay) throws IOException {
    LogUtils
            .i(LOGTAG, "adlog: getAdPolicy---local: " + localplay);
    VastAdPolicy policy = null;
    if (adid.equals(AdPosition.VAST_PAUSE_AD)) {
      policy = new VastAdPolicy();
      policy.policystr = VastAdPolicyParser.PAUSE_AD_POLICY;
    } else {
      String policyurl = new StringBuffer("http://policy.example/policy/v1.0/app").toString();
      StringBuffer policyURLParameter = new StringBuffer(policyurl).append(
              "?format=xml").append(
              "&platform=" + "aph");
      policyurl = policyURLParameter.append(
              "&channel=" + DataService.getChannel()).toString();
      LogUtils.i(LOGTAG, "adlog: policy url: " + policyurl);
      // The cache directory is created on demand so the file below can be opened for writing on
      // first use.
      File fDir = new File(DirectoryManager.VAST_AD_DIR);
      if (!fDir.exists()) {
        fDir.mkdirs();
      }

      // The file name hashes the full URL including the channel, so each channel keeps its own
      // cached policy file.
      File cacheFile = new File(DirectoryManager.VAST_AD_DIR
              + MD5.MD5_32(policyurl));
      String adPolicy;
      // TimeUtil.longerThanOneDay receives the file's last-modified time; a file that is still
      // fresh is read back with no request.
      if (!cacheFile.exists()
              || TimeUtil.longerThanOneDay(cacheFile.lastModified())) {
        adPolicy = getAdPolicyFromServer(context, policyurl, cacheFile);
      } else {
        adPolicy = getAdPolicyFromLocal(cacheFile);
      }

      // A failed download gives null here and the whole method returns null; the parser runs only
      // on real policy text.
      if (adPolicy == null) {
        policy = null;
      } else {
        VastAdPolicyParser parser = new VastAdPolicyParser(videoLength,
                mWatchTime, adid, adPolicy, localplay);
        policy = parser.parsePolicy();
      }
    }

    return policy;
  }

  /**
   * 获取当前点播的策略
   * 
   * @param param
   */
  public VastAdPolicy getVastPolicy(AdParam param) {
    VastAdPolicy policy = null;
    boolean isAvailable;
    if (param.localPlay) {
      DnsTest dnsTest = new DnsTest();
      Uri uri = Uri.parse("http://adserver.example/ikandelivery/vast/3.0draft/");
      String host = uri.getHost();
      isAvailable = dnsTest.testDNS(host);
    } else {
      isAvailable = true;
    }

    if (isAvailable) {
      LogUtils.i(LOGTAG,
              "adlog: adParam :" + param.getProgramVideoLength() + "---"
                      + param.getWatchTimeSinceLastAd() + "---"
                      + param.localPlay);
      try {
        policy = getAdPolicy(param.getAdId(), param.getProgramVideoLength(),
                param.getWatchTimeSinceLastAd(), param.localPlay);
      } catch (Exception e) {
        LogUtils.e(LOGTAG, "request vast ad policy error");
      }

      if (policy == null) {
        policy = null;
      } else {
        String policystr = policy.policystr;
        LogUtils.i(LOGTAG, "adlog: policy :" + policystr);
        if (policystr == null || policystr.equals(VastAdPolicyParser.NO_STRATEGY)) {
          policy = null;
        } else {
          // Local playback applies one more gate on CachedVideoAdsPosibility: 0 or below always
          // drops the policy and 1 or above always keeps it. For 0.3, Math.random() returns a
          // value in [0,1) that is at most 0.3 about 30% of the time, so roughly three plays in
          // ten keep the policy.
          if (param.localPlay) {
            if (policy.CachedVideoAdsPosibility <= 0) {
              policy = null;
            } else if (policy.CachedVideoAdsPosibility >= 1
                    || Math.random() <= policy.CachedVideoAdsPosibility) {
              LogUtils.d(LOGTAG, "~~has local ad~~~");
            } else {
              policy = null;
            }
          }
        }
      }
    }

    return policy;
  }

  /**
   * Requests page ads and parses the JSON array with jsonStringToList. The request is built only
   * when the ad id is non-null; otherwise the initial empty list is returned with no request. The
   * position sent is always the start image ad position, whatever the ad id is. A parsed but empty
   * array gives null.
   */
  public ArrayList<AdInfo> getPageAdInfo(AdParam param) {
    ArrayList<AdInfo> adArray = new ArrayList<AdInfo>();
    StringBuffer buffer = new StringBuffer("http://adserver.example/ikandelivery/ipadad");
    buffer.append("?");
    if (param.getAdId() != null) {
      buffer.append("pos=" + AdPosition.VAST_START_IMG_AD);
      if (param.getChid() != null) {
        buffer.append("&chid=" + param.getChid());
      }
      if (param.getClid() != null) {
        buffer.append("&clid=" + param.getClid());
      }
      buffer.append("&dnt=0");
      buffer.append("&carrier=" + DeviceInfo.getISP(context));
      buffer.append("&platform=" + DataService.getPlatform());
      try {
        buffer.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
        buffer.append("&language="
                + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
        buffer.append("&dpid="
                + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8"));
        buffer.append("&model="
                + URLEncoder.encode(SystemUtil.getModelName(), "UTF-8"));
        buffer.append("&ver="
                + URLEncoder.encode(DeviceInfo.getAppVersionName(context),
                        "UTF-8"));
        buffer.append("&o="
                + URLEncoder.encode(DataService.getChannel(), "UTF-8"));
      } catch (Exception e) {
        LogUtils.e(LOGTAG, e.toString());
      }
      buffer.append("&os=android");
      buffer.append("&osv=" + android.os.Build.VERSION.RELEASE);
      buffer.append("&connectiontype=" + NetworkUtils.getNetworkType(context));
      buffer.append("&devicetype=1");
      buffer.append("&mac=" + NetworkUtils.getMacAddressPure(context));
      buffer.append("&js=1");
      buffer.append("&flashver=");
      // userkind must be non-null. A username is added only for a user kind other than "0" and
      // only when the name is non-empty, and it is appended without URL encoding.
      if (!DataService.userkind.equals("0")) {
        if (!TextUtils.isEmpty(DataService.username)) {
          buffer.append("&username=" + DataService.username);
        }
      }

      buffer.append("&resolution=" + DeviceInfo.getDisplayResolution(context));
      try {
        String url = buffer.toString();
        LogUtils.i(LOGTAG, "adlog: request page ad url: " + url);
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("user-agent", NetworkUtils.USER_AGENT);
        // A timeout argument of 0 is passed here, unlike the 5 second value used by
        // doAdHttpGetRequest.
        BaseLocalModel lbmodel = HttpUtils.httpGet(context, url, null, 0, true,
                headerMap, true, null, null, 0, false);
        if (lbmodel != null && lbmodel.getData() != null) {
          adArray = jsonStringToList(lbmodel.getData());
        }

        // The expType checks run after the parse has already assigned adArray, so throwing only
        // sends a log line to the catch; the parsed list is still returned.
        if (lbmodel != null && lbmodel.getExpType() != -1) {
          int expType = lbmodel.getExpType();
          if (expType == 0) {
            Log.i(LOGTAG, "ConnectTimeoutException");
            throw new Exception();
          } else if (expType == 4) {
            Log.i(LOGTAG, "SocketTimeoutException");
            throw new Exception();
          } else if (expType == 2) {
            Log.i(LOGTAG, "Exception");
            throw new Exception();
          }
        }
      } catch (Exception e) {
        LogUtils.e(LOGTAG,
                "adlog: request page ad fails: " + e.getMessage());
      }
    }

    return adArray;
  }

  /**
   * Logs the duration inputs and delegates with no policy. Any exception escaping the
   * three-argument overload becomes a null result.
   */
  public ArrayList<VastAdInfo> getVastAdInfos(String pos, AdParam param) {
    ArrayList<VastAdInfo> vastAdInfos = null;
    try {
      String logmessage = "VideoLength=" + param.getProgramVideoLength()
              + ", WatchTimeSinceLastAd="
              + param.getWatchTimeSinceLastAd();
      LogUtils.i(LOGTAG, logmessage);

      vastAdInfos = getVastAdInfos(pos, param, null);
    } catch (Exception e) {
      LogUtils.d(LOGTAG, e.toString());
    }

    return vastAdInfos;
  }

  /**
   * Builds the VAST request, fetches and parses the XML, then resolves wrapper ads, flattens each
   * ad with its index-matched backup, drops ads marked ignoreAdvert, and numbers the survivors.
   * Any exception during URL building, the request or parsing returns null.
   */
  public ArrayList<VastAdInfo> getVastAdInfos(String pos, AdParam param,
          VastAdPolicy policy) {
    StringBuffer buffer = new StringBuffer("http://adserver.example/ikandelivery/vast/3.0draft/");
    buffer.append("?");
    buffer.append("pos=" + pos);
    // Carousel preroll sends its own two sid values and maxl; every other position sends the
    // channel id as sid.
    if (AdPosition.CARSOUSE_PREROLL_AD.equals(pos)) {
      buffer.append("&sid=" + param.getcSid());
      buffer.append("&sid2=" + param.getcSid2());
      buffer.append("&maxl=" + param.maxl);
    } else {
      buffer.append("&sid=" + param.getChid());
    }

    if (AdPosition.VAST_MIDROLL_AD.equals(pos)) {
      buffer.append("&mrindex=" + param.getIndex());
    }

    buffer.append("&vvid=" + param.getVvid());
    buffer.append("&clid=" + param.getClid());
    // A non-empty setId takes the place of the channel id in the chid parameter; otherwise chid
    // repeats getChid().
    String chid = TextUtils.isEmpty(param.setId) ? param.getChid()
            : param.setId;
    buffer.append("&chid=" + chid);
    buffer.append("&platform=" + DataService.getPlatform());

    // Location values come from the AdLocation singleton as they are when the request is made.
    buffer.append("&latitude=" + AdLocation.getinstance().getLatitude());
    buffer.append("&longitude=" + AdLocation.getinstance().getLongitude());
    buffer.append("&accuracy=" + AdLocation.getinstance().getAccuracy());
    buffer.append("&appid=" + param.appid);
    buffer.append("&sectionid=" + param.sectionId);
    buffer.append("&buildid=" + SystemUtil.getModelId());
    ArrayList<VastAdInfo> vastAdInfos = null;
    try {
      try {
        buffer.append("&bra=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8")); // 手机品牌
        buffer.append("&mod=" + URLEncoder.encode(Build.MODEL, "UTF-8")); // 厂商的型号
        buffer.append("&ver="
                + URLEncoder.encode(DeviceInfo.getAppVersionName(context),
                        "UTF-8")); // 软件版本
        buffer.append("&o="
                + URLEncoder.encode(DataService.getChannel(), "UTF-8")); // 渠道号

        buffer.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8")); // 手机品牌
        buffer.append("&language="
                + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8")); // 手机语言
        buffer.append("&did=" + SystemUtil.getDidValue(context)); // 手机唯一
        buffer.append("&model="
                + URLEncoder.encode(SystemUtil.getModelName(), "UTF-8")); // 手机型号
        buffer.append("&rom=" + SystemUtil.getSystemVersion(context)); // 手机系统
      } catch (UnsupportedEncodingException e1) {
        LogUtils.e(LOGTAG,
                "encode vast url params error:" + e1.toString());
      }
      buffer.append("&dnt=0");
      buffer.append("&carrier=" + DeviceInfo.getISP(context));
      buffer.append("&os=android");
      buffer.append("&osv=" + android.os.Build.VERSION.RELEASE);
      buffer.append("&connectiontype=" + NetworkUtils.getNetworkType(context));
      buffer.append("&devicetype=3");
      buffer.append("&mac=" + NetworkUtils.getMacAddressPure(context));
      buffer.append("&js=1");
      buffer.append("&flashver=");
      buffer.append("&player=" + DataService.sdkVer);
      buffer.append("&vlen=").append(param.getProgramVideoLength());

      if (!DataService.userkind.equals("0")) {
        if (!TextUtils.isEmpty(DataService.username)) {
          buffer.append("&username=" + DataService.username);
        }
      }

      buffer.append("&resolution=" + DeviceInfo.getDisplayResolution(context));
      buffer.append("&clientid=" + param.getClientId());
      String url = buffer.toString();
      LogUtils.i(LOGTAG, "adlog: ad url:" + url);
      BaseLocalModel lbmodel = doAdHttpGetRequest(url);
      String xml = "";
      if (lbmodel != null) {
        if (lbmodel.getData() != null) {
          xml = lbmodel.getData();
        } else {
          xml = "";
        }

        if (lbmodel.getErrorCode() < 200 || lbmodel.getErrorCode() >= 300) {
          if (adlogContext != null) {
            if (lbmodel.getErrorCode() == 0) {
              LogUtils
                      .e(LOGTAG,
                              "adlog: request vast http status code is 0 happened, vast url : "
                                      + url);
            }
            BaseBipLog errorLog;
            try {
              errorLog = (AdErrorLog) adlogContext.clone();
              ((AdErrorLog) errorLog)
                      .setErrorType(AdErrorEnum.REQ_VAST_FAIL.val());
              ((AdErrorLog) errorLog).setCnt(0);
              ((AdErrorLog) errorLog).setReqUrl(url);
              ((AdErrorLog) errorLog).setRspCode(String
                      .valueOf(lbmodel.getErrorCode()));
              ((AdErrorLog) errorLog).sendLog(context);
            } catch (CloneNotSupportedException e) {
              LogUtils.e(LOGTAG, "clone error log obj fails");
            }
          }
        }
      }

      // On a null model the parser receives an empty string; what it returns then is up to
      // VastAdInfoParser, and a null result ends this method with null.
      VastAdInfoParser parser = new VastAdInfoParser(xml);
      vastAdInfos = parser.parse();
    } catch (Exception e) {
      e.printStackTrace();
      LogUtils.d(LOGTAG, e.toString());
      return null;
    }

    if (vastAdInfos == null) {
      return null;
    }

    // Backups come only from the first ad's first extension; backup i is later paired with the
    // primary ad at index i.
    List<VastAdInfo> backUpInfos = getBackupAdList(vastAdInfos);
    for (int i = 0; i < vastAdInfos.size(); i++) {
      VastAdInfo vastAdInfo = vastAdInfos.get(i);
      LogUtils.d(LOGTAG, "adlog: " + vastAdInfo.getId());
      // The third-party fetch must run before migrateAdMediaFile, because migration reads the
      // thirdAdInfo set by that fetch for wrapper ads.
      requestVastThirdAdInfos(vastAdInfo, param);
      migrateAdMediaFile(vastAdInfo, backUpInfos, i, false);
    }

    ArrayList<VastAdInfo> vastinfos = new ArrayList<VastAdInfo>();
    // Filtering happens after migration because ignoreAdvert is filled from the creative extension
    // during migration; before that it keeps its initial value.
    for (int j = 0; j < vastAdInfos.size(); j++) {
      VastAdInfo temp = vastAdInfos.get(j);
      if (temp.ignoreAdvert == 0) {
        vastinfos.add(temp);
      }
    }

    // Renumbers so play indexes have no gaps: with three ads where the middle one is ignored, the
    // remaining two get 0 and 1, and each attached backup gets the same index as its primary.
    for (int i = 0; i < vastinfos.size(); i++) {
      VastAdInfo info = vastinfos.get(i);
      info.playIndex = i;
      if (info.getBackupAd() != null) {
        info.getBackupAd().playIndex = i;
      }
    }

    return vastinfos;
  }

  /**
   * Returns the backup list from the first extension of the first ad's InLine or Wrapper,
   * depending on its order, or an empty list when the order or structure offers none.
   */
  private List<VastAdInfo> getBackupAdList(ArrayList<VastAdInfo> vastAdInfos) {
    List<VastAdInfo> backupInfos = new ArrayList<VastAdInfo>();
    if (vastAdInfos == null || vastAdInfos.isEmpty()) {
      return backupInfos;
    }

    VastAdInfo vastAdInfo = vastAdInfos.get(0);
    if (vastAdInfo.getOrder() == VastAdInfo$AdOrder.INLINE_FIRST) {
      if (vastAdInfo.getInLine() != null
              && vastAdInfo.getInLine().getExtensions() != null
              && !vastAdInfo.getInLine().getExtensions().isEmpty()) {
        return vastAdInfo.getInLine().getExtensions().get(0).getBackupAdList();
      }
    } else if (vastAdInfo.getOrder() == VastAdInfo$AdOrder.WRAPPER_FIRST) {
      if (vastAdInfo.getWrapper() != null
              && vastAdInfo.getWrapper().getExtensions() != null
              && !vastAdInfo.getWrapper().getExtensions().isEmpty()) {
        return vastAdInfo.getWrapper().getExtensions().get(0)
                .getBackupAdList();
      }
    }

    return backupInfos;
  }

  /**
   * Flattens one parsed VAST ad into the fields the player reads. Impressions, tracking events,
   * click trackings and video clicks are appended from the first creative's linear, and extension
   * flags such as mute, owner and ignoreAdvert are copied. An InLine ad supplies its own media
   * file. A Wrapper ad takes media, duration and macro-substituted tracking from its resolved
   * third-party ad. Any exception is logged and leaves the ad partly filled.
   */
  private void migrateAdMediaFile(VastAdInfo vastAdInfo,
          List<VastAdInfo> backInfos, int index, boolean isbackup) {
    VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = null;
    VastAdInfo backInfo = null;
    int duration = 0;
    // Index and backup flag are set before anything can throw, so they hold even when the rest of
    // the migration fails.
    vastAdInfo.playIndex = index;
    vastAdInfo.isbackup = isbackup;
    try {
      // The ad's order picks the branch; an order other than these two, or a missing InLine or
      // Wrapper, leaves the media file null and only the index fields set.
      if (vastAdInfo.getOrder() == VastAdInfo$AdOrder.INLINE_FIRST && vastAdInfo.getInLine() != null) {
        List<String> impresss = vastAdInfo.getInLine().getImpressions();
        if (impresss != null && !impresss.isEmpty()) {
          vastAdInfo.impressions.addAll(impresss);
        }

        List<VastAdInfo$InLine$Creative> creatives = vastAdInfo.getInLine().getCreatives();
        if (creatives != null && !creatives.isEmpty()) {
          VastAdInfo$InLine$Creative$Linear linear = creatives.get(0).getLinear();
          if (linear != null && linear.getMediaFiles() != null
                  && !linear.getMediaFiles().isEmpty()) {
            mediaFile = linear.getMediaFiles().get(0);
            if (linear.getDuration() != null) {
              // TimeUtil.getSeconds turns the VAST duration string into whole seconds; without a
              // duration the value stays 0 and is defaulted to 15 later only when a backup is
              // paired.
              duration = TimeUtil.getSeconds(linear.getDuration());
            }

            if (linear.getTrackingEvents() != null) {
              vastAdInfo.trackingEvents.addAll(linear.getTrackingEvents());
            }

            if (linear.getClickTrackings() != null) {
              vastAdInfo.clickTrackings.addAll(linear.getClickTrackings());
            }

            if (linear.getVideoClicks() != null) {
              vastAdInfo.videoClicks.addAll(linear.getVideoClicks());
            }

            if (linear.getCreativeExtensions() != null
                    && !linear.getCreativeExtensions().isEmpty()) {
              VastAdInfo$InLine$Creative$Linear$CreativeExtension crex = linear.getCreativeExtensions().get(0);
              vastAdInfo.sdkMonitor = crex.getSdkMonitor();
              vastAdInfo.mute = crex.getMute();
              vastAdInfo.owner = crex.getOwner();
              vastAdInfo.ignoreAdvert = crex.getIgnoreAdvert();
              vastAdInfo.isOral = crex.isOraAd();
              vastAdInfo.adUi = crex.getUi();
              vastAdInfo.noAdReturnNoticeUrl = crex.getNoAdReturnNoticeUrl();
              vastAdInfo.macros = crex.getMacros();
            }
          }
        }

        // Only a primary, non-oral ad is paired, and only when a backup exists at the same index;
        // a backup never gets a backup of its own.
        if (backInfos != null && index < backInfos.size() && !isbackup
          && !vastAdInfo.isOral) {
          backInfo = backInfos.get(index);
        }

      } else if (vastAdInfo.getOrder() == VastAdInfo$AdOrder.WRAPPER_FIRST && vastAdInfo.getWrapper() != null) {
        List<String> impressions = vastAdInfo.getWrapper().getImpressions();
        if (impressions != null && !impressions.isEmpty()) {
          vastAdInfo.impressions.addAll(impressions);
        }

        List<VastAdInfo$InLine$Creative> creatives = vastAdInfo.getWrapper().getCreatives();
        if (creatives != null && !creatives.isEmpty()) {
          VastAdInfo$InLine$Creative$Linear linear = creatives.get(0).getLinear();
          if (linear != null) {
            // In this branch the three lists are added without null checks; a null list throws
            // NullPointerException, which the catch at the end logs, skipping the extension fields
            // and the third-party data.
            vastAdInfo.trackingEvents.addAll(linear.getTrackingEvents());
            vastAdInfo.clickTrackings.addAll(linear.getClickTrackings());
            vastAdInfo.videoClicks.addAll(linear.getVideoClicks());
            if (linear.getCreativeExtensions() != null
                    && !linear.getCreativeExtensions().isEmpty()) {
              VastAdInfo$InLine$Creative$Linear$CreativeExtension crex = linear.getCreativeExtensions().get(0);
              vastAdInfo.sdkMonitor = crex.getSdkMonitor();
              vastAdInfo.mute = crex.getMute();
              vastAdInfo.owner = crex.getOwner();
              vastAdInfo.ignoreAdvert = crex.getIgnoreAdvert();
              vastAdInfo.isOral = crex.isOraAd();
              vastAdInfo.adUi = crex.getUi();
              vastAdInfo.noAdReturnNoticeUrl = crex.getNoAdReturnNoticeUrl();
              vastAdInfo.macros = crex.getMacros();
            }
          }
        }

        // thirdAdInfo is set by requestVastThirdAdInfos; without it this wrapper has no media
        // file, so currentMediaFile, duration and playMode are not assigned.
        VastAdInfo thirdAdInfo = vastAdInfo.getThirdAdInfo();
        if (thirdAdInfo == null) {
          mediaFile = null;
        } else {
          List<String> impresss = thirdAdInfo.getInLine().getImpressions();
          if (impresss != null && !impresss.isEmpty()) {
            // The macros copied from the wrapper's creative extension above are substituted into
            // the third-party impression URLs in place before they are appended, so this step
            // depends on the extension being read first.
            macroExchange(vastAdInfo.macros, impresss); // exchange macro
            vastAdInfo.impressions.addAll(impresss);
          }

          List<VastAdInfo$InLine$Creative> thirdCreatives = thirdAdInfo.getInLine().getCreatives();
          if (thirdCreatives != null && !thirdCreatives.isEmpty()) {
            VastAdInfo$InLine$Creative$Linear linear = thirdCreatives.get(0).getLinear();
            if (linear != null && linear.getMediaFiles() != null
                    && !linear.getMediaFiles().isEmpty()) {
              mediaFile = linear.getMediaFiles().get(0);
              if (linear.getDuration() != null) {
                duration = TimeUtil.getSeconds(linear.getDuration());
              }

              // The third-party tracking and click objects are rewritten in place with the
              // wrapper's macros before their lists are appended.
              macroExchangeTrackEvent(vastAdInfo.macros, linear.getTrackingEvents());
              vastAdInfo.trackingEvents.addAll(linear.getTrackingEvents()); // add
                                                                            // third
              macroExchangeClickTrack(vastAdInfo.macros, linear.getClickTrackings());
              vastAdInfo.clickTrackings.addAll(linear.getClickTrackings());
              vastAdInfo.videoClicks.addAll(linear.getVideoClicks());
            }
          }
        }

        if (backInfos != null && index < backInfos.size() && !isbackup
          && !vastAdInfo.isOral) {
          backInfo = backInfos.get(index);
        }
      }

      // Play mode comes from the media type only when the URL is valid: image types give IMAGE,
      // video types give VIDEO, and anything else, including an invalid URL, gives UNKNOW.
      if (mediaFile != null) {
        vastAdInfo.currentMediaFile = mediaFile;
        vastAdInfo.duration = duration;
        if (mediaFile.getUrl() != null
                && URLUtil.isValidUrl(mediaFile.getUrl()) &&
                AdUtils.isImgAd(mediaFile.getType())) {
          vastAdInfo.playMode = VastAdInfo$PlayMode.IMAGE;
        } else if (mediaFile != null && mediaFile.getUrl() != null
                && URLUtil.isValidUrl(mediaFile.getUrl()) &&
                AdUtils.isVideoAd(mediaFile.getType())) {
          vastAdInfo.playMode = VastAdInfo$PlayMode.VIDEO;
        } else {
          vastAdInfo.playMode = VastAdInfo$PlayMode.UNKNOW;
        }
      }

      // A missing duration on either side becomes 15 seconds, then the backup is capped to the
      // primary's length. For a primary of 0 and a backup of 20, both become 15; for a primary of
      // 30 and a backup of 10, the backup stays 10.
      if (backInfo != null) {
        // The backup is migrated with isbackup true, which stops it from looking up a backup of
        // its own and ends the recursion after one level.
        migrateAdMediaFile(backInfo, backInfos, index, true);
        if (vastAdInfo.duration == 0) {
          vastAdInfo.duration = 15;
        }

        if (backInfo.duration == 0) {
          backInfo.duration = 15;
        }

        backInfo.duration = vastAdInfo.duration > backInfo.duration ? backInfo.duration
                : vastAdInfo.duration;
        vastAdInfo.setBackupAd(backInfo);
      }

    } catch (Exception e) {
      LogUtils.e(LOGTAG, e.toString());
    }
  }

  /**
   * For each macro in list order, every case-insensitive match of its name in every string is
   * replaced with its value, and the list is updated in place. The name is used as a regex
   * pattern; quoteReplacement makes the value literal, so a dollar sign or backslash in it is
   * inserted as is. For the name "__TS__" and value "123", "t=__ts__" becomes "t=123". Later
   * macros see the output of earlier ones.
   */
  private void macroExchange(ArrayList<VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro> list, List<String> backAd) {
    if (list != null && backAd != null) {
      int size = list.size();
      for (int n = 0; n < size; n++) {
        for (int i = 0, size1 = backAd.size(); i < size1; i++) {
          String u = backAd.get(i);
          String replaceall = u.replaceAll("(?i)" + list.get(n).name,
                  Matcher.quoteReplacement(list.get(n).value));
          backAd.set(i, replaceall);
        }
      }
    }
  }

  /**
   * Each click URL is wrapped in a one-element list to reuse macroExchange, then the substituted
   * string is written back to the same ClickTracking object.
   */
  private void macroExchangeClickTrack(ArrayList<VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro> lm, List<VastAdInfo$InLine$Creative$Linear$ClickTracking> cts) {
    if (lm != null && cts != null) {
      int outer = cts.size();
      for (int i = 0; i < outer; i++) {
        VastAdInfo$InLine$Creative$Linear$ClickTracking click = cts.get(i);
        if (click != null) {
          ArrayList<String> backAd = new ArrayList<String>();
          backAd.add(click.getClickTrackingUrl());
          macroExchange(lm, backAd);
          click.setClickTrackingUrl(backAd.get(0));
        }
      }
    }
  }

  /**
   * Same single-element round trip as for click trackings, applied to each tracking event's URL in
   * place.
   */
  private void macroExchangeTrackEvent(ArrayList<VastAdInfo$InLine$Creative$Linear$CreativeExtension$Macro> lm, List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> tes) {
    if (lm != null && tes != null) {
      int outer = tes.size();
      for (int i = 0; i < outer; i++) {
        VastAdInfo$InLine$Creative$Linear$TrackingEvent track = tes.get(i);
        if (track != null) {
          ArrayList<String> backAd = new ArrayList<String>();
          backAd.add(track.getTracking());
          macroExchange(lm, backAd);
          track.setTracking(backAd.get(0));
        }
      }
    }
  }

  /**
   * Resolves a wrapper ad by fetching its VAST tag URL and storing the first parsed ad as its
   * thirdAdInfo. It then sends one of the wrapper's notice URLs depending on whether that fetch
   * returned ads, and repeats the process for the first backup ad. InLine ads skip the fetch and
   * only recurse into their first backup.
   */
  public void requestVastThirdAdInfos(VastAdInfo vastAdInfo, AdParam param) {
    if (vastAdInfo.getWrapper() != null) {
      String url = vastAdInfo.getWrapper().getVastAdTagUri();

      String xmlString = "";
      BaseLocalModel lbmodel = doAdHttpGetRequest(url);
      if (lbmodel != null) {
        if (lbmodel.getData() != null) {
          xmlString = lbmodel.getData();
        } else {
          xmlString = "";
        }

        if (lbmodel.getErrorCode() < 200 || lbmodel.getErrorCode() >= 300) {
          if (adlogContext != null) {
            BaseBipLog errorLog;
            try {
              errorLog = (AdErrorLog) adlogContext.clone();
              ((AdErrorLog) errorLog)
                      .setErrorType(AdErrorEnum.REQ_THIRD_VAST_FAIL.val());
              ((AdErrorLog) errorLog).setCnt(0);
              ((AdErrorLog) errorLog).setReqUrl(url);
              ((AdErrorLog) errorLog).setRspCode(String
                      .valueOf(lbmodel.getErrorCode()));
              ((AdErrorLog) errorLog).sendLog(context);
            } catch (Exception e) {
              LogUtils.e(LOGTAG, "clone error log obj fails");
            }
          }
        }
      }

      // On a null model or a failed request the parser gets an empty string; only a non-empty
      // result sets thirdAdInfo, so an earlier value is left unchanged otherwise.
      VastAdInfoParser parser = new VastAdInfoParser(xmlString);
      ArrayList<VastAdInfo> vastAdInfos = parser.parse();
      if (vastAdInfos != null && !vastAdInfos.isEmpty()) {
        vastAdInfo.setThirdAdInfo(vastAdInfos.get(0));
      }

      try {
        // "No ad returned" means an empty body or no parsed ads while a tag URL existed. Reaching
        // the notice URL walks the first creative, linear and extension, so a missing part throws
        // and is only logged.
        if ((TextUtils.isEmpty(xmlString) || vastAdInfos == null
                || vastAdInfos.size() == 0)
                && !TextUtils.isEmpty(url)) {
          VastAdInfo$InLine$Creative creative = vastAdInfo.getWrapper().getCreatives().get(0);
          VastAdInfo$InLine$Creative$Linear linear = creative.getLinear();
          VastAdInfo$InLine$Creative$Linear$CreativeExtension creaEx = linear.getCreativeExtensions().get(0);
          String noticeUrl = creaEx.getNoAdReturnNoticeUrl();
          sendNoticeUrlStatistics(param, noticeUrl, vastAdInfo);
        }
      } catch (Exception e1) {
        LogUtils.i(LOGTAG,
                "adlog: send no return url error : " + e1.getMessage());
      }
try {
      // When the third-party ad filled, the fill notice is sent; in every other case, including an
      // empty tag URL, the backup notice is considered instead.
      if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(xmlString)
              && vastAdInfos != null && vastAdInfos.size() != 0) {
        // third-party ad filled: send the wrapper fill notice url
        sendNoticeUrlStatistics(param,
                vastAdInfo.getWrapper().getCreatives().get(0).getLinear()
                        .getCreativeExtensions().get(0)
                        .getWrapperFillNoticeUrl(), vastAdInfo);
      } else {
        // send url, have backup ad
        String existBackupAdstr = vastAdInfo.getWrapper().getCreatives()
                .get(0).getLinear().getCreativeExtensions().get(0)
                .getWrapperBackupNoticeUrl();
        // new URI throws for a malformed or null notice URL, which lands in the catch below, so no
        // backup notice is sent in that case.
        URI uri = new URI(existBackupAdstr);
        LogUtils.e(LOGTAG, "uri--query: " + uri.getQuery());
        if (uri != null) {
          String q = uri.getQuery();
          if (!TextUtils.isEmpty(q)) {
            // The query is split on '&' and scanned from the end; only a pair exactly equal to
            // existBackupAd=1, ignoring case, triggers the notice. For the query
            // "a=1&existBackupAd=1" the last pair matches and the URL is sent once before the loop
            // breaks.
            String[] split = q.split("&");
            if (split != null)
              for (int m = split.length - 1; m >= 0; m--) {
                String temp = split[m];
                if (temp.equalsIgnoreCase("existBackupAd=1")) {
                  sendNoticeUrlStatistics(param, existBackupAdstr, vastAdInfo);
                  break;
                }
              }
          }
        }
      }
} catch (Exception e) {
        LogUtils.i(LOGTAG,
                "adlog: send wrapper url error : " + e.getMessage());
      }

      // Recursion follows only the first backup of the first extension, and a backup that is
      // itself a wrapper gets its own third-party fetch and notices.
      List<VastAdInfo$InLine$Creative$Linear$Extension> extensions = vastAdInfo.getWrapper().getExtensions();
      if (extensions != null && !extensions.isEmpty()) {
        List<VastAdInfo> backups = extensions.get(0).getBackupAdList();
        if (backups != null && !backups.isEmpty()) {
          VastAdInfo vastInfo = backups.get(0);
          LogUtils.d(LOGTAG, "adlog: " + vastInfo.getId());
          requestVastThirdAdInfos(vastInfo, param);
        }
      }
    } else {
      VastAdInfo$InLine inLine = vastAdInfo.getInLine();
      if (inLine != null) {
        List<VastAdInfo$InLine$Creative$Linear$Extension> extensions = inLine.getExtensions();
        if (extensions != null && !extensions.isEmpty()) {
          List<VastAdInfo> backups = extensions.get(0).getBackupAdList();
          if (backups != null && !backups.isEmpty()) {
            VastAdInfo vastInfo = backups.get(0);
            LogUtils.d(LOGTAG, "adlog: " + vastInfo.getId());
            requestVastThirdAdInfos(vastInfo, param);
          }
        }
      }
    }
  }

  /**
   * Builds a fresh log object, AdErrorLog when isproblem is set and AdPlayLog otherwise, filled
   * with the aduid cookie for the ad host, the vvid from param when given, fixed platform and
   * preroll position values, OS and app versions, manufacturer and the current city code.
   */
  private BaseBipLog getBaseBipData(AdParam param, boolean isproblem) {
    BaseBipLog baseData = null;
    if (isproblem) {
      baseData = new AdErrorLog();
    } else {
      baseData = new AdPlayLog();
    }
    baseData.setAdUid(CookieUtils.getCookieByKey(context,
            "http://adserver.example/ikandelivery/vast/3.0draft/", "aduid"));
    if (param != null) {
      baseData.setVvid(param.getVvid());
    }

    baseData.setPlatform("aph");
    baseData.setPositionId(AdPosition.VAST_PREROLL_AD);
    baseData.setOsv(Build.VERSION.RELEASE);
    baseData.setVer(DeviceInfo.getAppVersionName(context));
    baseData.setMake(Build.MANUFACTURER);

    baseData.setAreaCode(AdLocation.getinstance().getCityCode());
    return baseData;
  }

  /**
   * Sends a notice URL through SendMonitorRequest together with the SDK monitor string from the
   * wrapper's first creative extension. Only preroll positions get an error-log object; other
   * positions pass null. The ad must have a wrapper with that path filled, or the call throws back
   * to the caller's catch. Nothing is sent when the ad or param is null.
   */
  protected void sendNoticeUrlStatistics(AdParam param, String noticeUrl,
          VastAdInfo vastAdInfo) {
    if ((vastAdInfo != null) && param != null) {
      BaseBipLog errorLog = null;
      String adid = param.getAdId();
      // The ad id must be non-null here, since equals is called on it.
      if (adid.equals(AdPosition.VAST_PREROLL_AD)) {
        errorLog = getBaseBipData(param, true);

      } else {
        errorLog = null;
      }

      LogUtils.i(LOGTAG, "adlog: send no return url : " + noticeUrl);

      VastAdInfo$InLine$Creative$Linear$CreativeExtension pptv = vastAdInfo.getWrapper().getCreatives().get(0)
              .getLinear().getCreativeExtensions().get(0);
      String sdkmonitor = pptv == null ? "" : pptv.getSdkMonitor();

      boolean check302 = false;
      SendMonitorRequest.sendMonitor(context, errorLog, noticeUrl, sdkmonitor,
              check302);

    }
  }

  /**
   * Parses the page-ad JSON array into AdInfo items. Each item gets its close flag, extended SDK
   * fields, position, tid, stat and time, then one AdMaterial per "material" element, and at most
   * one AdMonitor from "monitor". An empty array gives null rather than an empty list.
   */
  private ArrayList<AdInfo> jsonStringToList(String json) throws JSONException {
    ArrayList<AdInfo> adArray = new ArrayList<AdInfo>();
    JSONArray jsonArray = new JSONArray(json);
    if (jsonArray != null) {
      int length = jsonArray.length();
      if (length > 0) {

        for (int i = 0; i < length; i++) {
          JSONObject adjsonObject = jsonArray.optJSONObject(i);
          if (adjsonObject != null) {
            AdInfo item = new AdInfo();
            try {
              String close = adjsonObject.optString("close");
              item.setClose(close);

              JSONObject eventTrackingObj = adjsonObject
                      .optJSONObject("extended");
              Extended extended = new Extended();
              // Each SDK field is copied only when non-empty, so a blank value leaves the Extended
              // default in place.
              if (eventTrackingObj != null) {
                String sdkname = eventTrackingObj
                        .optString("SDKname");
                if (!TextUtils.isEmpty(sdkname)) {
                  extended.SDKname = sdkname;
                }
                String sdkadid = eventTrackingObj
                        .optString("SDKadid");
                if (!TextUtils.isEmpty(sdkadid)) {
                  extended.SDKadid = sdkadid;
                }
                String sdkmonitor = eventTrackingObj
                        .optString("SDKmonitor");
                if (!TextUtils.isEmpty(sdkmonitor)) {
                  extended.SDKmonitor = sdkmonitor;
                }
              }
              item.setExtended(extended);
              item.setPos(adjsonObject
                      .optString("posid"));
              item.setTid(adjsonObject
                      .optString("tid"));
              item.setStat(adjsonObject
                      .optString("stat"));
              item.setTime(adjsonObject
                      .optString("time"));
            } catch (Exception e) {
              LogUtils.e(LOGTAG, e.toString());
            }

            JSONArray involJsonArrays = adjsonObject
                    .optJSONArray("material");
            if (involJsonArrays != null) {
              int itemLength = involJsonArrays.length();
              if (itemLength > 0) {
                for (int j = 0; j < itemLength; j++) {
                  // getJSONObject throws when an element is not an object; the JSONException
                  // leaves this method and discards the whole list, not just the item.
                  JSONObject involjsonObject = involJsonArrays
                          .getJSONObject(j);
                  if (involjsonObject == null) {
                    continue;
                  }

                  AdMaterial material = new AdMaterial();

                  material.action = involjsonObject
                          .optString("action");
                  material.taskId = involjsonObject
                          .optString("taskid");
                  material.msgId = involjsonObject
                          .optString("messageid");
                  material.style = involjsonObject
                          .optInt("notifystyle");
                  material.title = involjsonObject
                          .optString("title");
                  material.text = involjsonObject
                          .optString("text");
                  material.logo = involjsonObject
                          .optString("logo");
                  material.bannerUrl = involjsonObject
                          .optString("banner");
                  material.adUrl = involjsonObject
                          .optString("url");

                  material.feedbackAction = involjsonObject.optString(
                          "feedback_action");
                  material.setSrc(involjsonObject
                          .optString("src"));
                  material.setLink(involjsonObject
                          .optString("link"));
                  material.setWidth(ParseUtil.parseInt(involjsonObject
                          .optString("width")));
                  material.setHeight(ParseUtil.parseInt(involjsonObject
                          .optString("height")));
                  material.setExpire(involjsonObject
                          .optString("expire"));
                  material.setDirection(involjsonObject
                          .optString("direction"));
                  // Classification is checked in order image, then HTML for MRAID, then MP4 video;
                  // a source matching none keeps the AdMaterial default mode.
                  if (!TextUtils.isEmpty(material.getSrc())) {
                    if (AdUtils.isValidImgUrl(material.getSrc())) {
                      material.mtrMode = MaterialMode.IMAGE;
                    } else if (AdUtils.isValidHtmlUrl(material.getSrc())) {
                      material.mtrMode = MaterialMode.MRAID;
                    } else if (AdUtils.isValidMp4File(material.getSrc())) {
                      material.mtrMode = MaterialMode.VIDEO;
                    }
                  }

                  item.getMaterialList().add(material);
                }
              }
            }

            try {
              // getJSONObject throws when "monitor" is absent; the catch logs it and the item is
              // still added without a monitor entry.
              JSONObject monitorjsonObject = adjsonObject
                      .getJSONObject("monitor");
              if (monitorjsonObject != null) {
                AdMonitor debugBean = new AdMonitor();

                debugBean.click = monitorjsonObject
                        .optString("click");
                debugBean.end = monitorjsonObject
                        .optString("end");
                debugBean.start = monitorjsonObject
                        .optString("start");
                item.getMonitorList().add(debugBean);
              }
            } catch (Exception e) {
              LogUtils.e(LOGTAG, e.toString());
            }

            adArray.add(item);
          }
        }
      }
    }

    // Callers receive null instead of an empty list when no object in the array produced an item.
    if (adArray == null || adArray.size() <= 0) {
      if (adArray != null) {
        adArray = null;
      } else {
        adArray = null;
      }
    }

    return adArray;
  }

  /**
   * Parses the startup cache JSON: the array under the given key holds the ads, and the top-level
   * storage and interval values are copied onto every ad. Each entry supplies adid, duration,
   * materialUrl and start and complete tracking URL arrays. An empty or invalid string throws
   * JSONException to the caller.
   */
  private ArrayList<VastAdInfo> jsonStringToListCache(String jsonStr,
          String key) throws JSONException {
    ArrayList<VastAdInfo> vastList = new ArrayList<VastAdInfo>();

    JSONObject osJsonObject = new JSONObject(jsonStr);
    JSONArray jsonArray = osJsonObject.optJSONArray(key);
    int storage = osJsonObject.optInt("storage");// 缓存总大小
    int interval = osJsonObject.optInt("interval");// 缓存时间
    if (jsonArray != null) {
      int length = jsonArray.length();
      if (length > 0) {
        for (int i = 0; i < length; i++) {
          JSONObject adjsonObject = jsonArray.optJSONObject(i);
          if (adjsonObject != null) {
            VastAdInfo$Builder builder = new VastAdInfo$Builder();
            // The ad is taken from the builder before its setters run and is added to the list
            // directly, so setId must act on that same object.
            VastAdInfo vastinfo = builder.getAd();
            try {
              // set id
              builder.setId(adjsonObject.optString("adid"));

              // set duration
              vastinfo.duration = adjsonObject.optInt("duration");

              // set media
              VastAdInfo$InLine$Creative$Linear$MediaFile$Builder mediaBuilder = new VastAdInfo$InLine$Creative$Linear$MediaFile$Builder();
              VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = mediaBuilder.getMediaFile();
              mediaFile.url = adjsonObject.optString("materialUrl");
              vastinfo.currentMediaFile = mediaFile;
              // Only the exact suffixes ".mp4" and ".MP4" mean video; a URL ending in ".Mp4", or
              // any other URL, is treated as an image.
              if (mediaFile.url != null && (mediaFile.url.endsWith(".mp4") || mediaFile.url.endsWith(".MP4"))) {
                vastinfo.playMode = VastAdInfo$PlayMode.VIDEO;
              } else {
                vastinfo.playMode = VastAdInfo$PlayMode.IMAGE;
              }

              // set tracking
              ArrayList<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents = new ArrayList<VastAdInfo$InLine$Creative$Linear$TrackingEvent>();
              JSONArray startArray = adjsonObject.optJSONArray("start");
              // A missing "start" array makes optJSONArray return null and this loop throw; the
              // catch logs it, and the ad is still added with media set but without tracking
              // events, storage or interval.
              for (int j = 0; j < startArray.length(); j++) {
                String uri = startArray.optString(j);
                VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder eventbuilder = new VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder();
                VastAdInfo$InLine$Creative$Linear$TrackingEvent track = eventbuilder.getTrackingEvent();
                eventbuilder.setEvent("start");
                eventbuilder.setTracking(uri);
                trackingEvents.add(track);
              }

              JSONArray completeArray = adjsonObject.optJSONArray("complete");
              for (int j = 0; j < completeArray.length(); j++) {
                String uri = completeArray.optString(j);
                VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder eventbuilder = new VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder();
                VastAdInfo$InLine$Creative$Linear$TrackingEvent track = eventbuilder.getTrackingEvent();
                eventbuilder.setEvent("complete");
                eventbuilder.setTracking(uri);
                trackingEvents.add(track);
              }

              vastinfo.trackingEvents = trackingEvents;
              vastinfo.storage = storage;
              vastinfo.interval = interval;
            } catch (Exception e) {
              LogUtils.e(LOGTAG, e.toString());
            }
            // The ad is added even when its block threw part way, so the list keeps one entry per
            // object element in the array.
            vastList.add(vastinfo);
          }
        }
      }
    }
    return vastList;
  }

  /**
   * Parses the online startup array. Each top-level object provides time, stat and tid shared by
   * all its materials, and each material becomes its own VastAdInfo with the material's src as
   * media. An empty or invalid string throws JSONException to the caller.
   */
  private ArrayList<VastAdInfo> jsonStringToListOnline(String json) throws JSONException {
    ArrayList<VastAdInfo> vastList = new ArrayList<VastAdInfo>();
    JSONArray jsonArray = new JSONArray(json);
    if (jsonArray != null) {
      int length = jsonArray.length();
      if (length > 0) {
        for (int i = 0; i < length; i++) {
          JSONObject adjsonObject = jsonArray.optJSONObject(i);
          if (adjsonObject != null) {
            int time = adjsonObject.optInt("time");
            String stat = adjsonObject.optString("stat");
            String tid = adjsonObject.optString("tid");
            JSONArray involJsonArrays = adjsonObject.optJSONArray("material");
            if (involJsonArrays != null) {
              int itemLength = involJsonArrays.length();
              if (itemLength > 0) {
                for (int j = 0; j < itemLength; j++) {
                  JSONObject involjsonObject = involJsonArrays.optJSONObject(j);
                  if (involjsonObject != null) {
                    VastAdInfo$Builder builder = new VastAdInfo$Builder();
                    VastAdInfo vastinfo = builder.getAd();

                    try {
                      // set id
                      builder.setId(tid);

                      // set duration
                      vastinfo.duration = time;

                      // set media
                      VastAdInfo$InLine$Creative$Linear$MediaFile$Builder mediaBuilder = new VastAdInfo$InLine$Creative$Linear$MediaFile$Builder();
                      VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = mediaBuilder.getMediaFile();
                      mediaFile.url = involjsonObject.optString("src");
                      vastinfo.currentMediaFile = mediaFile;
                      if (mediaFile.url != null && (mediaFile.url.endsWith(".mp4") || mediaFile.url.endsWith(".MP4"))) {
                        vastinfo.playMode = VastAdInfo$PlayMode.VIDEO;
                      } else {
                        vastinfo.playMode = VastAdInfo$PlayMode.IMAGE;
                      }

                      // set tracking
                      ArrayList<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents = new ArrayList<VastAdInfo$InLine$Creative$Linear$TrackingEvent>();
                      VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder eventbuilder = new VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder();
                      VastAdInfo$InLine$Creative$Linear$TrackingEvent track = eventbuilder.getTrackingEvent();
                      eventbuilder.setEvent("start");
                      // The item's stat URL is always recorded as the first start event, ahead of
                      // the monitor URLs.
                      eventbuilder.setTracking(stat);
                      trackingEvents.add(track);

                      JSONObject monitor = involjsonObject.optJSONObject("monitor");
                      if (monitor != null) {
                        String start = monitor.optString("start");
                        String end = monitor.optString("end");

                        // optString returns an empty string for a missing key, so these checks
                        // always pass; an empty value splits into one empty element and adds one
                        // event with an empty URL. A value such as "a|b" gives two events, in
                        // order.
                        if (start != null) {
                          String[] startArray = start.split("\\|");
                          if (startArray != null && startArray.length > 0) {
                            for (int k = 0; k < startArray.length; k++) {
                              VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder startEBuilder = new VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder();
                              VastAdInfo$InLine$Creative$Linear$TrackingEvent startTrack = startEBuilder.getTrackingEvent();
                              startEBuilder.setEvent("start");
                              startEBuilder.setTracking(startArray[k]);
                              trackingEvents.add(startTrack);
                            }
                          }
                        }

                        if (end != null) {
                          String[] endArray = end.split("\\|");
                          if (endArray != null && endArray.length > 0) {
                            for (int k = 0; k < endArray.length; k++) {
                              VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder endEBuilder = new VastAdInfo$InLine$Creative$Linear$TrackingEvent$Builder();
                              VastAdInfo$InLine$Creative$Linear$TrackingEvent endTrack = endEBuilder.getTrackingEvent();
                              // The monitor "end" URLs are stored under the event name "complete",
                              // matching the names the cache parser uses.
                              endEBuilder.setEvent("complete");
                              endEBuilder.setTracking(endArray[k]);
                              trackingEvents.add(endTrack);
                            }
                          }
                        }
                      }

                      vastinfo.trackingEvents = trackingEvents;
                    } catch (Exception e) {
                      LogUtils.e(LOGTAG, e.toString());
                    }
                    // Every material object yields an ad even if building it threw, so ads keep
                    // the order of materials within items.
                    vastList.add(vastinfo);
                  }
                }
              }
            }
          }
        }
      }
    }
    return vastList;
  }
}
