/*
 * Builds ad-server request URLs from caller parameters plus device, network and user fields,
 * fetches them over HTTP, and turns the replies into AdInfo lists (JSON) or VastAdInfo lists (VAST
 * XML, or JSON for the open-screen ads). For VAST, getVastAdInfos parses the reply, then for each
 * ad calls requestVastThirdAdInfos to fetch a wrapper's partner VAST, and then migrateAdMediaFile
 * to flatten impressions, tracking, the media file and a backup ad onto the VastAdInfo. Ads
 * flagged ignoreAdvert are dropped. Policy XML is cached in a file named by the MD5 of its URL and
 * refetched when older than a day; getVastPolicy uses it to decide whether ads are requested at
 * all. HTTP failures are reported by cloning the BaseBipLog given at construction into an
 * AdErrorLog, and the open-screen JSON is kept in shared preferences for offline reuse.
 */
package com.zalnera.android.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.ad.vast.SendMonitorRequest;
import com.zalnera.android.ad.vast.VastAdInfoParser;
import com.zalnera.android.ad.vast.VastAdPolicyParser;
import com.zalnera.android.ad.vast.bip.AdErrorEnum;
import com.zalnera.android.ad.vast.bip.AdErrorLog;
import com.zalnera.android.ad.vast.bip.AdPlayLog;
import com.zalnera.android.ad.vast.bip.BaseBipLog;
import com.zalnera.android.ad.vast.model.VastAdInfo;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.ClickTracking;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.CreativeExtension;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.Extension;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.TrackingEvent;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.Wrapper;
import com.zalnera.android.ad.vast.model.VastAdInfo.PlayMode;
import com.zalnera.android.ad.vast.model.VastAdPolicy;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.CookieUtils;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.DnsTest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PreferencesUtils;
import com.zalnera.android.util.TimeUtil;
import com.ixraren.ad.BipHelper;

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
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告信息
 */
public class AdService {

	/**
	 * Tag for the android Log.i calls in the JSON request methods; LogUtils calls elsewhere do not
	 * use it.
	 */
	private static final String LOGTAG = AdService.class.getSimpleName();

	/**
	 * 5 seconds
	 */
	private final static int Ad_TIMEOUT = 5 * 1000;

	/**
	 * Used for device and network lookups, HTTP calls, cookies, shared preferences and sending
	 * error logs; every instance method depends on it.
	 */
	private Context context;

	public static final String POLICY_TAG = "Policy";

	/**
	 * store the cache opening ad info
	 */
	private static final String PREF_OPENAD_CACHE = "pref_openad_cache";

	/**
	 * 打日志的基类信息
	 */
	private BaseBipLog adlogContext;

	/**
	 * The log template may be null; every error-report site checks for null before cloning it, so
	 * a null template simply turns off failure logging.
	 */
	private AdService(Context context, BaseBipLog bipContext) {
		this.context = context;
		this.adlogContext = bipContext;
	}

	/**
	 * Returns a new instance on every call, so two callers never share a context or log template
	 * through this class.
	 */
	public static AdService get(Context context, BaseBipLog tempContext) {
		return new AdService(context, tempContext);
	}

	/**
	 * 通过接口获取广告信息
	 * @param ctype
	 * @param channel
	 * @param pushtime
	 * @return
	 */
	public ArrayList<AdInfo> getAdInfos(String ctype, String channel,
			String pushtime) throws Exception {
		// The Param constructor receives the values in the order channel, pushtime, ctype, which
		// is not this method's argument order; which getter returns which value is decided by
		// Param.
		AdInfo.Param param = new AdInfo.Param(channel, pushtime, ctype);
		return getAdInfos(param);
	}

