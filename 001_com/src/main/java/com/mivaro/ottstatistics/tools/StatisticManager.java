/*
 * Collects device identity, session and page-navigation data for an Android app and turns tracked
 * events into JSON records that a DataDispatcher saves or uploads. init must run first: it sets
 * the context, preference cache and dispatcher, then works out MAC addresses, IMEI, Android ID, a
 * derived device ID, OS, model and screen size. onAppStart and onAppStop bracket a session. Start
 * reports the launch, requests config once and starts the heartbeat timer; stop reports the exit,
 * clears page state and forces an upload. trackEvent sends event types to builders that stamp time
 * and page sequence. Shared state includes the page stack, the current and previous click
 * snapshots, and a dirty flag that makes the system-data JSON rebuild only after its inputs
 * change.
 */
package com.mivaro.ottstatistics.tools;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.ottstatistics.config.ConfigClient;

public final class StatisticManager {
	/**
	 * Created by getInstance on the first call and then reused; nothing in this class resets it,
	 * so all settings last for the process.
	 */
	private static StatisticManager instance;
	private final String noNetworkLabel = "无网络";
	private final String net2GLabel = "2G";
	private final String net3GLabel = "3G";
	private final String net4GLabel = "4G";
	private final String netWifiLabel = "WiFi";
	private final String netWiredLabel = "Wired";
	private final String netUnknownLabel = "unknown";
	/**
	 * Caller-supplied map merged first into the system data's ext object, so the imei_id,
	 * Android_id and ppuid keys overwrite entries with the same names.
	 */
	private Map extraSysInfo;
	/**
	 * Guards onAppStart and onAppStop so repeated calls within one foreground period report only
	 * once.
	 */
	boolean appStarted = false;
	private String deviceId = "";
	private String wireMac = "";
	private String wifiMac = "";
	private String macAddress = "";
	/**
	 * Page sequence for the session: incremented on each new native page entry, sent as the sec
	 * field on events, and reset to 0 when the session is renewed.
	 */
	private int pageCount = 0;
	private String sessionId = "";
	/**
	 * curl of the last native page entered, sent as furl on the next entry; clearPageState empties
	 * it.
	 */
	private String previousUrl = "";
	public Context context;
	private WindowManager windowManager;
	private PackageManager packageManager;
	private TelephonyManager telephonyManager;
	/**
	 * Timer period in seconds; setHeartbeatInterval keeps it within 1..120, and it is multiplied
	 * by 1000 when the timer is scheduled.
	 */
	long heartbeatIntervalSec = 120;
	/**
	 * Start timestamp set by onAppStart and sent as apst in the exit report; clearPageState erases
	 * it only after that report is built.
	 */
	String appLaunchTime;
	long lastActiveTime = 0;
	/**
	 * Milliseconds at the last onAppStop; startReporting renews the session when more than 30
	 * seconds have passed since then. It starts at 0, so the first start always gets a fresh
	 * session.
	 */
	long lastStopTime = 0;
	String lastTimestamp;
	private PreferenceStore prefsCache;
	private int serverEnv = 1;// 0对应sit地址，1对应prd地址，2对应pre地址
	private int useHttps = 0;
	private String terminalType = "";
	private String vipType = "";
	private String phoneCode = "";
	private String startType = "";
	private String controlMode = "";
	private String userMode = "";
	private String snId = "";
	private String loginId = "";
	private String ppId = "";
	private String ppUid = "";
	private String srcName = "";
	private String appId = "";
	private String osVersion = "";
	private String deviceModel = "";
	private String appVersionName = "";
	private String deviceIdCustom = "";
	private String appVersionCustom = "";
	private String romCountry = "";
	private String appChannel = "";
	private String imei = "";
	private String androidId = "";
	CallbackListener startListener = null;
	private Timer timer;
	private TimerTask timerTask;
	private String screenResolution = "";
	private DataDispatcher eventUploader;
	private String cpuInfo = "";
	/**
	 * Set by setters of system-data fields and by session renewal or IMEI reading; buildSysData
	 * rebuilds and re-saves sysDataJson only while this is true, then clears it.
	 */
	private boolean sysDataDirty = true;
	/**
	 * Once true, startReporting stops posting the config request; it is set only through
	 * markConfigSent.
	 */
	boolean configSent = false;
	/**
	 * Built on demand by buildUploadUrl; it stays empty while no host is stored, so later uploads
	 * try the build again.
	 */
	private String uploadUrl = "";
	private boolean autoReportEnabled = true;
	private String sysDataJson;
	/**
	 * Entries for the exit report's ext object; the sdk name is stored here, and clearPageState
	 * empties it at each stop.
	 */
	private Map exitExtras = new HashMap();
	private Map h5PageInfo = null;
	private boolean debugMode = false;

	private StatisticManager() {
		// Starting the activity clock here gives the half-interval check a baseline before any
		// event.
		lastActiveTime = System.currentTimeMillis();
	}

	public static StatisticManager getInstance() {
		// The first call creates the instance; later calls return the same object.
		if (instance == null) {
			instance = new StatisticManager();
		}
		return instance;
	}

	/**
	 * Static bridges give code in the same package a way to reach private members; each one
	 * forwards to the named instance method or field.
	 */
	static void triggerUpload(StatisticManager manager, int flushNow) {
		manager.uploadToServer(flushNow);
	}

	static void restartTimer(StatisticManager manager, long period) {
		manager.startTimer(period);
	}

	static void sendAppStart(StatisticManager manager, String sdkName, String startTime, Map extendInfo) {
		manager.reportAppStart(sdkName, startTime, extendInfo);
	}

	static boolean markConfigSent(StatisticManager manager) {
		manager.configSent = true;
		return true;
	}

	static void notifyStartListener(StatisticManager manager) {
		if (manager.startListener != null) {
			manager.startListener.onCallback();
		}
	}

	/**
	 * Elapsed milliseconds since lastActiveTime are compared with heartbeatIntervalSec halved by
	 * integer division, so a value of 120 gives 60.
	 */
	static boolean isHalfIntervalElapsed(StatisticManager manager) {
		return System.currentTimeMillis() - manager.lastActiveTime >= manager.heartbeatIntervalSec / 2L;
	}

	static boolean markStopped(StatisticManager manager) {
		// Clearing the flag lets the next onAppStart run again; the return value is always false.
		manager.appStarted = false;
		return false;
	}

	/** The server config is in: it is not asked for again. */
	final void onConfigLoaded() {
		// Marks config as sent so startReporting skips the request from now on.
		markConfigSent(this);
	}

