package com.ixraren.tv.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tv.utils.model.RomType;

import java.util.UUID;

public class UtilsDevice extends AbsUtil {
	/** build */
	public static final String BUILDID_CVT = "PR_CVT";
	public static final String BUILDID_PPTV_55P = "PR_CVT_55P";
	public static final String BUILDID_PPBOX1 = "ppbox_r";
	public static final String BUILDID_PPBOX1S = "ppbox1s_r";
	public static final String BUILDID_PPBOXMINI = "ppboxmini_r";
	
	private static final String TAG_RANDOM_UUID = "tvutils_uuid_origin";
	private static final String TAG_IDENTIFICATION = "tvutils_identification_origin";
	
	/**
	 * Cached after the first lookup; Build.ID does not change while the process runs.
	 */
	private static RomType sRomType = RomType.RT_UNINIT;
	/**
	 * You need invoke this method before using UtilsDevice's APIs. Normally, it is invoked in init() of Utils manager.
	 * @param context Context of your application
	 */
	public static void init(Context context) {
		AbsUtil.init(context);
	}
	/**
	 * Got the SDK version(Integer format) 
	 * @return   int SDK version
	 */
	public static int getSDKVerInt() {
		return android.os.Build.VERSION.SDK_INT;
	}
	/**
	 * Got ROM type 
	 * @return  com.ixraren.tv.utils.model.RomType ROM type 
	 */
	public static RomType getRomType() {
		// The order matters: "PR_CVT_55P" also starts with "PR_CVT", so the 55P check has to come
		// first.
		if (sRomType == RomType.RT_UNINIT) {
			String text = android.os.Build.ID;
			if (text.startsWith(BUILDID_PPBOX1)) {
				sRomType = RomType.RT_PPBOX;
			} else if (text.startsWith(BUILDID_PPBOX1S)) {
				sRomType = RomType.RT_PPBOX_1S;
			} else if (text.startsWith(BUILDID_PPBOXMINI)) {
				sRomType = RomType.RT_PPBOX_MINI;
			} else if (text.startsWith(BUILDID_PPTV_55P)) {
				sRomType = RomType.RT_PPTV_55P;
			} else if (text.startsWith(BUILDID_CVT)) {
				sRomType = RomType.RT_TV_50U900;
			} else {
				sRomType = RomType.RT_UNKNOWN;
			}
		}
		return sRomType;
	}
	/**
	 * Was it of PPBox 
	 * @return  boolean True if it is of PPBox
	 */
	public static final boolean isPPBox() {
		RomType rt = getRomType();
		return  rt == RomType.RT_PPBOX ||
                rt == RomType.RT_PPBOX_1S ||
                rt == RomType.RT_PPBOX_MINI;
	}
	/**
	 * Was it of PPTV(Smart TV) 
	 * @return  boolean True if it is of PPTV
	 */
	public static final boolean isPPTV() {
		RomType rt = getRomType();
		return  rt == RomType.RT_TV_50U900  || 
                rt == RomType.RT_PPTV_55P;
	}
	/**
	 * Was it of CVT 
	 * @return  boolean True if it is of CVT
	 */
	public static boolean isCVT() {
		return  getRomType() == RomType.RT_TV_50U900 ;
	}
	/**
	 * Was the PPlauter version is 3.x 
	 * @return  boolean True if the version is 3.x
	 */
	public static boolean isPPLauncherV3() {
		// Returns false when the launcher is not installed, since the version then is "".
		return getPPLauncherVersion().startsWith("3.");
	}
	/**
	 * Got PPTV Launcher Version 
	 * @return String PPTV Launcher Version
	 */
	public static String getPPLauncherVersion() {
		String version = "";
		PackageInfo ppLauncher = UtilsPackage.getPackageInfo("com.ixraren.launcher");
		if (ppLauncher != null) {
			version = ppLauncher.versionName;
		}
		return version;
	}
	/**
	 * Show or Hide statusbar for PPTV Launcher 
	 * @param show true, show the statusbar / false, hide the statusbar 
	 */
	public static void requestLauncherStatusBar(boolean show) {
		// Only a 3.x launcher gets the broadcast; on other launchers the call does nothing.
		if(isPPLauncherV3()){
			Intent intent = new Intent("REQ_STATUS_BAR_FROM_TVPLAYER");
			intent.putExtra("TOGGLE", show);
			mCtx.sendBroadcast(intent);
		}
	}
	/**
	 * Was the SDcard exists 
	 * @return  boolean True if it is exists
	 */
	public static boolean isSDcardExists() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Got the Unique ID for Android device 
	 * @param defaultID  Default ID
	 * @return String An unique ID
	 */
	public static String getAndroidID(String defaultID) {
		String androidId = Settings.Secure.getString(mCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId)) {
			return androidId;
		}
		return defaultID;
	}
	/**
	 * Got the Unique ID for Android device. It is same as getAndroidID(defaultID = "") 
	 * @return String An unique ID
	 */
	public static String getAndroidID() {
		return getAndroidID("");
	}
	/**
	 * Got the Unique ID for Device 
	 * @param defaultID  Default ID
	 * @return String An unique ID
	 */
	public static String getDeviceID(String defaultID) {
		TelephonyManager manager = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = manager.getDeviceId();
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		return defaultID;
	}
	/**
	 * Got the Unique ID for Device. It is same as getDeviceID(defaultID = "")
	 * @return  an unique ID
	 */
	public static String getDeviceID() {
		return getDeviceID("");
	}
	/**
	 * Was the ADB debug feature is enabled
	 * @param context Context
	 * @return boolean
	 */
	public static boolean isAdbEnabled(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
	}
	/**
	 * Was the feature which allowed unknown source's installation is enabled
	 * @param context Context
	 * @return boolean
	 */
	public static boolean isAllowedUnknownSource(Context context){
		// Reads a Global key through Settings.Secure; the default of 0 counts as disallowed.
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 1;
	}
	/**
	 * Generate a Random UUID.
	 */
	private static void generateRandomUUID() {
		ContentResolver contentResolver = mCtx.getContentResolver();
		String uuid = UUID.randomUUID().toString();
		// Writes only when no value is stored, so an existing UUID is never replaced.
		if (Settings.System.getString(contentResolver, TAG_RANDOM_UUID) == null) {
			Settings.System.putString(contentResolver, TAG_RANDOM_UUID, uuid);
		}
	}
	/**
	 * Got a Random UUID. 
	 * @return String an unique ID
	 */
	public static String getRandomUUID() {
		ContentResolver contentResolver = mCtx.getContentResolver();
		String uuid = Settings.System.getString(contentResolver, TAG_RANDOM_UUID);
		// Created lazily and persisted in system settings, so later calls return the same value.
		if (TextUtils.isEmpty(uuid)) {
			generateRandomUUID();
			uuid = Settings.System.getString(contentResolver, TAG_RANDOM_UUID);
		}
		return uuid;
	}
	/**
	 * Generate identification.
	 */
	private static void generateIdentification() {
		// Makes sure a random UUID exists as a fallback source before the identification is built.
		generateRandomUUID();
		ContentResolver contentResolver = mCtx.getContentResolver();
		if (Settings.System.getString(contentResolver, TAG_IDENTIFICATION) == null) {
			String deviceId = getDeviceID();
			String androidId = getAndroidID();
			String deviceSerial = getDeviceSerial();
			String macAddress = UtilsNetwork.getMacAddress();
			// Concatenates the available IDs; if every part is empty, the stored random UUID is
			// hashed instead. The MD5 of that result is what gets stored.
			String uuidStr = deviceId + androidId + deviceSerial + macAddress;
			if (TextUtils.isEmpty(uuidStr)) {
				uuidStr = getRandomUUID();
			}
			Settings.System.putString(contentResolver, TAG_IDENTIFICATION, UtilsMD5.encodeMD5(uuidStr));
		}
	}
	/**
	 * Got a identification. 
	 * @return String an unique Identification
	 */
	public static final String getIdentification() {
		// Generated once and kept in system settings, so the result stays stable across calls.
		ContentResolver contentResolver = mCtx.getContentResolver();
		String value = Settings.System.getString(contentResolver, TAG_IDENTIFICATION);
		if (TextUtils.isEmpty(value)) {
			generateIdentification();
			value = Settings.System.getString(contentResolver, TAG_IDENTIFICATION);
		}
		return value;
	}
	/**
	 * Got the serial number 
	 * @return String serial number
	 */
	private static final String getDeviceSerial() {
		return android.os.Build.SERIAL;
	}
	/**
	 * Got the device name of PPTV 
	 * @param defaultName  Default name
	 * @return String Device name of PPTV
	 */
	public static String getPPDeviceName(String defaultName) {
		// Any failure, such as a missing provider, falls back to defaultName.
		try {
			Cursor cursor = mCtx.getContentResolver().query(Uri.parse("content://com.ixraren.setting/machine"), null, null,
					null, null);
			if (cursor != null) {
				defaultName = cursor.getExtras().getString("machinename", defaultName);
				cursor.close();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return defaultName;
	}
}