	/**
	 * 获取广告信息
	 * @param adInfoParam 获取access url 的各项参数
	 * @return
	 */
	public ArrayList<AdInfo> getAdInfos(AdInfo.Param adInfoParam)
			throws Exception {

		// The query string is built by appending key=value pairs in a fixed order; pos must come
		// first because it is appended without a leading '&'.
		String url = "http://ad.example/ikandelivery/ipadad" + "?";
		StringBuffer sbURL = new StringBuffer(url);

		if(adInfoParam.getPos() != null){
			sbURL.append("pos=" + adInfoParam.getPos());
		} else {
			// A missing position throws before any network work, so callers get an exception
			// rather than an empty list.
			throw new Exception();
		}

		if(adInfoParam.getChid() != null){
			sbURL.append("&chid=" + adInfoParam.getChid());
		}
		if(adInfoParam.getClid() != null){
			sbURL.append("&clid=" + adInfoParam.getClid());
		}

		// These fixed values (dnt, platform, devicetype, js, empty flashver) are sent as they are
		// on every request from this method.
		sbURL.append("&dnt=" + 0);
		sbURL.append("&did=" + DeviceInfo.getIMEI(context));
		sbURL.append("&carrier=" + DeviceInfo.getISP(context));
		sbURL.append("&platform=32");
		// encode the following vaules
		try {
			// Only these six values are URL-encoded. If any call in the block throws, the
			// remaining appends in the block are skipped and the request is still sent with
			// whatever was appended before the failure.
			sbURL.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
			sbURL.append("&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
			sbURL.append("&dpid=" + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8"));
			sbURL.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
			sbURL.append("&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8"));
			sbURL.append("&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8"));
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
		sbURL.append("&os=android");
		sbURL.append("&osv=" + Build.VERSION.RELEASE);
		sbURL.append("&connectiontype=" + NetworkUtils.getConnectionType(context));
		sbURL.append("&devicetype=" + 1);
		sbURL.append("&mac=" + NetworkUtils.getMacAddressPure(context));
		sbURL.append("&js=" + 1);
		sbURL.append("&flashver=");
		// The user name is added only for a logged-in kind (s_userKind not "0") with a non-empty
		// name, and it is appended without URL encoding.
		if (!BipHelper.s_userKind.equals("0") && !TextUtils.isEmpty(BipHelper.s_userName)) {
			sbURL.append("&username=" + BipHelper.s_userName);
		}
		// Height comes first, then width, e.g. a 1080 by 1920 portrait screen gives
		// resolution=1920x1080.
		sbURL.append("&resolution=" + DeviceInfo.getDisplayHeight(context) + "x" +DeviceInfo.getDisplayWidth(context));

		try {
			url = sbURL.toString();
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("user-agent", NetworkUtils.USER_AGENT);
			// Only the part before '?' is logged, so device identifiers in the query never reach
			// the log.
			LogUtils.error(url.split("\\?")[0]);
			// The fourth argument is 0 here, whereas doAdHttpGetRequest passes Ad_TIMEOUT; the
			// meaning of the other flags belongs to HttpUtils.
			BaseLocalModel responseModel = HttpUtils.httpGet(context, url, null, 0,
					true, headers, true, null, null,  0, false);

			ArrayList<AdInfo> adInfos = null;
			// Parsing runs only when a body exists; a JSON error here jumps to the outer catch and
			// becomes a bare Exception.
			if (responseModel != null && responseModel.getData() != null) {
				// 解析
				adInfos = jsonStringToList(responseModel.getData());
			}

			LogUtils.error("responseContent:" + responseModel.getData());

			// Handling for errors
			if (responseModel != null && responseModel.getExpType() != -1) {
				int expType = responseModel.getExpType();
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

			// May be null when there was no body or the parsed array had no usable entries.
			return adInfos;
		} catch (Exception e) {
			Log.i(LOGTAG, "Exception");
			// Every failure in the try block, including the deliberate throws above and JSON
			// errors, is replaced by a new bare Exception, so the cause is not passed on to
			// callers.
			throw new Exception();
		}
	}

	/**
	 * json string to model list.
	 * @param jsonString String
	 * @return list, or null when empty
	 */
	private ArrayList<AdInfo> jsonStringToList(String jsonString) throws JSONException {
		// The reply must be a top-level JSON array; anything else makes the JSONArray constructor
		// throw JSONException to the caller.
		ArrayList<AdInfo> list = new ArrayList<AdInfo>();
		JSONArray array = new JSONArray(jsonString);
		if (array != null && array.length() > 0) {
			for(int i = 0; i < array.length(); i ++) {
				// optJSONObject yields null for entries that are not objects, and those entries
				// are skipped without adding anything.
				JSONObject object = array.optJSONObject(i);
				// 解析每个广告
				AdInfo adInfo = null;
				if (object != null) {
					adInfo = new AdInfo();
					try {
						// Failures in these header fields are logged and parsing still continues
						// with the materials and the monitor, so a partly filled AdInfo can still
						// be added.
						adInfo.setClose(object.optString("close"));
						JSONObject extendedObject = object.optJSONObject("extended");
						// An Extended object is always attached, even without an "extended" key;
						// each of its fields is overwritten only when the JSON string is
						// non-empty.
						Extended extended = new Extended();
						if(extendedObject != null){
							String sdkName = extendedObject.optString("SDKname");
							if (!TextUtils.isEmpty(sdkName)) {
								extended.SDKname = sdkName;
							}
							String sdkAdId = extendedObject.optString("SDKadid");
							if (!TextUtils.isEmpty(sdkAdId)) {
								extended.SDKadid = sdkAdId;
							}
							String sdkMonutor = extendedObject.optString("SDKmonitor");
							if (!TextUtils.isEmpty(sdkMonutor)) {
								extended.SDKmonitor = sdkMonutor;
							}
						}
						adInfo.setExtended(extended);
						adInfo.setPos(object.optString("posid"));
						adInfo.setTid(object.optString("tid"));
						adInfo.setStat(object.optString("stat"));
						adInfo.setTime(object.optString("time"));
					} catch (Exception e) {
						LogUtils.error(e.toString(), e);
					}
					JSONArray materialArray = object.optJSONArray("material");
					if (materialArray != null && materialArray.length() > 0) {
						for (int j = 0; j < materialArray.length(); j ++) {
							// Unlike the optJSONObject call above, getJSONObject throws for a
							// non-object entry, and this is outside the inner try, so such an
							// entry ends the whole parse with JSONException.
							JSONObject jsonObject = materialArray.getJSONObject(j);
							if (jsonObject != null) {
								// 解析每个material
								AdMaterial adMaterial = new AdMaterial();
								adMaterial.action = jsonObject.optString("action");
								adMaterial.taskId = jsonObject.optString("taskid");
								adMaterial.msgId = jsonObject.optString("messageid");
								// optInt returns 0 when notifystyle is missing or not a number.
								adMaterial.style = jsonObject.optInt("notifystyle");
								adMaterial.title = jsonObject.optString("title");
								adMaterial.text = jsonObject.optString("text");
								adMaterial.logo = jsonObject.optString("logo");
								adMaterial.bannerUrl = jsonObject.optString("banner");
								adMaterial.adUrl = jsonObject.optString("url");
								adMaterial.feedbackAction = jsonObject.optString("feedback_action");

								adMaterial.setSrc(jsonObject.optString("src"));
								adMaterial.setLink(jsonObject.optString("link"));
								// Width and height arrive as strings and are converted by
								// ParseUtil.parseInt.
								adMaterial.setWidth(ParseUtil.parseInt(jsonObject.optString("width")));
								adMaterial.setHeight(ParseUtil.parseInt(jsonObject.optString("height")));
								adMaterial.setExpire(jsonObject.optString("expire"));
								adMaterial.setDirection(jsonObject.optString("direction"));
								// The checks run in order image, HTML, MP4 and the first match
								// wins; a src matching none of them leaves mtrMode at its default
								// value.
								if (!TextUtils.isEmpty(adMaterial.getSrc())) {
									if (AdUtils.isValidImgUrl(adMaterial.getSrc())) {
										adMaterial.mtrMode = AdMaterial.MaterialMode.IMAGE;
									} else if (AdUtils.isValidHtmlUrl(adMaterial.getSrc())) {
										adMaterial.mtrMode = AdMaterial.MaterialMode.MRAID;
									} else if (AdUtils.isValidMp4File(adMaterial.getSrc())) {
										adMaterial.mtrMode = AdMaterial.MaterialMode.VIDEO;
									}
								}
								adInfo.getMaterialList().add(adMaterial);
							}
						}
					}
					// 解析广告监测链
					JSONObject monitorObject;
					try {
						// getJSONObject throws when "monitor" is missing; the catch logs it and
						// the ad is still added with an empty monitor list.
						monitorObject = object.getJSONObject("monitor");
						if (monitorObject != null) {
							AdMonitor adMonitor = new AdMonitor();
							// Each ad gets at most one AdMonitor, holding the raw click, end and
							// start strings.
							adMonitor.click = monitorObject.optString("click");
							adMonitor.end = monitorObject.optString("end");
							adMonitor.start = monitorObject.optString("start");
                            adInfo.getMonitorList().add(adMonitor);
						}
					} catch (Exception e1) {
						LogUtils.error(e1.toString(), e1);
					}
					// Every object entry is added, even if some of its fields failed to parse.
					list.add(adInfo);
				}
			}
		}
		// An array with no usable entries gives null rather than an empty list, so callers must
		// handle null.
		return (list != null && list.size() > 0) ? list : null;
	}

	/**
	 * do the http get request on a url
	 * @param defaultUrl
	 * @return
	 */
	public BaseLocalModel doAdHttpGetRequest(String defaultUrl) {
		// Instance shortcut that supplies this service's context to the static request below.
		return doAdHttpGetRequest(context, defaultUrl);
	}

	/**
	 * do the http get request on a url
	 * @param defaultUrl
	 * @return
	 */
	public static BaseLocalModel doAdHttpGetRequest(Context context, String defaultUrl) {
		// Uses the 5 second Ad_TIMEOUT and returns HttpUtils' result as is; callers check for null
		// and for a non-2xx error code themselves.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("user-agent", NetworkUtils.USER_AGENT);
		BaseLocalModel response = HttpUtils.httpGet(context, defaultUrl, null, Ad_TIMEOUT,
				true, headers, false, null, null, 0, false);

		return response;
	}

	/**
	 * 取第一个广告扩展元素中的备份广告列表
	 * @param adInfoList 广告列表
	 * @return 备份广告列表，没有时为空列表
	 */
	private List<VastAdInfo> getBackupAdList(ArrayList<VastAdInfo> adInfoList) {
		// Backups are read only from the first ad's first extension; its order flag decides
		// whether the InLine or the Wrapper extensions are searched.
		ArrayList<VastAdInfo> backupList = new ArrayList<VastAdInfo>();
		if (adInfoList != null && !adInfoList.isEmpty()) {
			VastAdInfo firstAd = adInfoList.get(0);
			if (firstAd.getOrder() == VastAdInfo.AdOrder.INLINE_FIRST) {
				if (firstAd.getInLine() != null && firstAd.getInLine().getExtensions() != null
						&& !firstAd.getInLine().getExtensions().isEmpty()) {
					return firstAd.getInLine().getExtensions().get(0).getBackupAdList();
				}
			} else if (firstAd.getOrder() == VastAdInfo.AdOrder.WRAPPER_FIRST && firstAd.getWrapper() != null
					&& firstAd.getWrapper().getExtensions() != null && !firstAd.getWrapper().getExtensions().isEmpty()) {
				return firstAd.getWrapper().getExtensions().get(0).getBackupAdList();
			}
		}
		// An empty list is returned when the first ad has no matching extension or the input list
		// is empty.
		return backupList;
	}
	
	/**
	 * 切换获取广告，将三方广告，VastAdInfo移出，赋值给backupAd
	 * @param main 真实有效广告信息
	 * @param subList 用做备份广告索引的VastAdInifo列表
	 * @param playIndex 针对subList列表，main的实际索引
	 * @param isbackup 是否用作备份
	 */
	private void migrateAdMediaFile(VastAdInfo main, List<VastAdInfo> subList, int playIndex, boolean isbackup){
		// playIndex and isbackup are set before the try, so they hold even if the copying below
		// fails.
		main.playIndex = playIndex;
		main.isbackup = isbackup;
		// Any exception in the copying is caught at the end and only logged, so main keeps
		// whatever fields were set before the failure.
		try{
			// Stays 0 when the linear has no Duration; a 0 later triggers the 15 second default
			// when a backup exists.
			int timeSeconds = 0;
			Linear.MediaFile mediaFile = null;
			VastAdInfo backupAd = null;
			// InLine ads carry their own media; the Wrapper branch below takes its media from the
			// partner ad fetched earlier.
			if(main.getOrder() == VastAdInfo.AdOrder.INLINE_FIRST && main.getInLine() != null){
				
				List<String> impressions = main.getInLine().getImpressions();
				if(impressions != null && !impressions.isEmpty()){
					// Entries are appended to main's lists rather than replacing them, so calling
					// this twice on the same ad would duplicate impressions and tracking.
					main.impressions.addAll(impressions);
				}
				
				List<Creative> creatives = main.getInLine().getCreatives();
				// 只取第一个创意
				if(creatives != null && !creatives.isEmpty()){
					Creative crt = creatives.get(0);
					Linear linear = crt.getLinear();
					if(linear != null && linear.getMediaFiles() != null && !linear.getMediaFiles().isEmpty()){
						// Only the first media file of the linear is used; its URL and MIME type
						// decide the play mode further down.
						mediaFile = linear.getMediaFiles().get(0);
						if(linear.getDuration() != null){
							// TimeUtil.getSeconds converts the linear's Duration string into whole
							// seconds.
							timeSeconds = TimeUtil.getSeconds(linear.getDuration());
						}
						
						if(linear.getTrackingEvents() != null){
							main.trackingEvents.addAll(linear.getTrackingEvents());
						}
						if(linear.getClickTrackings() != null){
							main.clickTrackings.addAll(linear.getClickTrackings());
						}
						if(linear.getVideoClicks() != null){
							main.videoClicks.addAll(linear.getVideoClicks());
						}
						List<Linear.CreativeExtension> crExList = linear.getCreativeExtensions();
						// 扩展元素
						if(crExList != null && !crExList.isEmpty()){
							// The first creative extension supplies monitoring, mute, owner,
							// ignore flag, oral flag, UI and notice data; without one these fields
							// of main stay unchanged.
							CreativeExtension extension= crExList.get(0);
							main.sdkMonitor = extension.getSdkMonitor();
							main.mute = extension.getMute();
							main.owner = extension.getOwner();
							main.ignoreAdvert = extension.getIgnoreAdvert();
							main.isOral = extension.isOraAd();
							main.adUi = extension.getUi();
							main.noAdReturnNoticeUrl = extension.getNoAdReturnNoticeUrl();
							main.macros = extension.getMacros();
						}		
					}
				}
				/**备份广告**/
				if(subList != null && !subList.isEmpty() && playIndex < subList.size() && !isbackup && !main.isOral){
					backupAd = subList.get(playIndex);
				}
				
			}else if(main.getOrder() == VastAdInfo.AdOrder.WRAPPER_FIRST && main.getWrapper() != null){
				
				List<String> impressions = main.getWrapper().getImpressions();
				if(impressions != null && !impressions.isEmpty()){
					main.impressions.addAll(impressions);
				}
				
				List<Creative> creatives = main.getWrapper().getCreatives();
				if(creatives != null && !creatives.isEmpty ()){
					Creative crt = creatives.get(0);
					Linear linear = crt.getLinear();
					if(linear != null){
						// The wrapper contributes its own tracking and click data; its extension
						// is read here, before the partner block, so main.macros is ready for the
						// replacements below.
						main.trackingEvents.addAll(linear.getTrackingEvents());
						main.clickTrackings.addAll(linear.getClickTrackings());
						main.videoClicks.addAll(linear.getVideoClicks());	
						List<Linear.CreativeExtension> creativeExList = linear.getCreativeExtensions();
						// 扩展元素
						if(creativeExList != null && !creativeExList.isEmpty()){
							CreativeExtension extension= creativeExList.get(0);
							main.sdkMonitor = extension.getSdkMonitor();
							main.mute = extension.getMute();
							main.owner = extension.getOwner();
							main.ignoreAdvert = extension.getIgnoreAdvert();
							main.isOral = extension.isOraAd();
							main.adUi = extension.getUi();
							main.noAdReturnNoticeUrl = extension.getNoAdReturnNoticeUrl();
							main.macros = extension.getMacros();
						}
					}			
				}
				
				// Set by requestVastThirdAdInfos, so that call must run before this one for a
				// wrapper to get any media; without it mediaFile stays null and playMode is not
				// set.
				VastAdInfo adInfo = main.getThirdAdInfo();
				if(adInfo != null){
					List<String> thirdImpressions = adInfo.getInLine().getImpressions();
					if(thirdImpressions != null && !thirdImpressions.isEmpty()){
						// Wrapper macros are replaced inside the partner's impression URLs in
						// place before the URLs are appended to main.
						macroExchange(main.macros, thirdImpressions);
						main.impressions.addAll(thirdImpressions);
					}
					List<Creative> thirdCreatives = adInfo.getInLine().getCreatives();
					// 只取第一个创意
					if(thirdCreatives != null && !thirdCreatives.isEmpty()){
						Creative crt = thirdCreatives.get(0);
						Linear linear = crt.getLinear();						
						if(linear != null && linear.getMediaFiles() != null && !linear.getMediaFiles().isEmpty()){
							// For a wrapper this is the only source of the media file and
							// duration, because the wrapper branch above never assigns them.
							mediaFile = linear.getMediaFiles().get(0);
							if(linear.getDuration() != null){
								timeSeconds = TimeUtil.getSeconds(linear.getDuration());
							}
							/**宏替换**/
							macroExchangeTrackEvent(main.macros, linear.getTrackingEvents());
							main.trackingEvents.addAll(linear.getTrackingEvents());
							/**宏替换**/
							macroExchangeClickTrack(main.macros, linear.getClickTrackings());
							main.clickTrackings.addAll(linear.getClickTrackings());
							main.videoClicks.addAll(linear.getVideoClicks());
						}
					}
				}
				
				/**备份广告**/
				if(subList != null && !subList.isEmpty() && playIndex < subList.size() && !isbackup && !main.isOral){
					backupAd = subList.get(playIndex);
				}
			}	
			// Without a media file, currentMediaFile, duration and playMode are left as they were.
			if(mediaFile != null){
				main.currentMediaFile = mediaFile;
				main.duration = timeSeconds;
            // 判断是否为图片广告
            if (mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl())
                && AdUtils.isImgAd(mediaFile.getType())) {
                main.playMode = VastAdInfo.PlayMode.IMAGE;
            }
            // 判断是否为视频广告
            else if (mediaFile != null && mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl()) && AdUtils.isVideoAd(mediaFile.getType())) {
                main.playMode = VastAdInfo.PlayMode.VIDEO;
            }
            // 未知类型
            else {
                main.playMode = VastAdInfo.PlayMode.UNKNOW;
            }
			}
			if(backupAd != null){
				// 备份广告不包括三方，故做此处理
				migrateAdMediaFile(backupAd, subList, playIndex, true);
				//备份广告若没有duration，给15s默认值
				if (main.duration ==0) {
					// A zero duration on either ad becomes 15 seconds before the two are compared.
					main.duration = 15;
				}
				if (backupAd.duration == 0) {
					backupAd.duration = 15;
				}
				//若备份广告时长大于原广告，则将原广告的时长赋予备份广告
				backupAd.duration = (main.duration > backupAd.duration ? backupAd.duration : main.duration);
				main.setBackupAd(backupAd);
			}
		}catch(Exception ex){
			LogUtils.error(ex.toString());
		}
	}