	/** The logout upload has gone out: the waiting listener is told. */
	final void onUploadCompleted() {
		// Runs the start listener only if one has been set.
		notifyStartListener(this);
	}

	private void startTimer(long period) {
		// Cancelling first means only one timer runs at a time; without it a restart would leave
		// the old timer firing too.
		stopTimer();
		Logger.debug("start timer task");
		this.timer = new Timer();
		this.timerTask = new PeriodicTimerTask(this);
		// The first run comes after one full period, not at once: 120000 ms delays the first tick
		// by two minutes.
		this.timer.schedule(timerTask, period, period);
	}

	private void uploadToServer(int flushNow) {
		// The URL is built on first use and kept; it is rebuilt while it is still empty.
		if (TextUtils.isEmpty(this.uploadUrl))
			this.uploadUrl = buildUploadUrl();

		// System data is refreshed first, so the saved ott_sysData matches the current identity
		// fields before the upload starts.
		buildSysData();
		this.eventUploader.upload(this.uploadUrl, flushNow);
	}

	private void checkSessionTimeout() {
		// A gap of more than 30 seconds since the last stop starts a new session; a quick return
		// keeps the old sid and page count.
		if (System.currentTimeMillis() - lastStopTime > 30 * 1000) {
			renewSessionId();
		}
	}

	private String buildUploadUrl() {
		StringBuffer urlBuffer = new StringBuffer();
		String url = "";
		// Only the value 1 selects https; any other value gives http.
		if (this.useHttps == 1) {
			urlBuffer.append("https://");
		} else {
			urlBuffer.append("http://");
		}

		// An environment outside 0..2 leaves url empty, which makes the method return an empty
		// string.
		switch (this.serverEnv) {
		case 0:
			url = prefsCache.readValue("ott_sitUrl");
			break;
		case 1:
			url = prefsCache.readValue("ott_prdUrl");
			break;
		case 2:
			url = prefsCache.readValue("ott_preUrl");
		}

		if (TextUtils.isEmpty(url)) {
			return "";
		}
		urlBuffer.append(url);
		this.eventUploader.saveAppend("ott_upload_url", urlBuffer.toString());
		return urlBuffer.toString();
	}

	void clearPageState() {
		// Drops the page stack and navigation state at stop. appLaunchTime is cleared too, so the
		// exit report must be built before this runs.
		this.pageStack.clear();
		this.previousUrl = "";
		this.appLaunchTime = "";
		this.lastTimestamp = "";
		this.exitExtras.clear();
	}

	void startReporting() {
		// The config request is posted only until configSent is set; after that, starts skip it.
		if (!this.configSent) {
			String config = ConfigClient.getInstance(this.context).buildConfigRequest(this.useHttps, this.serverEnv,
			        this.appId);
			this.eventUploader.postConfig(config);
		}

		// Session renewal is checked before the timer starts, so the first heartbeat already
		// carries the right sid.
		checkSessionTimeout();
		startTimer(this.heartbeatIntervalSec * 1000L);
	}

	/**
	 * 重新生成sessionId，并清空当前点击信息和页面计数
	 */
	private void renewSessionId() {
		// Marking the data dirty makes the next buildSysData send the new sid; dropping the click
		// snapshot stops a new session from inheriting the old last click.
		this.sysDataDirty = true;
		this.sessionId = UniqueIdGenerator.generateId(this.deviceId);
		this.currentClickInfo = new HashMap();
		Logger.debug("setSessionID--called:" + this.sessionId);
		this.pageCount = 0;
	}

	private static String createUid() {
		String uid;
		// Builds "S" followed by thirteen digits, each the length of one Build field modulo 10; a
		// BRAND of "google" (6 letters) adds 6. API 21 and later read the first supported ABI;
		// older releases read CPU_ABI. The result is 14 characters and the same for a given build.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			uid = "S" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
					+ Build.SUPPORTED_ABIS[0].length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
					+ Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
					+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
					+ Build.TYPE.length() % 10 + Build.USER.length() % 10;
		} else {
			uid = "S" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
					+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
					+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
					+ Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
					+ Build.USER.length() % 10;
		}
		Logger.verbose("creatUID = " + uid);