	/**
	 * 第三方广告需请求两次才能获取有效广告数据
	 * 本方法请求第二次，并将三方广告，替换到VastAdInfo对象中
	 */
    public void requestVastThirdAdInfos(VastAdInfo adInfo, AdParam param) {
		// Both stay empty for an InLine ad, and responseStr stays empty when the partner request
		// returns no body.
		String vendorAdUrl = "", responseStr = "";
		Wrapper wrapper = adInfo.getWrapper();
		if(wrapper != null){
			vendorAdUrl = wrapper.getVastAdTagUri();
			// The wrapper's tag URI is fetched with the 5 second ad timeout.
			BaseLocalModel model = this.doAdHttpGetRequest(vendorAdUrl);
			responseStr = "";
			if(model != null){
				if(model.getData() != null){
					responseStr = model.getData();
				}
				// log on fail
				if(model.getErrorCode() < 200 || model.getErrorCode() >= 300){

					if(null != adlogContext){
						try {
							// The template is cloned so its shared fields are not changed; the
							// cast needs the template to be an AdErrorLog, and a failed clone or
							// cast is only logged.
							AdErrorLog errLog = (AdErrorLog)adlogContext.clone();
							errLog.setErrorType(AdErrorEnum.REQ_THIRD_VAST_FAIL.val());
							errLog.setCnt(0);
							errLog.setReqUrl(vendorAdUrl);
							errLog.setRspCode(model.getErrorCode() + "");
							errLog.sendLog(context);
						}catch(Exception ex){
							LogUtils.error("clone error log obj fails");
						}
					}

				}
			}

			VastAdInfoParser parser = new VastAdInfoParser(responseStr);
			// The parser is fed the body even when it is empty, and the result is checked for null
			// or empty below.
			ArrayList<VastAdInfo> copyList = parser.parse();

			if(copyList != null && !copyList.isEmpty()){
				// Only the first parsed partner ad is kept; migrateAdMediaFile reads it later
				// through getThirdAdInfo.
				adInfo.setThirdAdInfo(copyList.get(0));
			}

			// 三方返回为空 或是三方请求到的广告解析为null或为空，即合作方无广告填充
			if (TextUtils.isEmpty(responseStr) || copyList == null || copyList.size() == 0) {
				if (!TextUtils.isEmpty(vendorAdUrl)) {
					try {
						List<Linear.CreativeExtension> creativeExList = adInfo.getWrapper().getCreatives()
							.get(0).getLinear().getCreativeExtensions();
						CreativeExtension crEx = creativeExList.get(0);
						String noticeUrl = crEx.getNoAdReturnNoticeUrl();
						sendNoticeUrlStatistics(param, noticeUrl, adInfo);
					} catch (Exception e) {
						LogUtils.info("adlog: send no return url error : " + e.getMessage());
					}
				}
			}

			/**
			 * 无合作方广告填充时，若备份通知地址中带有existBackupAd=1则上报备份通知地址；
			 * 有填充时上报填充通知地址
			 */
			try {
				// When the tag URI is empty or nothing was filled, the backup notice URL is
				// reported only if its query holds the exact pair existBackupAd=1 (case ignored);
				// otherwise the fill notice URL is reported.
				if (TextUtils.isEmpty(vendorAdUrl) || TextUtils.isEmpty(responseStr) || copyList == null || copyList.size() == 0) {
					List<Linear.CreativeExtension> creativeExList = adInfo.getWrapper().getCreatives()
							.get(0).getLinear().getCreativeExtensions();
					CreativeExtension crEx = creativeExList.get(0);
					String noticeUrl = crEx.getWrapperBackupNoticeUrl();

					// A malformed or null notice URL throws here, and the catch at the end of this
					// block logs it, so no notice is sent.
					URI uri = new URI(noticeUrl);
					LogUtils.error("uri--query: " + uri.getQuery());
					if (uri != null) {
						String query = uri.getQuery();
						if (!TextUtils.isEmpty(query)) {
							String[] querys = query.split("&");
							boolean existBackupAd = false;//是否存在备份广告标识
							if (querys != null) {
								//解析existBackupAd值
								String exist = "existBackupAd=1";
								// All query pairs are scanned: "a=1&existBackupAd=1" sets the
								// flag, while "existBackupAd=10" does not match.
								for (int i = querys.length - 1; i >= 0; i--) {
									String str = querys[i];
									if (str.equalsIgnoreCase(exist)) {
										existBackupAd = true;
									}
								}
								//存在备份广告,上报
								if (existBackupAd) {
									sendNoticeUrlStatistics(param, noticeUrl, adInfo);
								}
							}
						}
					}
				} else {//三方代码不为空，且有广告，上报填充
					if (!TextUtils.isEmpty(vendorAdUrl) && !TextUtils.isEmpty(responseStr)
							&& copyList != null && copyList.size() != 0) {
						// Reached only with a tag URI, a body and at least one parsed partner ad,
						// so this branch reports the fill notice URL.
						Wrapper wp1 = adInfo.getWrapper();
						List<Linear.CreativeExtension> creativeExList = wp1.getCreatives()
								.get(0).getLinear().getCreativeExtensions();
						CreativeExtension crEx1 = creativeExList.get(0);
						String noticeUrl = crEx1.getWrapperFillNoticeUrl();
						sendNoticeUrlStatistics(param, noticeUrl, adInfo);
					}
				}
			} catch (Exception e) {
				LogUtils.info("adlog: send wrapper url error : " + e.getMessage());
			}
			/**备份广告**/
			List<Extension> backExList = wrapper.getExtensions();
			if(backExList != null && !backExList.isEmpty()){
				Extension backEx = backExList.get(0);
				List<VastAdInfo> backList = backEx.getBackupAdList();
				if(backList != null && !backList.isEmpty()){
					VastAdInfo backup = backList.get(0);
                    LogUtils.debug("adlog: " + backup.getId());
					this.requestVastThirdAdInfos(backup, param);
				}
			}
		}else{
			// InLine ads need no partner request, but their first backup is still resolved
			// recursively in the same way.
			InLine inline = adInfo.getInLine();
			
			if(inline != null){
				/**备份广告**/
				List<Extension> backExList = inline.getExtensions();
				if(backExList != null && !backExList.isEmpty()){
					
					Extension backEx = backExList.get(0);
					List<VastAdInfo> backList = backEx.getBackupAdList();
					if(backList != null && !backList.isEmpty()){
						VastAdInfo backup = backList.get(0);
                        LogUtils.debug("adlog: " + backup.getId());
						this.requestVastThirdAdInfos(backup, param);
					}
				}					
			}			
		}
	}


	/**
	 * 获取投放广告策略
	 * @param adids
	 * @param usedTime 视频时长
	 * @param leftTime 距上次播放广告的时长
	 * @return
	 * @throws IOException
	 */
	public VastAdPolicy getAdPolicy(String adids, long usedTime, long leftTime, boolean isLocalPlay) throws IOException{
		LogUtils.info("adlog: getAdPolicy---local: " + isLocalPlay);
		VastAdPolicy adPolicy = null;
		// The pause position gets a fixed policy string without a network request or a file read.
		if(adids.equals(AdPosition.VAST_PAUSE_AD)){
			
			adPolicy = new VastAdPolicy();
			adPolicy.policystr = VastAdPolicyParser.PAUSE_AD_POLICY;
			return adPolicy;
		}else{
			StringBuffer sbUrl = new StringBuffer("http://ad.example/policy/v1.0/app");
			sbUrl.append("?format=" + "xml");
			sbUrl.append("&platform=aph");
			sbUrl.append("&channel=" + DataService.getReleaseChannel());
			String policyUrl = sbUrl.toString();
			LogUtils.info("adlog: policy url: " + policyUrl);
			String content = null;
			// The cache directory is created on first use so the policy file can be written.
			File dir = new File(DirectoryManager.VAST_AD_DIR);
			if(!dir.exists()){
				dir.mkdirs();
			}
			// The file name is the 32-character MD5 of the full URL, so a different release
			// channel gives a different cache file.
			String fName = MD5.MD5_32(policyUrl);
			File policyFile = new File(DirectoryManager.VAST_AD_DIR + fName);
			// The server is asked when the file is missing or last modified more than a day ago
			// per TimeUtil; otherwise the cached copy is read.
			if(policyFile == null || !policyFile.exists() || TimeUtil.longerThanOneDay(policyFile.lastModified())){
				content = this.getAdPolicyFromServer(context, policyUrl, policyFile);
			}else{
				content = this.getAdPolicyFromLocal(policyFile);			
			}	
			
			// Null means the server returned no body, and it is passed on as null rather than
			// parsed.
			if(content == null){
				return null;
			}
			// The parser selects the policy using the video length, time since the last ad, the
			// position and the local-play flag.
			VastAdPolicyParser parser = new VastAdPolicyParser(usedTime, leftTime, adids, content, isLocalPlay);
			adPolicy = parser.parsePolicy();
		}		
		return adPolicy;
	}