		return uid;
	}

	private String getAppVersionName() {
		String versionName = "";
		try {
			// The PackageManager is cached after the first lookup.
			if (packageManager == null) {
				this.packageManager = this.context.getPackageManager();
			}
			PackageInfo info = packageManager
			        .getPackageInfo(this.context.getPackageName(), 0);
			// Any failure, such as a missing package, leaves the empty string.
			versionName = info.versionName;
		} catch (Exception e) {

		}

		return versionName;
	}

	private void buildSysData() {
		Logger.verbose("isUpdate = " + this.sysDataDirty);
		if (this.sysDataDirty) {
			// The flag is cleared before building, so a failure or an early return does not cause
			// a retry on every call.
			this.sysDataDirty = false;
			this.sysDataJson = "";
			JSONObject json = new JSONObject();
			try {
				// Without an app id no record is built and nothing is saved; only a setter that
				// marks the data dirty again, such as setAppId, causes another attempt.
				if (TextUtils.isEmpty(this.appId)) {
					this.sysDataJson = "";
					return;
				}
				json.put("i", this.appId);
				json.put("v", "2.1.9");

				if (!TextUtils.isEmpty(this.snId))
					json.put("snid", this.snId);
				if (!TextUtils.isEmpty(this.loginId))
					json.put("login_id", this.loginId);
				if (!TextUtils.isEmpty(this.ppId))
					json.put("ppid", this.ppId);
				if (!TextUtils.isEmpty(this.terminalType))
					json.put("ter", this.terminalType);
				if (!TextUtils.isEmpty(this.appChannel))
					json.put("apcn", this.appChannel);
				if (!TextUtils.isEmpty(this.srcName))
					json.put("srcn", this.srcName);
				// A custom version wins when set; otherwise the package versionName read in init
				// is used.
				json.put("apv", TextUtils.isEmpty(this.appVersionCustom) ? this.appVersionName
				        : this.appVersionCustom);

				// A custom device id wins when set; otherwise manufacturer plus model is used.
				json.put("di", TextUtils.isEmpty(this.deviceIdCustom) ? this.deviceModel : this.deviceIdCustom);

				if (!TextUtils.isEmpty(this.romCountry))
					json.put("romcn", this.romCountry);
				// The network type is read only at build time, so it changes only when the data is
				// rebuilt.
				String connectType = getNetworkType();
				Logger.verbose("connectType = " + connectType);

				json.put("nt", connectType);
				json.put("os", this.osVersion);
				if (!TextUtils.isEmpty(this.phoneCode))
					json.put("phn", this.phoneCode);

				// If no session exists yet, a sid is made here from the device ID.
				if (TextUtils.isEmpty(this.sessionId)) {
					this.sessionId = UniqueIdGenerator.generateId(this.deviceId);
				}
				json.put("sid", this.sessionId);
				if (!TextUtils.isEmpty(this.vipType))
					json.put("utp", this.vipType);
				// A value from setMacAddress wins; otherwise the derived device MAC is computed
				// and cached in macAddress.
				if (TextUtils.isEmpty(this.macAddress)) {
					this.macAddress = getDeviceMac();
				}
				json.put("mac", this.macAddress);

				// vid always holds the derived device MAC, even when mac holds a caller-set value.
				json.put("vid", getDeviceMac());

				json.put("ext", new JSONObject(buildSysExtras()));

				this.sysDataJson = json.toString();
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			Logger.verbose("SAData---sysdata:" + this.sysDataJson);
			// The record is handed to the dispatcher with saveAppend under the sysData key each
			// time it is rebuilt.
			this.eventUploader.saveAppend("ott_sysData", this.sysDataJson);
		}
	}

	private Map buildSysExtras() {
		Map extras = new HashMap();
		if (null != this.extraSysInfo) {
			extras.putAll(this.extraSysInfo);
		}
		// imei and androidId are turned into empty strings so that both keys are always present in
		// ext.
		if (TextUtils.isEmpty(this.imei)) {
			this.imei = "";
		}
		if (TextUtils.isEmpty(this.androidId)) {
			this.androidId = "";
		}
		extras.put("imei_id", this.imei);
		extras.put("Android_id", this.androidId);
		if (!TextUtils.isEmpty(this.ppUid)) {
			extras.put("ppuid", this.ppUid);
		}
		return extras;
	}

	private String readWireMac() {
		// A cached value in preferences skips the file read entirely.
		String mac = prefsCache.readValue("ott_wiremac");
		if (TextUtils.isEmpty(mac)) {
			FileInputStream input = null;
			BufferedReader reader = null;
			String fileMac = "";
			try {
				// Reads the first line of the eth0 sysfs address file, then strips spaces and
				// hyphens; colons stay.
				File file = new File("/sys/class/net/eth0/address");
				input = new FileInputStream(file);

				reader = new BufferedReader(new InputStreamReader(input, "utf-8"));

				fileMac = reader.readLine();
				fileMac = fileMac.replaceAll(" ", "").replaceAll("-", "");
			} catch (Exception e) {
				fileMac = "";
				try {
					if (input != null) {
						input.close();
					}
					if (reader != null) {
						reader.close();
					}

				} catch (IOException ignored) {
				}

			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (reader != null)
						reader.close();
				} catch (IOException ignored) {
				}
			}

			// Only a non-empty result is cached, so a missing interface is checked again on the
			// next call.
			if (!TextUtils.isEmpty(fileMac)) {
				prefsCache.saveValue("ott_wiremac", fileMac);
				mac = fileMac;
			} else {
				mac = "";
			}
			Logger.verbose("getWireMac tempMac = " + mac);
		}
		return mac;
	}

	private boolean isWifiEnabled2() {
		// Without a context it reports Wi-Fi as off.
		if (this.context == null) {
			return false;
		}
		WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	private static String readWifiMac() {
		String mac = "";
		try {
			// Scans all interfaces for one named wlan0, ignoring case; a later match overwrites an
			// earlier one, and any exception leaves the result empty.
			List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (Iterator iterator = interfaces.iterator(); iterator.hasNext();) {
				NetworkInterface networkInterface = (NetworkInterface) iterator.next();

				if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] address = networkInterface.getHardwareAddress();
				if (address != null) {
					StringBuilder builder = new StringBuilder();
					for (int j = 0; j < address.length; j++) {
						byte b = address[j];
						// Each byte becomes two uppercase hex digits and a colon; a byte of -1
						// prints as FF, and six bytes give 17 characters once the trailing colon
						// is removed.
						builder.append(String.format("%02X:", Byte.valueOf(b)));
					}
					if (builder.length() > 0) {
						builder.deleteCharAt(builder.length() - 1);
					}
					mac = builder.toString();
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		if (TextUtils.isEmpty(mac)) {
			mac = "";
		}

		Logger.verbose("-mac- getWifiMacValue() = " + mac);
		return mac;
	}

	@SuppressLint("MissingPermission")
	private String readImei(Context ctx) {
		String imeiValue = "";

		// The TelephonyManager is cached after the first lookup.
		if (this.telephonyManager == null) {
			this.telephonyManager = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE));
		}

		TelephonyManager telephony = this.telephonyManager;
		try {
			// API 23 and later check each SIM slot and keep the first non-empty ID; older releases
			// use the single-slot call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				for (int k = 0; k < telephony.getPhoneCount(); k++) {
					imeiValue = telephony.getDeviceId(k);
					if (!TextUtils.isEmpty(imeiValue)) {
						break;
					}
				}
			} else {
				imeiValue = telephony.getDeviceId();
			}

			// 检查IMEI 合法.
			if ((!TextUtils.isEmpty(imeiValue)) && (imeiValue.length() == 15)) {
				// Only 15-character values count, and the ten repeated-digit values are rejected.
				// The array is sorted ascending, which binarySearch needs.
				String[] arr = { "000000000000000", "111111111111111", "222222222222222", "333333333333333",
				        "444444444444444", "555555555555555", "666666666666666", "777777777777777", "888888888888888",
				        "999999999999999" };
				boolean fake = Arrays.binarySearch(arr, imeiValue) >= 0;
				if (fake) {
					imeiValue = "";
				}
			} else {
				imeiValue = "";
			}
			// Marks system data dirty so the next rebuild picks up the new imei_id.
			this.sysDataDirty = true;
		} catch (Exception e) {
			// The failure is logged and the value is returned as it stood.
			Logger.error(ctx, e.getMessage());
		}

		return imeiValue;
	}

	private Map buildPreviousPageInfo(Map extMap) {
		// A null or empty argument is replaced by a new map, so callers must use the returned map
		// rather than the one they passed in.
		if ((extMap == null) || (extMap.size() == 0)) {
			extMap = new HashMap();
		}

		// 生成pre信息
		if ((this.previousClickInfo != null) && (this.previousClickInfo.size() != 0)) {
			// The work is done on a copy, so the key removals below leave previousClickInfo
			// unchanged.
			Map previousClickInfo = new HashMap();
			previousClickInfo.putAll(this.previousClickInfo);
			StringBuffer tempBuf = new StringBuffer();
			tempBuf.append(this.appId);
			// safp joins appId with pageid, mdl and upi, using .null for any empty part: appId
			// "a", pageid "home", no mdl and upi "3" give "a.home.null.3".
			String[] arr = { "pageid", "mdl", "upi" };
			for (int i = 0; i < 3; i++) {
				String key = arr[i];
				if (TextUtils.isEmpty((String) previousClickInfo.get(key)))
					tempBuf.append(".null");
				else
					tempBuf.append("." + previousClickInfo.get(key));
			}
			extMap.put("safp", tempBuf.toString());
			// safc holds curl and ext, then every other click field once the ids, click time and
			// view type are removed.
			Map tempMap = new HashMap();
			if (previousClickInfo.containsKey("curl"))
				tempMap.put("curl", previousClickInfo.get("curl").toString());

			if (previousClickInfo.containsKey("ext")) {
				if (previousClickInfo.get("ext") != null)
					tempMap.put("ext", previousClickInfo.get("ext"));
				else {
					tempMap.put("ext", "");
				}
			}
			previousClickInfo.remove("ext");
			previousClickInfo.remove("curl");
			previousClickInfo.remove("pageid");
			previousClickInfo.remove("mdl");
			previousClickInfo.remove("upi");
			previousClickInfo.remove("ct");
			previousClickInfo.remove("viewtp");
			tempMap.putAll(previousClickInfo);
			extMap.put("safc", tempMap);
		} else {
			// Without a previous click both keys are still present, holding an empty string and an
			// empty JSON object.
			extMap.put("safp", "");
			extMap.put("safc", new JSONObject());
		}

		return extMap;
	}

	/**
	 * Removes null-valued entries in place and returns the same map; null or empty input gives a
	 * new empty map, so callers must use the return value.
	 */
	private static Map stripNullValues(Map map) {
		if ((map == null) || (map.size() == 0)) {
			map = new HashMap();
		} else {
			Iterator tempItr = map.entrySet().iterator();
			for (; tempItr.hasNext();) {
				Map.Entry entry = (Map.Entry) tempItr.next();
				if (entry.getValue() == null) {
					tempItr.remove();
				}
			}
		}
		return map;
	}

	/**
	 * Same behaviour as stripNullValues: null values are removed in place, and null or empty input
	 * gives a new map.
	 */
	private static Map stripNullEntries(Map map) {
		if ((map == null) || (map.size() == 0)) {
			map = new HashMap();
		} else {
			Iterator tempItr = map.entrySet().iterator();
			for (; tempItr.hasNext();) {
				Map.Entry entry = (Map.Entry) tempItr.next();
				if (entry.getValue() == null) {
					tempItr.remove();
				}
			}
		}
		return map;
	}

	/**
	 * Copies entries into a JSONObject with keys cast to String; a JSONException stops the copy,
	 * and the entries added so far are returned.
	 */
	private static String toJsonString(Map map) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
				json.put((String) entry.getKey(), entry.getValue());
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return json.toString();
	}

	private String getNetworkType() {
		// Starts at the no-network label, which is also what a permission error or any other
		// failure returns.
		String label = "无网络";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) this.context
			        .getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			// A connection that is still being set up counts as connected.
			if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting())) {
				int networkType = networkInfo.getType();
				switch (networkType) {
				// Type 1 is labelled WiFi and 9 Wired; type 0 is split by mobile subtype, and any
				// other type is unknown.
				case 1:
					label = "WiFi";
					break;
				case 9:
					label = "Wired";
					break;
				case 0:
					// Subtypes fall into 2G, 3G and 4G groups: subtype 13 gives 4G and 11 gives
					// 2G; unlisted subtypes give unknown.
					switch (networkInfo.getSubtype()) {
					case 1:
					case 2:
					case 4:
					case 7:
					case 11:
						label = "2G";
						break;
					case 3:
					case 5:
					case 6:
					case 8:
					case 9:
					case 10:
					case 12:
					case 14:
					case 15:
						label = "3G";
						break;
					case 13:
						label = "4G";
						break;
					default:
						label = "unknown";
					}
					break;
				default:
					label = "unknown";
				}
			} else {
				label = "无网络";
			}
		} catch (SecurityException e) {
			Logger.debug("权限错误，请添加权限android.permission.ACCESS_NETWORK_STATE");
		} catch (Exception e) {
			Logger.debug("获取网络状态发送异常");
		}
		return label;
	}

	// 原生页面信息
	private List pageStack = new ArrayList();
	/**
	 * pageStack above holds one record per native page entered until its pause removes it. This
	 * map holds the last click since the latest page entry; the next entry moves it to
	 * previousClickInfo, where it feeds safp and safc.
	 */
	private Map currentClickInfo = new HashMap();
	/**
	 * The click that led to the current page; play events and page entries embed it through
	 * buildPreviousPageInfo.
	 */
	private Map previousClickInfo = new HashMap();

	private void reportAppStart(String sdkName, String start_time, Map extendInfo) {
		// sdkName is added to a copy of extendInfo, so the caller's map is not changed. JSON
		// errors are ignored, and whatever was built is saved with saveCover under the start key.
		Logger.info("app start sdknm:" + sdkName);

		JSONObject json = new JSONObject();
		try {
			json.put("apst", start_time);
			if (!TextUtils.isEmpty(this.startType))
				json.put("apstp", this.startType);
			if (!TextUtils.isEmpty(this.controlMode))
				json.put("cm", this.controlMode);
			if (!TextUtils.isEmpty(this.cpuInfo))
				json.put("ac", this.cpuInfo);
			json.put("rl", this.screenResolution);
			Map tempMap = new HashMap();
			if (null != extendInfo) {
				tempMap.putAll(extendInfo);
			}
			if (!TextUtils.isEmpty(sdkName)) {
				tempMap.put("sdknm", sdkName);
			}
			json.put("ext", new JSONObject(tempMap));
		} catch (JSONException e) {
		}
		this.eventUploader.saveCover("ott_appStartTime", json.toString());
	}

	public final void reportAppExit(String sdknm, String startTime, String reason) {
		// apet is stamped now. The sdk name is written into exitExtras, which keeps it until
		// clearPageState empties the map.
		Logger.info("app exit sdknm:" + sdknm);

		JSONObject json = new JSONObject();
		try {
			json.put("apst", startTime);
			json.put("apet", TimeStamps.now());
			json.put("aprt", reason);
			json.put("rl", this.screenResolution);
			if (!TextUtils.isEmpty(this.cpuInfo))
				json.put("ac", this.cpuInfo);
			if (!TextUtils.isEmpty(this.startType))
				json.put("apstp", this.startType);
			if (!TextUtils.isEmpty(this.controlMode))
				json.put("cm", this.controlMode);
			if (!TextUtils.isEmpty(sdknm)) {
				this.exitExtras.put("sdknm", sdknm);
			}
			json.put("ext", new JSONObject(this.exitExtras));
		} catch (JSONException e) {
			Logger.verbose("launch end exception:" + e.toString());
		}
		this.eventUploader.saveCover("ott_appEndTime", json.toString());
	}

	private void reportPageLeave(Map page, Map extendInfo) {
		Logger.debug("Static---onPause---start--");
		Logger.debug(page.toString());
		// A pending H5 page record is written before this native leave record.
		flushH5PageInfo();
		String outTime = TimeStamps.now();
		Map pageInfo = new HashMap();
		int s = -1;
		// page must carry curl. Every stack entry with that curl is written as a leave record
		// merging the stored entry, the pause fields and ot, but only the last matching index is
		// removed: entries at 1 and 3 give two records and remove index 3.
		for (int i = 0; i < pageStack.size(); i++) {
			Map pageCopy = (Map) pageStack.get(i);
			if (page.get("curl").equals(pageCopy.get("curl"))) {
				pageInfo.putAll(pageCopy);
				pageInfo.putAll(page);
				pageInfo.put("ot", outTime);

				HashMap extMap = new HashMap();
				if ((extendInfo != null) && (extendInfo.size() > 0)) {
					extMap.putAll(extendInfo);
				}
				// The previous-click snapshot taken at entry is merged into ext and removed from
				// the record itself.
				Map pagePre = (Map) pageInfo.get("previousPageClickInfo");
				if ((pagePre != null) && (pagePre.size() > 0)) {
					extMap.putAll(pagePre);
				}
				pageInfo.remove("previousPageClickInfo");
				if (extMap.size() > 0) {
					pageInfo.put("ext", new JSONObject(extMap));
				}
				Logger.debug("ClickInfoUp--onPause\n原生页面 页面离开 带上访问下带信息：" + toJsonString(pageInfo));
				eventUploader.saveCover("ott_page", toJsonString(pageInfo));
				s = i;
			}
		}
		if (s >= 0) {
			pageStack.remove(s);
			Logger.debug("pageNumber--" + this.pageCount);
		}
		Logger.debug("Static---onPause---end--");
	}

	public final void setServerEnv(int serverUrl) {
		serverEnv = serverUrl;
	}

	public final void setHeartbeatInterval(long seconds) {
		// Values from 1 to 120 are kept; others fall back to 120: 30 stays 30, while 0 or 300
		// become 120.
		if ((seconds > 0L) && (seconds <= (2 * 60))) {
			heartbeatIntervalSec = seconds;
		} else {
			heartbeatIntervalSec = 120L;
		}
		// The follow-up task runs on the main thread, or is posted there when this is called from
		// elsewhere.
		runOnMainThread(new PeriodicTask(this));
	}

	public final void init(Context context) {
		this.context = context;
		prefsCache = PreferenceStore.getInstance(context);
		this.appStarted = false;
		// The dispatcher shares mainHandler, which already exists because field initializers run
		// at construction.
		this.eventUploader = new DataDispatcher(context, this.mainHandler);

		this.appVersionName = getAppVersionName();

		// A cached Wi-Fi MAC skips all of the lookups below.
		String test = prefsCache.readValue("ott_wifimac");
		Logger.verbose("getWifiMac -mac- cache = " + test);
		if (TextUtils.isEmpty(test)) {
			String tempMac = "";
			// Below API 23 the MAC comes from WifiManager, read only while Wi-Fi is on and then
			// uppercased.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wifiManager.getConnectionInfo();
				if (isWifiEnabled2()) {
					tempMac = wi.getMacAddress();
				}
				if (TextUtils.isEmpty(tempMac)) {
					tempMac = "";
				} else {
					tempMac = tempMac.toUpperCase();
				}
				Logger.verbose("-mac- getMacBeforeM() = " + tempMac);
			} else {
				// API 23 and later read the sysfs wlan0 file; keeping the first 17 characters
				// drops the trailing newline and leaves the colon form.
				tempMac = readFileAsString("/sys/class/net/wlan0/address");
				if ((!TextUtils.isEmpty(tempMac)) && (tempMac.length() >= 17)) {
					tempMac = tempMac.toUpperCase().substring(0, 17);
				}

				Logger.verbose("-mac- getMacAfterM() = " + tempMac);
			}

			// If both lookups fail, the interface scan is the last source.
			if (TextUtils.isEmpty(tempMac)) {
				tempMac = readWifiMac();
			}

			if (TextUtils.isEmpty(tempMac)) {
				tempMac = "";
			} else {
				// The value is cached only while Wi-Fi is enabled, so a value found with Wi-Fi off
				// is used now but looked up again at the next init.
				if (isWifiEnabled2())
					prefsCache.saveValue("ott_wifimac", tempMac);
			}
			Logger.verbose("getWifiMac -mac- tempMac = " + tempMac);
			test = tempMac;
		}
		this.wifiMac = test;

		this.wireMac = readWireMac();

		this.imei = readImei(this.context);

		String tmpAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

		tmpAndroidId = TextUtils.isEmpty(tmpAndroidId) ? "" : tmpAndroidId.toString();
		String[] blacklist = { "000000000000000", "0000000000000000", "111111111111111", "1111111111111111" };

		// The Android ID is kept only if it has at least 15 characters, contains no colon and is
		// not one of the four repeated-digit values.
		if ((TextUtils.isEmpty(tmpAndroidId)) || (tmpAndroidId.length() < 15) || (tmpAndroidId.contains(":"))
		        || (Arrays.asList(blacklist).contains(tmpAndroidId))) {
			tmpAndroidId = "";
		}
		this.androidId = tmpAndroidId;

		// Device ID order: a valid IMEI, then the Android ID, then the build-derived ID from
		// createUid; it seeds every session ID.
		String temp = "";
		if (!TextUtils.isEmpty(this.imei))
			temp = this.imei;
		else if (!TextUtils.isEmpty(this.androidId)) {
			temp = this.androidId;
		}

		if (TextUtils.isEmpty(temp)) {
			temp = createUid();
		}
		temp = TextUtils.isEmpty(temp) ? "" : temp.toString();
		Logger.debug("deviceID = " + temp);
		this.deviceId = temp;

		String version = Build.VERSION.RELEASE;
		version = TextUtils.isEmpty(version) ? "" : version.toString();
		this.osVersion = version;

		String model = Build.MODEL;
		String extraModel = Build.MANUFACTURER;
		model = TextUtils.isEmpty(model) ? "" : model;
		extraModel = TextUtils.isEmpty(extraModel) ? "" : extraModel;
		// Manufacturer comes before model: "M" and "X1" give "MX1".
		this.deviceModel = (extraModel + model);
		// 获取默认分辩率
		if (TextUtils.isEmpty(this.screenResolution)) {
			// The resolution is computed once, as width*height, for example "1920*1080", and kept
			// across later init calls.
			if (this.windowManager == null) {
				this.windowManager = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));
			}
			DisplayMetrics metrics = new DisplayMetrics();
			this.windowManager.getDefaultDisplay().getMetrics(metrics);

			this.screenResolution = (metrics.widthPixels + "*" + metrics.heightPixels);
			float density = metrics.density;
			Logger.verbose("screenWH = " + this.screenResolution + " density = " + density);
		}
	}

	/**
	 * 在主线程执行任务，当前不在主线程时post到主线程
	 * 
	 * @param task
	 */
	private void runOnMainThread(Runnable task) {
		// Tasks posted from another thread run later, so callers cannot assume the task has run
		// when this returns.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			task.run();
		} else {
			this.mainHandler.post(task);
		}
	}

	/**
	 * Bound to the main looper, so posted tasks and dispatcher callbacks run on the UI thread.
	 */
	private Handler mainHandler = new ReportHandler(this, Looper.getMainLooper());

	public final void setAutoReport(boolean enabled) {
		this.autoReportEnabled = enabled;
	}

	/**
	 * 按类型记录统计数据
	 * 
	 * @param type
	 *            数据类型，用于区分页面、点击、搜索、曝光、播放等数据
	 * @param sdkName
	 *            第三方应用标识，不使用此功能时可传null
	 * @param params
	 *            参数键值对，为null时不记录
	 * @param extendInfo
	 *            扩展信息，不使用此功能可传null
	 *
	 */
	public final void trackEvent(StatisticConstant.DataType type, String sdkName, Map params, Map extendInfo) {
		Logger.debug("setTypeParams type = " + type.name());
		// Null params drop the event. params is copied so the caller's map stays unchanged, but
		// extendInfo is changed in place when sdkName is given.
		if (params == null) {
			Logger.verbose("map数据为空，请检查传参！");
			return;
		}
		Map map = new HashMap();
		map.putAll(params);
		if (!TextUtils.isEmpty(sdkName)) {
			if (extendInfo == null)
				extendInfo = new HashMap();
			extendInfo.put("sdknm", sdkName);
		}

		switch (type) {
		case ONRESUME:
			map.put("viewtp", StatisticConstant.PLATFORM_NATIVE);
			Logger.debug("Static---onResume---start--");
			Logger.debug(map.toString());
			// previous is reset, then any click since the last entry becomes the previous click,
			// so safp and safc describe the click that led here.
			this.previousClickInfo = new HashMap();
			rotateClickInfo();
			flushH5PageInfo();
			String currentUrl = (String) map.get("curl");
			Logger.verbose(currentUrl + " - " + currentUrl.length());

			if (map.size() > 0) {
				// Entering the page already on top of the stack, or giving an empty curl, records
				// nothing and does not advance the page count.
				boolean same = true;
				String temp = (String) map.get("curl");
				if (!TextUtils.isEmpty(temp)) {
					if ((this.pageStack != null) && (this.pageStack.size() > 0)) {
						Map popPageInfo = (Map) this.pageStack.get(this.pageStack.size() - 1);
						String url = (String) popPageInfo.get("curl");
						if ((!TextUtils.isEmpty(url)) && (temp.equals(url)))
							same = true;
						else
							same = false;
					} else {
						same = false;
					}
				}

				if (same == true)
					break;
				if ((extendInfo != null) && (extendInfo.size() > 0)) {
					map.put("ext", new JSONObject(extendInfo));
				}
				map.put("it", TimeStamps.now());
				map.put("furl", this.previousUrl);
				// The count goes up before it is stamped, so the first page of a session sends sec
				// "1".
				this.pageCount += 1;
				map.put("sec", "" + this.pageCount);
				Map pageinfo = new HashMap();
				pageinfo.putAll(map);
				String accessing = prefsCache.readValue("accessing");
				Logger.info("Static---ACCESSING = " + accessing);
				// When the stored accessing value ends in 1, the entry is also saved at once under
				// its own key.
				if ((!TextUtils.isEmpty(accessing)) && (accessing.endsWith("1"))) {
					this.eventUploader.saveCover("ott_page_new", toJsonString(map));
				}
				// The previous-click snapshot is stored with the stack entry and only sent when
				// the page is left.
				pageinfo.put("previousPageClickInfo", buildPreviousPageInfo(null));
				Logger.debug("ClickInfoUp——onResume\n原生页面 页面进入 缓存下带信息："
				        + toJsonString((Map) pageinfo.get("previousPageClickInfo")));
				this.pageStack.add(pageinfo);
				this.previousUrl = temp;
			} else {
				Logger.verbose("-onResume- 数据有误");
			}

			Logger.debug("Static---onResume---end--");
			break;
		case ONPAUSE:
			map.put("viewtp", StatisticConstant.PLATFORM_NATIVE);
			reportPageLeave(map, extendInfo);
			break;
		case CUSTOMEEVENT:
			reportCustomEvent(map, extendInfo);
			break;
		case SERACH:
			Logger.debug("Static---setSearch---start--");
			if (map.size() > 0) {
				// Search records also carry the user mode when one is set.
				if (!TextUtils.isEmpty(this.userMode))
					map.put("um", this.userMode);
				if ((extendInfo != null) && (extendInfo.size() > 0)) {
					map.put("ext", new JSONObject(extendInfo));
				}
				map.put("ct", TimeStamps.now());
				map.put("sec", "" + this.pageCount);
				this.eventUploader.saveCover("ott_search", toJsonString(map));
			} else {
				Logger.verbose("-setSearch- 必传字段有误");
			}

			Logger.debug("Static---setSearch---end--");
			break;
		case CLICK:
			map.put("viewtp", StatisticConstant.PLATFORM_NATIVE);
			reportClick(map, extendInfo);
			break;
		case EXPOSURE:
			Logger.debug("Static---setExposure---start--");
			if (map.size() > 0) {
				if ((extendInfo != null) && (extendInfo.size() > 0)) {
					map.put("ext", new JSONObject(extendInfo));
				}
				map.put("ct", TimeStamps.now());
				map.put("sec", "" + this.pageCount);
				// Exposure records go through postAsync instead of saveCover.
				this.eventUploader.postAsync("ott_exposure", toJsonString(map));
			} else {
				Logger.verbose("-setExposure- 数据有误");
			}

			Logger.debug("Static---setExposure---end--");
			break;
		case PLAY:
			map.put("viewtp", StatisticConstant.PLATFORM_NATIVE);
			reportPlay(map, extendInfo);
			break;
		case PLAYONLINE:
			map.put("viewtp", StatisticConstant.PLATFORM_NATIVE);
			reportPlayOnline(map, extendInfo);
			break;
		}
	}

	public final void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public final String getDeviceMac() {
		// Order is wired MAC, then Wi-Fi MAC, then the build-derived ID; the result is never
		// empty, because that ID starts with S.
		Logger.verbose("wireMacValue = " + this.wireMac);
		Logger.verbose("wifiMacValue = " + this.wifiMac);
		String mac = "";
		if (!TextUtils.isEmpty(this.wireMac))
			mac = this.wireMac;
		else if (!TextUtils.isEmpty(this.wifiMac))
			mac = this.wifiMac;
		else {
			mac = createUid();
		}
		return mac;
	}

	public final void setExtraSysInfo(Map extraInfo) {
		Logger.info("extra sys ext>" + extraInfo);
		// Null is ignored; the map is kept by reference, so later changes by the caller show up at
		// the next rebuild.
		if (null != extraInfo) {
			this.sysDataDirty = true;
			this.extraSysInfo = extraInfo;
		}
	}

	public final void setSnAccount(String snid, String ppid, String loginid) {
		// The three account ids are sent as snid, ppid and login_id, each only when non-empty.
		this.sysDataDirty = true;
		this.snId = snid;
		this.ppId = ppid;
		this.loginId = loginid;
		Logger.debug("set sn id > ebuyId= " + snid + ",ppId=" + ppid + ",loginId" + loginid);
	}

	public final void setPpUid(String ppuid) {
		this.sysDataDirty = true;
		this.ppUid = ppuid;
	}

	public final void setAppId(String appId) {
		this.sysDataDirty = true;
		if (TextUtils.isEmpty(appId)) {
			appId = "";
		}
		this.appId = appId;
	}

	public final void setPhoneCode(String phoneCode) {
		if (TextUtils.isEmpty(phoneCode)) {
			phoneCode = "";
		}
		this.sysDataDirty = true;
		this.phoneCode = phoneCode;
		Logger.debug("setPhoneMember phoneCode = " + phoneCode);
	}

	public final void setControlMode(String controlMode, String userMode) {
		// Does not mark data dirty: these values go into start, exit, search and play records, not
		// into system data.
		if (TextUtils.isEmpty(controlMode)) {
			controlMode = "";
		}
		this.controlMode = controlMode;

		if (TextUtils.isEmpty(userMode)) {
			userMode = "";
		}

		this.userMode = userMode;
		Logger.debug("setPPTVMode() controlMode = " + controlMode + " userMode = " + userMode);
	}

	public final void setVipType(String vipType) {
		this.sysDataDirty = true;
		if (TextUtils.isEmpty(vipType)) {
			vipType = "";
		}
		this.vipType = vipType;
		Logger.debug("setViptype type = " + vipType);
	}

	public final void setCpuInfo(String cpuInfo) {
		// Sent as ac in the start and exit records only when non-empty.
		Logger.verbose("setCPUInfo() = " + cpuInfo);
		if (TextUtils.isEmpty(cpuInfo)) {
			cpuInfo = "";
		}
		this.cpuInfo = cpuInfo;

		Logger.debug("setCPUInfo info = " + cpuInfo);
	}

	public final void setTerminalType(String terminalType) {
		this.sysDataDirty = true;
		if (TextUtils.isEmpty(terminalType)) {
			terminalType = "";
		}
		this.terminalType = terminalType;
		Logger.debug("setTerminalType terminalType = " + terminalType);
	}

	public final void setMacAddress(String macAddress) {
		// Sent as mac from the next rebuild of system data onward.
		if (TextUtils.isEmpty(macAddress)) {
			macAddress = "";
		}

		this.macAddress = macAddress;
		Logger.verbose("setMacValue() = " + macAddress);
	}

	public final void setAppChannel(String channel) {
		this.sysDataDirty = true;
		if (TextUtils.isEmpty(channel)) {
			channel = "";
		}
		this.appChannel = channel;
	}

	public final void setStartType2(String type) {
		// Sent as apstp in the start and exit records.
		if (TextUtils.isEmpty(type)) {
			type = "";
		}
		this.startType = type;
		Logger.debug("setStartType() type = " + type);
	}

	public final void setUseHttps(int HTTPStype) {
		// Read only when the upload URL is built.
		this.useHttps = HTTPStype;
	}

	public final void uploadDeviceAsync(boolean isInitAPP, String source, String client, CallbackListener callback) {
		// The device task is built here and then run on the main thread.
		runOnMainThread(new LogoutTask(this, callback, isInitAPP, source, client));
	}

	public final void reportAppEventAsync(boolean isStart, String time, Map extend) {
		// The start or exit task is built here and then run on the main thread.
		runOnMainThread(new LaunchTask(this, isStart, time, extend));
	}

	public final void onAppStart() {
		// Only the first call after a stop takes effect.
		if (!this.appStarted) {
			this.appStarted = true;
			Logger.debug("app start");
			if (this.autoReportEnabled) {
				if (!TextUtils.isEmpty(this.appLaunchTime)) {
					Logger.verbose("don't logout app after: " + this.appLaunchTime);
				}
				// A new launch time replaces any earlier one.
				this.appLaunchTime = TimeStamps.now();
				reportAppStart("", this.appLaunchTime, null);
				Logger.debug("app launch time: " + this.appLaunchTime);
			}
			startReporting();
		}
	}

	public final void onAppStop() {
		// Order matters: the H5 record is flushed and the timer stopped first, the exit report
		// reads appLaunchTime before clearPageState erases it, and the forced upload with flag 2
		// comes last.
		if (this.appStarted) {
			this.appStarted = false;
			Logger.debug("app stop");
			flushH5PageInfo();
			stopTimer();
			// Recorded so the next start can apply the 30-second session rule.
			lastStopTime = System.currentTimeMillis();
			if (this.autoReportEnabled) {
				reportAppExit("", this.appLaunchTime, "");
			}
			clearPageState();
			uploadToServer(2);
		}
	}

	public final void stopTimer() {
		Logger.debug("cancel timer task");
		// The null checks let this be called repeatedly, including before any timer has started.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public final void reportClick(Map page, Map extendInfo) {
		Logger.debug("Static---setClick---start--");
		// page must not be null. Null values in ext are removed before the JSON is built; once
		// saved, the cleaned click becomes currentClickInfo, the source of the next page's
		// previous-click data.
		if (page.size() > 0) {
			if ((extendInfo != null) && (extendInfo.size() > 0)) {
				extendInfo = stripNullValues(extendInfo);
				page.put("ext", new JSONObject(extendInfo));
			}
			page.put("ct", TimeStamps.now());
			page.put("sec", "" + this.pageCount);

			Map clickInfo = stripNullEntries(page);
			this.eventUploader.saveCover("ott_click", toJsonString(clickInfo));
			this.currentClickInfo = new HashMap();
			if (clickInfo != null)
				this.currentClickInfo.putAll(clickInfo);
		} else {
			Logger.verbose("-setClick- 数据有误");
		}

		Logger.debug("Static---setClick---end--");
	}

	private void rotateClickInfo() {
		// Only a non-empty current click replaces previous; otherwise previous stays as it is.
		if ((this.currentClickInfo != null) && (this.currentClickInfo.size() > 0)) {
			this.previousClickInfo = new HashMap();
			this.previousClickInfo.putAll(this.currentClickInfo);
			this.currentClickInfo = new HashMap();
			Logger.debug("ClickInfoUp--saveH5PageInfo\n更新mPre缓存和mCurr缓存：mPre<———mCurr，clean mCurr");
		}
	}

	final void flushH5PageInfo() {
		// A pending H5 page gets ot stamped and is saved as a page record, then is set to null so
		// it is written only once.
		if (this.h5PageInfo != null) {
			Logger.debug("ClickInfoUp--saveH5PageInfo\nH5页面 页面离开 带上访问下带信息：" + toJsonString(this.h5PageInfo));
			Logger.info("pageinfo---saveH5PageInfo---start--");
			String outTime = TimeStamps.now();
			this.h5PageInfo.put("ot", outTime);
			this.eventUploader.saveCover("ott_page", toJsonString(new HashMap(this.h5PageInfo)));
			this.h5PageInfo = null;
			Logger.info("pageinfo---saveH5PageInfo---end--");
		}
	}

	private static String readFileAsString(String filePath) {
		// Returns the whole file text, including any trailing newline; on a read error it returns
		// whatever was read before the failure.
		StringBuffer fileData = new StringBuffer(1000);
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			char[] buf = new char[1024];
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
		Logger.verbose("-mac- loadFileAsString() = " + fileData.toString());
		return fileData.toString();
	}

	public final void reportPlay(Map page, Map extendInfo) {
		Logger.debug("Static---setPlay---start--");
		if (page.size() > 0) {
			// buildPreviousPageInfo always adds safp and safc, so play records always carry an ext
			// object.
			Map extMap = new HashMap();
			if ((extendInfo != null) && (extendInfo.size() > 0)) {
				extMap.putAll(extendInfo);
			}
			extMap = buildPreviousPageInfo(extMap);
			if ((extMap != null) && (extMap.size() > 0)) {
				page.put("ext", new JSONObject(extMap));
			}
			if (!TextUtils.isEmpty(this.userMode)) {
				page.put("um", this.userMode);
			}
			page.put("ct", TimeStamps.now());
			page.put("sec", "" + this.pageCount);
			this.eventUploader.saveCover("ott_play", toJsonString(page));
			Logger.debug("ClickInfoUp——onResume\n播放 下带信息：" + toJsonString(page));
		} else {
			Logger.verbose("-setPlay- 数据有误");
		}

		Logger.debug("Static---setPlay---end--");
	}

	public final void reportPlayOnline(Map page, Map extendInfo) {
		Logger.debug("Static---setPlayOnline---start--");
		if (page.size() > 0) {
			// Real-time play records are sent straight away through playOnline with the upload
			// URL, after system data is refreshed, rather than being saved for a later batch
			// upload.
			Map map = new HashMap();
			if ((extendInfo != null) && (extendInfo.size() > 0)) {
				map.putAll(extendInfo);
			}
			Map extMap = buildPreviousPageInfo(map);
			if ((extMap != null) && (extMap.size() > 0)) {
				page.put("ext", new JSONObject(extMap));
			}
			page.put("ct", TimeStamps.now());
			page.put("sec", "" + this.pageCount);

			if (TextUtils.isEmpty(this.uploadUrl)) {
				this.uploadUrl = buildUploadUrl();
			}

			buildSysData();
			this.eventUploader.playOnline(this.uploadUrl, toJsonString(page));
			Logger.debug("ClickInfoUp——onResume\n实时播放 下带信息：" + toJsonString(page));
		} else {
			Logger.verbose("-setPlayOnline- 数据有误");
		}

		Logger.debug("Static---setPlayOnline---end--");
	}

	public final void reportCustomEvent(Map page, Map extendInfo) {
		Logger.debug("Static---setCustomEvent---start--");
		// Custom events get only ext, ct and sec added before they are saved.
		if (page.size() > 0) {
			if ((extendInfo != null) && (extendInfo.size() > 0)) {
				page.put("ext", new JSONObject(extendInfo));
			}
			page.put("ct", TimeStamps.now());
			page.put("sec", "" + this.pageCount);
			this.eventUploader.saveCover("ott_customevent", toJsonString(page));
		} else {
			Logger.verbose("-setCustomEvent- 数据有误");
		}

		Logger.debug("Static---setCustomEvent---end--");
	}
}