	/**
	 * Get the local cahced policy file 
	 * @param policyFile the file where to saved the polic file
	 * @return
	 * @throws IOException
	 */
	public static String getAdPolicyFromLocal(File policyFile) throws IOException{
		// Lines are joined without separators, so line breaks are dropped: "a\nb" is returned as
		// "ab". An empty file gives "", and a missing file throws.
		BufferedReader reader = null;
		InputStreamReader isReader = null;
		String content = "";
		try {
			isReader = new InputStreamReader(new FileInputStream(policyFile), "UTF-8");
			if(isReader != null){
				reader = new BufferedReader(isReader);
				String tmp = null;
				if(reader != null){
					while((tmp = reader.readLine()) != null){
						content += tmp;
					}
				}
			}
		} finally{
			// Closing the BufferedReader also closes the wrapped reader; the second close is for
			// when the BufferedReader was never created.
			if(reader != null){
				reader.close();
			}
			if(isReader != null){
				isReader.close();
			}
		}
		return content;
	}

	
	/**
	 * Get the online policy file and cache it
	 * @param policyFile the file where to saved the polic file
	 * @return
	 * @throws IOException
	 */
	public String getAdPolicyFromServer(Context cont, String url, File policyFile) throws IOException{
		// Null is returned when the body is empty; the file is written only for a non-empty body.
		String policyStr = null;
		String content = "";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("user-agent", NetworkUtils.USER_AGENT);
		// The timeout here is 3 * 10 * 1000 = 30000 ms, longer than the 5 second ad timeout.
		BaseLocalModel response = HttpUtils.httpGet(cont, url, null, 3 * 10 * 1000,
				true, headers, true, null, null, 0, true);

		if(response != null){
			content = response.getData();
			// log on fail
			if(response.getErrorCode() >= 300 || response.getErrorCode() < 200){
				if(null != adlogContext){
					try {
						AdErrorLog errLog = (AdErrorLog)adlogContext.clone();
						errLog.setErrorType(AdErrorEnum.REQ_POLICY_FAIL.val());
						errLog.setCnt(0);
						errLog.setReqUrl(url);
						errLog.setRspCode(response.getErrorCode() + "");
						errLog.sendLog(cont);
					} catch (Exception e) {
						LogUtils.error("adlog: clone ad log fails, message:" + e.getMessage());
					}
				}

			}
		}

		if(!TextUtils.isEmpty(content)){
			// A write failure throws IOException out of this method, so the fetched content is not
			// returned either.
			this.savePolicyFile(content, policyFile);
			policyStr = content;
		}

		return policyStr;
	}
	
	
	/**
	 * save the downloaded ad policy
	 * @param content content to be saved 
	 * @param policyFile
	 * @throws IOException
	 */
	private void savePolicyFile(String content, File policyFile) throws IOException{
		// Overwrites the whole file; nothing is written for empty content or a null file.
		OutputStreamWriter osWriter = null;
		BufferedWriter writer = null;
		if(!TextUtils.isEmpty(content) && policyFile != null){
			try {
				osWriter = new OutputStreamWriter(new FileOutputStream(policyFile), "UTF-8");
				if(osWriter != null){
					writer = new BufferedWriter(osWriter);
					if(writer != null){
						writer.write(content);
					}
				}
			} finally {
				if(writer != null){
					writer.close();
				}
				if(osWriter != null){
					osWriter.close();
				}				
			}
		}
	}
	
	/**
	 * 页面嵌入广告
	 * @param adParam 获取access url 的各项参数
	 * @return
	 */
	public ArrayList<AdInfo> getPageAdInfo(AdParam adParam){
			// The empty list is returned when there is no ad id; on success the parsed list, which
			// may be null, replaces it.
			ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
			StringBuffer sbURL;
			String url = "http://ad.example/ikandelivery/ipadad" + "?";
			sbURL=new StringBuffer(url);
		    if(adParam.getAdId() != null) {
				sbURL.append("pos=" + adParam.getAdId());

				if (adParam.getChid() != null) {
					sbURL.append("&chid=" + adParam.getChid());
				}
				if (adParam.getClid() != null) {
					sbURL.append("&clid=" + adParam.getClid());
				}
				if (adParam.getSkeyword() != null) {
					// The search keyword is appended without URL encoding, unlike the device
					// fields below.
					sbURL.append("&skeyword=").append(adParam.getSkeyword());
				}
		    } else {
		    	return adInfos;
		    }


			sbURL.append("&dnt=" + 0);
			sbURL.append("&did=" + DeviceInfo.getIMEI(context));
			sbURL.append("&carrier=" + DeviceInfo.getISP(context));
			sbURL.append("&platform=32");
			// encode the following vaules
			try {
				sbURL.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
				sbURL.append("&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
				sbURL.append("&dpid=" + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8"));
				sbURL.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
				sbURL.append("&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8"));
				sbURL.append("&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8"));
			} catch (Exception e) {
				LogUtils.error(e.toString());
			}
			sbURL.append("&os=android");
			sbURL.append("&osv=" + Build.VERSION.RELEASE);
			sbURL.append("&connectiontype=" + NetworkUtils.getConnectionType(context));
			sbURL.append("&devicetype=" + 1);
			sbURL.append("&mac=" + NetworkUtils.getMacAddressPure(context));
			sbURL.append("&js=" + 1);
			sbURL.append("&flashver=");
			if (!BipHelper.s_userKind.equals("0") && !TextUtils.isEmpty(BipHelper.s_userName)) {
				sbURL.append("&username=" + BipHelper.s_userName);
			}
			
			sbURL.append("&resolution=" + DeviceInfo.getDisplayHeight(context) + "x" +DeviceInfo.getDisplayWidth(context));
			// msg is appended last and only when non-empty, also without encoding.
			if (!TextUtils.isEmpty(adParam.msg)) {
				sbURL.append("&msg=" + adParam.msg);
			}

			try {
				url = sbURL.toString();
				// As in getAdInfos, only the URL before '?' is logged.
				LogUtils.info("adlog: request page ad url: " + url.split("\\?")[0]);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("user-agent", NetworkUtils.USER_AGENT);
				BaseLocalModel responseModel = HttpUtils.httpGet(context, url, null, 0,
						true, headers, true, null, null,  0, false);

				if (responseModel != null && responseModel.getData() != null) {
					// 解析
					adInfos = jsonStringToList(responseModel.getData());
				}

				// Handling for errors
				if (responseModel != null && responseModel.getExpType() != -1) {
					int expType = responseModel.getExpType();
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
				// Unlike getAdInfos, failures here are logged and never thrown.
				LogUtils.error("adlog: request page ad fails: " + e.getMessage());
			}
			return adInfos;
	}

    /**
     * 上报通知地址
     * @param param 广告参数
     * @param noticeUrl 通知地址
     * @param vastAd 广告信息
     */
    protected void sendNoticeUrlStatistics(AdParam param, String noticeUrl, VastAdInfo vastAd) {
        // Only preroll positions get a bip log, built as an AdErrorLog; other positions pass null
        // to the monitor sender.
        if (vastAd != null && param != null) {
            BaseBipLog bipLog = param.getAdId().equals(AdPosition.VAST_PREROLL_AD) ? getBaseBipData(param, true) : null;
            LogUtils.info("adlog: send no return url : " + noticeUrl);
            // Needs a wrapper with a creative, a linear and an extension; otherwise an exception
            // reaches the caller, and both callers in this file catch it.
            CreativeExtension extension = vastAd.getWrapper().getCreatives().get(0).getLinear()
                    .getCreativeExtensions().get(0);
            // The monitor string comes from the wrapper's first creative extension, or "" when
            // that element is null.
            String sdkMonitor = extension == null ? "" : extension.getSdkMonitor();
            SendMonitorRequest.sendMonitor(context, bipLog, noticeUrl, sdkMonitor, false);
        }
    }
	
	 /**
     * 获取与广告相关的公用Bip字段
     * 
     * @return ：与广告相关的公用Bip字段
     */
    private BaseBipLog getBaseBipData(AdParam param, boolean isErrorLog) {
        // isErrorLog chooses between an AdErrorLog and an AdPlayLog, and both get the same common
        // fields.
        BaseBipLog baseBipdata = null;
        if(isErrorLog){
        	baseBipdata = (BaseBipLog)new AdErrorLog();
        }else{
        	baseBipdata = (BaseBipLog)new AdPlayLog();
        }
        
        // The ad user id is read from the cookie stored for the VAST endpoint under the key
        // "aduid".
        baseBipdata.setAdUid(CookieUtils.getCookieByKey(context, "http://ad.example/ikandelivery/vast/3.0draft/", "aduid"));
        if (param != null) {
        	// vvid is left unset when no parameters are given.
        	baseBipdata.setVvid(param.getVvid());
        }
        
        baseBipdata.setPlatform("aph");
        // The position is always preroll, whatever position the parameters name.
        baseBipdata.setPositionId(AdPosition.VAST_PREROLL_AD);
        baseBipdata.setOsv(Build.VERSION.RELEASE);
        baseBipdata.setVer(DeviceInfo.getAppVersionName(context));
        baseBipdata.setMake(Build.MANUFACTURER);
        baseBipdata.setAreaCode(AdLocation.getinstance().getCityCode());
        return baseBipdata;
    }

    /**
	 * 获取广告信息
	 * @param pos
	 * @return
	 */
	public ArrayList<VastAdInfo> getVastAdInfos(String pos, AdParam vastParam) {
		ArrayList<VastAdInfo> vastInfos=null;
		try {

            // A null vastParam throws here and is caught below, giving null.
            LogUtils.info("VideoLength=" + vastParam.getProgramVideoLength() + ", WatchTimeSinceLastAd=" + vastParam.getWatchTimeSinceLastAd());
			vastInfos= getVastAdInfos(pos, vastParam, null);
		} catch (Exception e) {
			LogUtils.debug(e.toString());
		}
		return vastInfos;
	}

	/**
	 *
	 * @param pos 广告位置
	 * @param param 广告Url参数
	 * @param policy
	 * @return
     */
	public ArrayList<VastAdInfo> getVastAdInfos(String pos, AdParam param, VastAdPolicy policy) {
		// Returns null when the request or the parse fails; otherwise a list with ignored ads
		// removed and playIndex renumbered.
		ArrayList<VastAdInfo> vastInfos=null;

		StringBuffer sbURL;
		String url = "http://ad.example/ikandelivery/vast/3.0draft/" + "?";

		sbURL=new StringBuffer(url);
		// The position is appended without encoding, as the first parameter after '?'.
		sbURL.append("pos=" + pos);// 广告位
		sbURL.append("&vvid=" + param.getVvid());
		sbURL.append("&clid=" + param.getClid());
		// A non-empty setId is sent as chid in place of the channel id, while sid always carries
		// the channel id; setId "s9" with channel "c1" gives chid=s9&sid=c1.
		sbURL.append("&chid=" + (TextUtils.isEmpty(param.setId) ? param.getChid() : param.setId)); //若有setid传setid，没有的话传chnnid
		sbURL.append("&sid=" + param.getChid());
		sbURL.append("&platform=" + DataService.getPlatform());
		// Latitude, longitude and accuracy come from the AdLocation singleton.
		sbURL.append("&latitude="+AdLocation.getinstance().getLatitude());
		sbURL.append("&longitude="+AdLocation.getinstance().getLongitude());
        sbURL.append("&accuracy="+AdLocation.getinstance().getAccuracy());
		sbURL.append("&appid=" + context.getPackageName());
		// The outer try covers everything up to parsing, so any error there ends with null.
		try {
			try {
				sbURL.append("&bra=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
				sbURL.append("&mod=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
				sbURL.append("&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(context), "UTF-8"));
				sbURL.append("&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8"));
				sbURL.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
				sbURL.append("&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
				sbURL.append("&dpid=" + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8"));
				sbURL.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
			}catch(UnsupportedEncodingException unse){
				LogUtils.error("encode vast url params error:" + unse.toString());
			}
			sbURL.append("&osver=" + Build.VERSION.RELEASE);
			sbURL.append("&dnt=0");
			// In this request did carries the MAC address, not the IMEI sent by getAdInfos.
			sbURL.append("&did=" + NetworkUtils.getMacAddressPure(context));
			sbURL.append("&carrier=" + DeviceInfo.getISP(context));
			sbURL.append("&os=android");
			sbURL.append("&osv=" + Build.VERSION.RELEASE);
			sbURL.append("&connectiontype=" + NetworkUtils.getConnectionType(context));
			sbURL.append("&devicetype=" + 3);
			sbURL.append("&mac=" + NetworkUtils.getMacAddressPure(context));
			sbURL.append("&js=" + 1);
			sbURL.append("&flashver=");
			// The program video length is sent as vlen.
			sbURL.append("&vlen=").append(param.getProgramVideoLength());

			if (!BipHelper.s_userKind.equals("0") && !TextUtils.isEmpty(BipHelper.s_userName)) {
				sbURL.append("&username=" + BipHelper.s_userName);
			}
			sbURL.append("&resolution=" + DeviceInfo.getDisplayHeight(context) + "x" +DeviceInfo.getDisplayWidth(context));
			
			String responseStr = "";
			String vastUrl = sbURL.toString();
            LogUtils.info("adlog: ad url:" + vastUrl.split("\\?")[0]);
			BaseLocalModel model = this.doAdHttpGetRequest(vastUrl);
			if(model != null){
				if(model.getData() != null){
					responseStr = model.getData();
				}
				// log on fail
				if(model.getErrorCode() < 200 || model.getErrorCode() >= 300){
					if(null != adlogContext){
						if(model.getErrorCode() == 0){
							LogUtils.error("adlog: request vast http status code is 0 happened, vast url : " + vastUrl.split("\\?")[0]);
						}
						try {
							AdErrorLog errLog = (AdErrorLog)adlogContext.clone();
							errLog.setErrorType(AdErrorEnum.REQ_VAST_FAIL.val());
							errLog.setCnt(0);
							errLog.setReqUrl(vastUrl);
							errLog.setRspCode(model.getErrorCode() + "");
							errLog.sendLog(context);
						} catch (CloneNotSupportedException e) {
							LogUtils.error("clone error log obj fails");
						}
					}

				}
			}
				
			VastAdInfoParser parser = new VastAdInfoParser(responseStr);
			// A parse failure throws into the catch below and yields null.
			vastInfos = parser.parse();

		} catch (Exception e) {
			LogUtils.debug(e.toString());
			vastInfos=null;
		}
		if(vastInfos == null){
			return null;
		}
		
		// Backups are computed once, from the first ad, before the loop; each ad then looks up its
		// backup by its own index.
		List<VastAdInfo> copyVastInfos = getBackupAdList(vastInfos);

		for(int i = 0; i < vastInfos.size(); i ++){
			VastAdInfo adInfo = vastInfos.get(i);
            LogUtils.debug("adlog: " + adInfo.getId());
			// 判断是否有三方广告
			this.requestVastThirdAdInfos(adInfo, param);
			// 移辅媒体资源以及其它属性
			migrateAdMediaFile(adInfo, copyVastInfos, i, false);
		}
		
		ArrayList<VastAdInfo> outInfos = new ArrayList<VastAdInfo>();
		for(int i = 0; i < vastInfos.size(); i ++){
			VastAdInfo adInfo = vastInfos.get(i);
			
			// Only ads whose extension left ignoreAdvert at 0 are returned.
			if(adInfo.ignoreAdvert == 0){
				outInfos.add(adInfo);
			}
		}

        // playIndex is renumbered to the filtered position, backups included: for A, B (ignored),
        // C, ad C becomes 1 although its backup was picked from backup index 2.
        final int listSize = outInfos.size();
        for (int i = 0; i < listSize; i++) {
            VastAdInfo vastAdInfo = outInfos.get(i);
            vastAdInfo.playIndex = i;
            if (vastAdInfo.getBackupAd() != null) {
                vastAdInfo.getBackupAd().playIndex = i;
            }
        }
		
		return outInfos;
	}


	/**
	 * 获取cache类型广告信息
	 * @param pos
     * @return
     */
	public ArrayList<VastAdInfo> getVastAdInfosCacheForOpen(String pos, AdParam param) {
		// Requests the JSON cache endpoint for the open-screen position; returns null on failure,
		// otherwise the parsed ads.
		ArrayList<VastAdInfo> vastInfos = null;

		StringBuffer sbURL;
		String url = "http://ad.example/ikandelivery/cache/" + "?";

		sbURL = new StringBuffer(url);

		sbURL.append("pos=" + pos);// 广告位
		sbURL.append("&platform=" + DataService.getPlatform());
		sbURL.append("&ctype=7");
		// os, osv and carrier are sent empty on purpose, followed by devicetype=3.
		sbURL.append("&os=&osv=&carrier=&devicetype=3");
		sbURL.append("&appid=" + context.getPackageName());
		sbURL.append("&did=" + NetworkUtils.getMacAddressPure(context));
		sbURL.append("&mac=" + NetworkUtils.getMacAddressPure(context));
		try {
			sbURL.append("&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8"));
			sbURL.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
			sbURL.append("&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
			sbURL.append("&dpid=" + URLEncoder.encode(DeviceInfo.getAndroidID(context), "UTF-8"));
			sbURL.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
		} catch (UnsupportedEncodingException unse) {
			LogUtils.error("encode vast url params error:" + unse.toString());
		}
		sbURL.append("&resolution=" + DeviceInfo.getDisplayHeight(context) + "x" + DeviceInfo.getDisplayWidth(context));

		String vastUrl = sbURL.toString();
		LogUtils.info("adlog: ad cache url:" + vastUrl.split("\\?")[0]);
		BaseLocalModel model = this.doAdHttpGetRequest(vastUrl);

		String responseStr = "";
		if (model != null) {
			if (model.getData() != null) {
				responseStr = model.getData();
			}
			// log on fail
			if (model.getErrorCode() < 200 || model.getErrorCode() >= 300) {
				if (null != adlogContext) {
					if (model.getErrorCode() == 0) {
						LogUtils.error("adlog: request vast http status code is 0 happened, vast url : " + vastUrl.split("\\?")[0]);
					}
					try {
						AdErrorLog errLog = (AdErrorLog) adlogContext.clone();
						errLog.setErrorType(AdErrorEnum.REQ_VAST_FAIL.val());
						errLog.setCnt(0);
						errLog.setReqUrl(vastUrl);
						errLog.setRspCode(model.getErrorCode() + "");
						errLog.sendLog(context);
					} catch (CloneNotSupportedException e) {
						LogUtils.error("clone error log obj fails");
					}

					responseStr = "";
				}
			}
		}

        LogUtils.error("online json:" + responseStr);
		try {
			// Empty or non-JSON text makes jsonStringToListCache throw, which gives null;
			// responseStr is cleared as well so nothing is cached.
			vastInfos = jsonStringToListCache(responseStr, pos);
		} catch (JSONException e) {
			vastInfos = null;
			e.printStackTrace();
			responseStr="";
		}

		// Any successful parse, even an empty list, stores the raw JSON under PREF_OPENAD_CACHE;
		// commit() writes it synchronously, and getVastAdInfosCacheForOpenLocal reads it back.
		if(vastInfos != null){
			if (responseStr !=null && !responseStr.equals("")) {
				PreferencesUtils.getEditor(context).putString(PREF_OPENAD_CACHE, responseStr).commit();
			}
		}else {
			return null;
		}

		return vastInfos;
	}

	/**
	 * Expects a JSON object with top-level storage and interval and an array under the position
	 * key, for example {"storage":1,"interval":2,"<pos>":[...]}.
	 */
	private ArrayList<VastAdInfo> jsonStringToListCache(String jsonString, String pos) throws JSONException {
		ArrayList<VastAdInfo> list = new ArrayList<VastAdInfo>();
		JSONObject objList = new JSONObject(jsonString);
		// A missing position key gives a null array, so an empty list is returned, not null.
		JSONArray array = objList.optJSONArray(pos);
		// storage and interval default to 0 and are copied onto every ad parsed from the array.
		int storage = objList.optInt("storage");
		int interval = objList.optInt("interval");

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				// 解析每个广告
				VastAdInfo adInfo = null;
				if (object != null) {
					VastAdInfo.Builder builder = new VastAdInfo.Builder();
					// The ad is taken from the builder first, and its id is then set through the
					// builder.
					adInfo = builder.getAd();
					try {
						builder.setId(object.optString("adid"));
						adInfo.duration = object.optInt("duration");
						/**解析每个广告的素材URL**/
						MediaFile.Builder bu = new MediaFile.Builder();
						MediaFile fi = bu.getMediaFile();
						fi.url = object.optString("materialUrl");
						adInfo.currentMediaFile = fi;
						// Only a ".mp4" or ".MP4" suffix gives VIDEO; anything else, including
						// ".Mp4" or an empty URL, gives IMAGE.
						if (fi.url != null && (fi.url.endsWith(".mp4") || fi.url.endsWith(".MP4"))) {
							adInfo.playMode = PlayMode.VIDEO;
						} else {
							adInfo.playMode = PlayMode.IMAGE;
						}

                        // 解析每个广告监测链
                        ArrayList<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();

                        // optJSONArray returns null for a missing key, so length() throws. The
                        // catch then logs it, and the ad is added without tracking events and with
                        // storage and interval unset.
                        JSONArray array1 = object.optJSONArray("start");
                        for (int k = 0; k < array1.length(); k++) {
                            String url = array1.optString(k);

                            TrackingEvent.Builder trackingBuilder = new TrackingEvent.Builder();
                            TrackingEvent trackingEvent = trackingBuilder.getTrackingEvent();
                            // Each URL in "start" becomes one start event; the event object is
                            // taken from the builder before the builder sets its type and URL.
                            trackingBuilder.setEvent("start");
                            trackingBuilder.setTracking(url);
                            trackingEvents.add(trackingEvent);
						}

                        JSONArray array2 = object.optJSONArray("complete");
                        for (int k = 0; k < array2.length(); k++) {
                            String url = array2.optString(k);

                            TrackingEvent.Builder trackingBuilder = new TrackingEvent.Builder();
                            TrackingEvent trackingEvent = trackingBuilder.getTrackingEvent();
                            // Each URL in "complete" becomes one complete event, appended after
                            // all the start events.
                            trackingBuilder.setEvent("complete");
                            trackingBuilder.setTracking(url);
                            trackingEvents.add(trackingEvent);
						}

						adInfo.trackingEvents = trackingEvents;

						adInfo.storage = storage;
						adInfo.interval = interval;
					} catch (Exception e) {
						LogUtils.error(e.toString(), e);
					}

					list.add(adInfo);
				}
			}
		}
		// Never null: an empty array or missing key gives an empty list.
		return list;
	}

	/**
	 * @param jsonString
	 * @return
	 */
	private ArrayList<VastAdInfo> jsonStringToListOnline(String jsonString) throws JSONException {
		// The top-level array holds groups with time, stat, tid and a material array; each
		// material becomes its own ad sharing the group's id, duration and stat URL.
		ArrayList<VastAdInfo> list = new ArrayList<VastAdInfo>();
		JSONArray array = new JSONArray(jsonString);
		if (array != null && array.length() > 0) {
			for (int j = 0; j < array.length(); j++) {
				JSONObject materialObject = array.optJSONObject(j);
				// 解析每个广告

				if (materialObject != null) {
					// optInt gives 0 for a missing time, so such ads have zero duration.
					int duraiton = materialObject.optInt("time");
					String urlTrack = materialObject.optString("stat");
					String adId = materialObject.optString("tid");

					JSONArray materialArray = materialObject.optJSONArray("material");
					if (materialArray != null && materialArray.length() > 0) {
						for (int i = 0; i < materialArray.length(); i++) {
							JSONObject  object = materialArray.optJSONObject(i);
							if (object != null) {
								VastAdInfo.Builder builder = new VastAdInfo.Builder();
								VastAdInfo adInfo = builder.getAd();
								try {
									builder.setId(adId);
									adInfo.duration = duraiton;
									/**解析每个广告的素材URL**/
									MediaFile.Builder bu = new MediaFile.Builder();
									MediaFile fi = bu.getMediaFile();
									fi.url = object.optString("src");
									adInfo.currentMediaFile = fi;

									// As in the cache parser, only an exact ".mp4" or ".MP4"
									// suffix gives VIDEO.
									if (fi.url != null && (fi.url.endsWith(".mp4") || fi.url.endsWith(".MP4"))) {
										adInfo.playMode = PlayMode.VIDEO;
									} else {
										adInfo.playMode = PlayMode.IMAGE;
									}


									// 解析每个广告监测链
									ArrayList<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();

									TrackingEvent.Builder trackingBuilder = new TrackingEvent.Builder();
									TrackingEvent trackingEvent = trackingBuilder.getTrackingEvent();
									// The group's stat URL is always added as the first start
									// event, before any monitor URLs.
									trackingBuilder.setEvent("start");
									trackingBuilder.setTracking(urlTrack);
									trackingEvents.add(trackingEvent);

									// 解析每个广告监测链
									JSONObject monitorObject = object.optJSONObject("monitor");
									if (monitorObject != null) {

										String start = monitorObject.optString("start");
										String end = monitorObject.optString("end");

										if (start != null) {
											// Monitor fields hold '|'-separated URLs, so "u1|u2"
											// gives two events. optString returns "" for a missing
											// field, which splits into one empty string and adds
											// one event with an empty URL.
											String[] starts = start.split("\\|");
											if (starts != null && starts.length > 0) {
												for (int k = 0; k < starts.length; k++) {
													TrackingEvent.Builder trackingBuilder1 = new TrackingEvent.Builder();
													TrackingEvent trackingEvent1 = trackingBuilder1.getTrackingEvent();
													trackingBuilder1.setEvent("start");
													trackingBuilder1.setTracking(starts[k]);
													trackingEvents.add(trackingEvent1);
												}
											}
										}
										if (end != null) {
											String[] ends = end.split("\\|");
											if (ends != null && ends.length > 0) {
												for (int t = 0; t < ends.length; t++) {
													TrackingEvent.Builder trackingBuilder2 = new TrackingEvent.Builder();
													TrackingEvent trackingEvent2 = trackingBuilder2.getTrackingEvent();
													// Each end URL is stored as a "complete" event,
													// matching the key used by the cache parser.
													trackingBuilder2.setEvent("complete");
													trackingBuilder2.setTracking(ends[t]);
													trackingEvents.add(trackingEvent2);
												}
											}
										}

									}

									adInfo.trackingEvents = trackingEvents;
								} catch (Exception e) {
									LogUtils.error(e.toString(), e);
								}
								// Each material is added even if part of its parsing failed.
								list.add(adInfo);
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 获取开屏cache广告信息
	 * @return
     */
	public ArrayList<VastAdInfo> getVastAdInfosCacheForOpenLocal(String pos) {
		ArrayList<VastAdInfo> listCache = null;

		SharedPreferences pref =  PreferencesUtils.getPreferences(context);
		// With nothing saved, the default "" makes the JSON parse throw, so this returns null.
		String adInfo = pref.getString(PREF_OPENAD_CACHE, "");

		try {
			// The position must match the key used in the saved JSON, or the result is an empty
			// list.
			listCache = jsonStringToListCache(adInfo, pos);
		} catch (JSONException e) {
			listCache = null;
			e.printStackTrace();
		}

		// Both branches return listCache itself, which is null only after a parse failure.
		if(listCache != null){
			return listCache;
		}else {
			return null;
		}
	}

	/**
	 * 获取开屏广告信息
	 * @return
	 */
	public ArrayList<VastAdInfo> getVastAdInfosOnlineForOpen(AdParam param) {
		// Fetches open-screen ads from the JSON endpoint; only JSONException is caught here, so
		// other runtime exceptions reach the caller.
		ArrayList<VastAdInfo> vastInfos = null;
		String responseStr="";

		try {
			StringBuffer sbURL;
			String url_market = "http://ad.example/ikandelivery/ipadad" + "?";
			sbURL = new StringBuffer(url_market);
			// The position value is fixed here instead of coming from the parameters, which this
			// method does not read.
			sbURL.append("ap=" + "500074");//pos
			sbURL.append("&ct=" + "json");
			// osv is sent empty and the user name below is always empty.
			sbURL.append("&os=Android&osv=&devicetype=3");
			sbURL.append("&mac=" + NetworkUtils.getMacAddressPure(context));
			try {
				sbURL.append("&o=" + URLEncoder.encode(DataService.getReleaseChannel(), "UTF-8"));
				sbURL.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
				sbURL.append("&model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
			} catch (UnsupportedEncodingException unse) {
				unse.printStackTrace();
			}
			sbURL.append("&username=");
			sbURL.append("&appid=" + context.getPackageName());

			String vastUrl = sbURL.toString();
			LogUtils.info("adlog: ad cache url:" + vastUrl.split("\\?")[0]);
			BaseLocalModel model = this.doAdHttpGetRequest(vastUrl);

			if (model != null) {
				if (model.getData() != null) {
					responseStr = model.getData();
				}
				// log on fail
				if (model.getErrorCode() < 200 || model.getErrorCode() >= 300) {
					if (null != adlogContext) {
						if (model.getErrorCode() == 0) {
							LogUtils.error("adlog: request vast http status code is 0 happened, vast url : " + vastUrl.split("\\?")[0]);
						}
						try {
							AdErrorLog errLog = (AdErrorLog) adlogContext.clone();
							errLog.setErrorType(AdErrorEnum.REQ_VAST_FAIL.val());
							errLog.setCnt(0);
							errLog.setReqUrl(vastUrl);
							errLog.setRspCode(model.getErrorCode() + "");
							errLog.sendLog(context);
						} catch (CloneNotSupportedException e) {
							LogUtils.error("clone error log obj fails");
						}
					}

				}
			}

			LogUtils.error("open ad online mode json:" + responseStr);
			// An empty body, as after a network failure, is not a valid JSON array and ends in the
			// catch, giving null.
			vastInfos = jsonStringToListOnline(responseStr);

		} catch (JSONException e) {
			vastInfos = null;
			e.printStackTrace();
		}

		if(vastInfos == null){
			return null;
		}

		return vastInfos;
	}


	/**
	 *  获取策略
	 * @param param
	 * @return
     */
	public VastAdPolicy getVastPolicy(AdParam param) {
		// Returns null whenever no ad should be requested: DNS failure during local play, a policy
		// error, no strategy, or a failed random draw.
		VastAdPolicy adPolicy = null;

		// For local playback the ad host is first resolved with DnsTest; if that fails, no policy
		// request is made.
		if (param.localPlay && !new DnsTest().testDNS(Uri.parse("http://ad.example/ikandelivery/vast/3.0draft/").getHost())) return null;

		LogUtils.info("adlog: adParam :" + param.getProgramVideoLength() + "---" + param.getWatchTimeSinceLastAd() + "---" + param.localPlay);

		try {
			// Errors from fetching or parsing the policy are caught and give null.
			adPolicy = getAdPolicy(param.getAdId(), param.getProgramVideoLength(), param.getWatchTimeSinceLastAd(), param.localPlay);
		} catch (Exception e) {
			LogUtils.error("request vast ad policy error");
			return null;
		}
		if(adPolicy == null){
			return null;
		}
		/** 若果没有获取到策略则不请求广告 **/
		String policystr = adPolicy.policystr;
        LogUtils.info("adlog: policy :" + policystr);
		// A missing policy string or NO_STRATEGY means no ad is requested.
		if(policystr == null || policystr.equals(VastAdPolicyParser.NO_STRATEGY)){
			return null;
		}

		//离线播放逻辑
		if (param.localPlay){
			// A value of 0 or less blocks ads, 1 or more always allows them, and values in between
			// allow them at random: with 0.3, Math.random() is above 0.3 about 70% of the time, so
			// ads are allowed about 30% of the time.
			float possibility = adPolicy.CachedVideoAdsPosibility;
			if (possibility <= 0){
				return null;
			}else if (possibility < 1.0f && Math.random() > possibility){
				return null;
			}
			LogUtils.debug("~~has local ad~~~");
		}

		return adPolicy;
	}

	/**
	 * Each URL is put in a one-element list so macroExchange can be reused, and the result is
	 * written back into the same TrackingEvent; null events are skipped.
	 */
	private void macroExchangeTrackEvent(ArrayList<CreativeExtension.Macro> macroArray , List<TrackingEvent> trackeventlist){
		if (macroArray != null && trackeventlist != null) {
			int len = trackeventlist.size();
			for (int i = 0; i < len; i++) {
				TrackingEvent trackingEvent = trackeventlist.get(i);
				if (trackingEvent != null) {
					ArrayList<String> temp = new ArrayList<String>();
					temp.add(trackingEvent.getTracking());
					macroExchange(macroArray,temp);
					trackingEvent.setTracking(temp.get(0));
				}
			}
		}
	}

	/**
	 * Same wrapping for click tracking URLs, written back through setClickTrackingUrl.
	 */
	private void macroExchangeClickTrack(ArrayList<CreativeExtension.Macro> macroArray , List<ClickTracking> trackeventlist){
		if (macroArray != null && trackeventlist != null) {
			int len = trackeventlist.size();
			for (int i = 0; i < len; i++) {
				ClickTracking trackingEvent = trackeventlist.get(i);
				if (trackingEvent != null) {
					ArrayList<String> temp = new ArrayList<String>();
					temp.add(trackingEvent.getClickTrackingUrl());
					macroExchange(macroArray,temp);
					trackingEvent.setClickTrackingUrl(temp.get(0));
				}
			}
		}
	}

	/**
	 * Macros are applied in list order to every string, so a later macro also sees text produced
	 * by an earlier one; strings are replaced in place in the given list.
	 */
	private void macroExchange(ArrayList<CreativeExtension.Macro> macroArray , List<String> trackeventlist){
		if (macroArray != null && trackeventlist != null) {
			int macrosSize = macroArray.size();
			for (int i = 0; i < macrosSize; i++) {
				int len = trackeventlist.size();
				for (int j = 0; j < len; j++) {
					String temp = trackeventlist.get(j);
					// 替换宏，忽略大小写
					// The parser has escaped the name for the regex; the value is quoted, so "$"
					// and "\" in it are taken literally.
					temp = temp.replaceAll("(?i)" + macroArray.get(i).name, Matcher.quoteReplacement(macroArray.get(i).value));
					trackeventlist.set(j, temp);
				}
			}
		}
	}
}
