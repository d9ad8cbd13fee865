/*
 * Collects the parameters that statistics log uploads report: device id, terminal type code, ROM
 * and app versions, user state, and an end-of-session flag kept in SharedPreferences. Most getters
 * compute a value once from system properties or helper utilities and cache it in a static field,
 * while the user-related getters query again on every call. The terminal code from getTerminalName
 * feeds the isXxx checks, and isNewRomStandard in turn picks the format that getRomVersion builds.
 * saveEndFlag, getEndFlag and setAppExitType share one preference file, so a run can tell how the
 * previous run ended.
 */
package com.ixraren.epg.model.bip.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.epg.passport.UserInfo;
import com.ixraren.epg.sp.UserInfoFactory;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.CommonUtils;
import com.ixraren.epg.utils.NetWorkUtil;
import com.ixraren.epg.way.WayPreference;

/**
 * 日志统计上传参数配置
 */
public class LogConfig {
	// 常量配置
	public static final boolean DEBUG = true;

	public static final String HOME_KEY_FILTER = "com.amlogic.dvbplayer.homekey";

	// 终端类型（统计用）
	public static final String TERMINAL_NAME_PPBOXMINI = "1"; // PPboxMini
	/**
	 * Terminal codes are the strings that the isXxx checks compare with the cached getTerminalName
	 * result; TERMINAL_NAME_DEFAULT covers unrecognized builds and a build id that cannot be
	 * parsed.
	 */
	public static final String TERMINAL_NAME_PPBOX1S = "2"; // PPbox1S
	public static final String TERMINAL_NAME_SMARTTV = "3"; // SmartTV
	public static final String TERMINAL_NAME_DEFAULT = "4";
	public static final String TERMINAL_NAME_50P = "5";
	public static final String TERMINAL_NAME_PPBOX_4K = "6";
	public static final String TERMINAL_NAME_55P = "7";
	public static final String TERMINAL_NAME_UNDERWRITING = "8";
	public static final String TERMINAL_NAME_55T = "9";
	public static final String TERMINAL_NAME_43P = "10";
	public static final String TERMINAL_NAME_55P_PRO = "11";
	public static final String TERMINAL_NAME_32C2 = "12";
    public static final String TERMINAL_NAME_40C2 = "13";
    public static final String TERMINAL_NAME_50C2 = "14";
    public static final String TERMINAL_NAME_49P2 = "15";
    public static final String TERMINAL_NAME_65POLED = "16";
    public static final String TERMINAL_NAME_43P_PRO = "17";


	// 应用渠道号
	public static final String APK_NAME_LAUNCHER = "1"; // Launcher
	public static final String APK_NAME_HILAUNCHER = "8"; // HiLauncher
	public static final String APK_NAME_CABBAGE = "10"; // Cabbage
	public static final String APK_NAME_MCAN = "9"; // mcan

	public static final int DEFAULT_DAC_INTERFACE = 1;

	// Launcher生命周期
	public static final String LAUNCHER_STARTTYPE_ACTIVE = "0";//主动启动
	public static final String LAUNCHER_STARTTYPE_NOTIFY = "1";//通知启动
	// Launcher的包名
	public static final String LAUNCHER_PKG = "com.ixraren.launcher";

	/**
	 * Has to be assigned before saveAppUTime is called, because that method opens preferences
	 * through this field instead of taking a Context argument.
	 */
	public static Context sContext;

	public static boolean isGeting = false;
	public static boolean isGeted = false;
	//开始日志
	public static boolean isUploadStartLog = false;//当前是否要上传
	public static boolean isUploadingStartLog = false;//正在上传中
	//结束日志
	public static boolean isUploadEndLog = false;//当前是否要上传
	public static boolean isUploadingEndLog = false;//正在上传中

	public static boolean isNetConnecting = false;//网络是否正常连接

	/**
	 * Cached values: null means not computed yet. The matching getter fills each one on first use,
	 * and later calls return the cached copy.
	 */
	private static String deviceid = null;
	private static String terminalName = null;
	private static String romVersion = null;
	private static String launcherVersion = null;
	private static String romChannel = null;
	private static String launcherChannel = null;
	/**
	 * These three are overwritten on every call of their getters rather than cached.
	 */
	private static String passportid;
	private static int userkind;
	private static int usermode = -1;
	private static String serial;
	public static int SWTYPE_SAFE = 0;
	public static int SWTYPE_PRISION = 1;
	private static int swtype = SWTYPE_SAFE;
	private static int launcherstarttime = 0;
	public static long sLauncherlastTime = 0;

	private static int launcherstatus = 0;

	public static String getApkName() {
		return mApkName;
	}

	private static String mApkName = APK_NAME_LAUNCHER; // 默认为Launcher

	public static void setApkName(String apkName) {
		mApkName = apkName;
	}

	/**
	 * Built once from AtvUtils.generateUUID() and the MAC address joined by '|'; only the Context
	 * passed on the first call is ever used.
	 */
	public static String getDeviceid(Context c) {
		if (deviceid == null) {
			deviceid = AtvUtils.generateUUID() + "|"
					+ NetWorkUtil.getMacAddress(c);
		}
		return deviceid;
	}

	public static String getTerminalName() {
		if (terminalName == null) {
			// Reads the Android build id. A null property leaves terminalName null, so the next
			// call tries again.
			String model = CommonUtils.getSystemPropty("ro.build.id");
			if (model != null) {
				try{
					// Keeps the text before the first '_'. With no '_', indexOf returns -1,
					// substring throws, and the catch below falls back to TERMINAL_NAME_DEFAULT.
					terminalName = model.substring(0, model.indexOf('_'));
					if (terminalName != null) {
						// The first three checks test that lowercase prefix, and the rest test the
						// whole upper-cased build id. Order matters: the 55PPRO and 43PPRO
						// patterns are tested before the 55P and 43P patterns they contain, and
						// the CVT_55P pattern before the bare CVT one. Otherwise a 55P Pro build
						// would get code 7 instead of 11.
						if (terminalName.contains("ppbox1s")) {
							terminalName = TERMINAL_NAME_PPBOX1S;
						} else if (terminalName.contains("ppboxmini")) {
							terminalName = TERMINAL_NAME_PPBOXMINI;
						} else if (terminalName.contains("smarttv")) {
							terminalName = TERMINAL_NAME_SMARTTV;
						}else if (model.toUpperCase().contains("PPTV_55PPRO")) {
							terminalName = TERMINAL_NAME_55P_PRO;
						}else if (model.toUpperCase().contains("PR_CVT_55P") || model.toUpperCase().contains("PPTV_55P")) {
							terminalName = TERMINAL_NAME_55P;
						}else if (model.toUpperCase().contains("PPTV_43PPRO")) {
							terminalName = TERMINAL_NAME_43P_PRO;
						}else if (model.toUpperCase().contains("PPTV_43P")) {
							terminalName = TERMINAL_NAME_43P;
						}else if (model.toUpperCase().contains("PR_CVT") || model.toUpperCase().contains("PPTV_50P")) {
							terminalName = TERMINAL_NAME_50P;
						} else if (model.toUpperCase().contains("PPTV_55T")) {
							terminalName = TERMINAL_NAME_55T;
						} else if (model.toUpperCase().contains("PPBOX_4K")) {
							terminalName = TERMINAL_NAME_PPBOX_4K;
						} else if (model.toUpperCase().contains("PPTV_CVTE32C2")) {
							terminalName = TERMINAL_NAME_32C2;
						}else if (model.toUpperCase().contains("PPTV_CVTE40C2")) {
							terminalName = TERMINAL_NAME_40C2;
						}else if (model.toUpperCase().contains("PPTV_50C2")) {
							terminalName = TERMINAL_NAME_50C2;
						}else if (model.toUpperCase().contains("PPTV_49P2")) {
							terminalName = TERMINAL_NAME_49P2;
						}else {
							terminalName = TERMINAL_NAME_DEFAULT;
						}
					}
				}catch (Exception e){
					terminalName = TERMINAL_NAME_DEFAULT;
				}

			}
		}
		return terminalName;
	}

	/**
	 * Cached only once SystemInfoUtils returns non-null; a null result is fetched again on the
	 * next call.
	 */
	public static String getRomChannel(){
		if(romChannel ==null)
		{
			romChannel = SystemInfoUtils.getRomChannel();
		}

		return romChannel;
	}

	/**
	 * Each isXxx check compares the cached terminal code, so whichever runs first may trigger the
	 * build-id parse.
	 */
	public static boolean is50P(){
		return TERMINAL_NAME_50P.equals(getTerminalName());
	}

	public static boolean is55P(){
		return TERMINAL_NAME_55P.equals(getTerminalName());
	}

    public static boolean is55T(){
        return TERMINAL_NAME_55T.equals(getTerminalName());
    }

	public static boolean is43P(){
		return TERMINAL_NAME_43P.equals(getTerminalName());
	}

	public static boolean is55PPro(){
		return TERMINAL_NAME_55P_PRO.equals(getTerminalName());
	}

	public static boolean is4K(){
		return TERMINAL_NAME_PPBOX_4K.equals(getTerminalName());
	}

	public static boolean is43PPro(){
		return TERMINAL_NAME_43P_PRO.equals(getTerminalName());
	}

	public static boolean is32C2(){
		return TERMINAL_NAME_32C2.equals(getTerminalName());
	}

	public static boolean is40C2(){
		return TERMINAL_NAME_40C2.equals(getTerminalName());
	}

	public static boolean is50C2(){
		return TERMINAL_NAME_50C2.equals(getTerminalName());
	}

	public static boolean is49P2(){
		return TERMINAL_NAME_49P2.equals(getTerminalName());
	}

	public static boolean is1S(){
		return TERMINAL_NAME_PPBOX1S.equals(getTerminalName());
	}

	public static boolean isMini(){
		return TERMINAL_NAME_PPBOXMINI.equals(getTerminalName());
	}

	/**
	 * Selects the longer composite format in getRomVersion. Any code not listed here, such as 55T,
	 * 43P, 55P Pro, 50C2, 1S, Mini or the default, uses the plain build id.
	 */
	public static boolean isNewRomStandard() {
		return is50P() || is55P() || is4K() || is32C2()
				|| is40C2() || is43PPro()
				|| is49P2();
	}

	/**
	 * 新ROM标准的机型拼接为：
	 * ro.build.id + _V固件版本 + _P应用版本 + _渠道 + _市场 + _B编译日期 + _编译类型；
	 * 其他机型直接使用 ro.build.id
	 * @return ROM版本
	 */
	public static String getRomVersion() {
		// Computed once. A terminal name set later through setTerminalName does not change a
		// version that is already cached.
		if (romVersion == null) {
			if (isNewRomStandard()) {
				String buildId = CommonUtils.getSystemPropty("ro.build.id");
				String productVersion = "_V" + CommonUtils.getSystemPropty("ro.product.version", "0.0.0");
				String appVersionName = "_P" + AtvUtils.getAppVersionName();
				// This local shadows the static field of the same name; getRomChannel() still
				// fills the cached field.
				String romChannel = "_" + getRomChannel();
				String marker = "_" + CommonUtils.getSystemPropty("ro.product.market", "CN").toUpperCase();
				String buildDate = "_B" + SystemInfoUtils.getBuildDate();
				String buildType = "_" + CommonUtils.getSystemPropty("ro.build.type").toUpperCase();

				// For example, build id X, product version 1.2.3, app version 4.5, channel C, no
				// market property, build date D and build type user give
				// X_V1.2.3_P4.5_C_CN_BD_USER.
				romVersion = buildId + productVersion + appVersionName + romChannel + marker + buildDate + buildType;
			} else {
				romVersion = CommonUtils.getSystemPropty("ro.build.id");

			}
		}
		return romVersion;
	}
	public static int getSwtype() {
		// Recomputed on each call: a true status yields SWTYPE_SAFE (0) and false yields
		// SWTYPE_PRISION (1).
		if(AtvUtils.getPrisonStatus()){
			swtype = SWTYPE_SAFE;
		}else{
			swtype = SWTYPE_PRISION;
		}
		return swtype;
	}
	public static int getUsermode(Context c) {

		// Not cached: the user type is read again from WayPreference on every call.
		usermode = WayPreference.getUserType(c);
		return usermode;
	}
	public static int getUserkind(Context c) {
		UserInfo login = new UserInfoFactory(c).getLoginedUserInfo();
		// 0 when nobody is logged in, 1 for a logged-in user without a valid VIP, 2 for a
		// logged-in user with a valid VIP.
		userkind = login != null ? (login.isVipValid ? 2 : 1) : 0;
		return userkind;
	}

	public static String getPassportid(Context c) {
		UserInfo login = new UserInfoFactory(c).getLoginedUserInfo();
		// null when nobody is logged in; otherwise the logged-in user's username.
		passportid = login != null ?  login.username :null;
		return passportid;
	}

	public static int getLauncherstarttime() {
		return launcherstarttime;
	}

	public static void setLauncherstarttime(int launcherstarttime) {
		LogConfig.launcherstarttime = launcherstarttime;
	}

	public static int getLauncherstatus() {
		return launcherstatus;
	}

	/**
	 * 获取应用版本
	 * @return 格式 版本名.版本号
	 * 版本为app版本，不是系统版本
	 */
	public static String getLauncherVersion() {
		if (launcherVersion == null) {
			// For example, version name 3.1 and version code 31 give 3.1.31.
			launcherVersion = AtvUtils.getAppVersionName() + "." + AtvUtils.getAppVersionCode();
		}
		return launcherVersion;
	}

	public static String getLauncherChannel() {
		return launcherChannel;
	}

	public static void setLauncherChannel(String channel) {
		LogConfig.launcherChannel = channel;
	}

	public static void setTerminalName(String terminalName) {
		// Overrides the detected code. null or empty input is ignored, which keeps any cached
		// value.
		if (terminalName != null && !terminalName.equals("")) {
			LogConfig.terminalName = terminalName;
		}
	}

	public static String getSerial() {

		if (serial == null) {
			serial = CommonUtils.getSystemPropty("ro.serialno");
		}
		return serial;
	}

	public static boolean getEndFlag(Context c){
		SharedPreferences sp = c.getSharedPreferences(PREFERENCE_END_FILENAME, Context.MODE_PRIVATE);
		// True unless the stored flag is END_LOG_FLAG_UNSEND (1). A missing entry reads as
		// END_LOG_FLAG_NULL (0) and counts as sent, so a first launch reports a safe exit.
		return sp.getInt(END_FLAG, END_LOG_FLAG_NULL) != END_LOG_FLAG_UNSEND;
	}

	public static String END_TYPE_SAFE = "0";
	public static String END_TYPE_EXCEPTION = "1";

	private static String mAppExitType = END_TYPE_SAFE;
	public static void setAppExitType(Context context){
		// Reads the flag left by the last saveEndFlag. It has to run before saveEndFlag(c, false)
		// marks the current run; after that call the same run would always get END_TYPE_EXCEPTION.
		if(!getEndFlag(context))
			mAppExitType =END_TYPE_EXCEPTION;
		else
			mAppExitType = END_TYPE_SAFE;
	}
	public static String getAppExitType(){
		return mAppExitType;
	}

	public static void saveEndFlag(Context c,boolean bIsAppEnd){
		SharedPreferences sp = c.getSharedPreferences(PREFERENCE_END_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// true stores END_LOG_FLAG_SENDED (2) and false stores END_LOG_FLAG_UNSEND (1); commit()
		// writes synchronously before returning.
		if(bIsAppEnd){
			editor.putInt(END_FLAG, END_LOG_FLAG_SENDED);
		} else{
			editor.putInt(END_FLAG, END_LOG_FLAG_UNSEND);
		}
		editor.commit();
	}

	public static long getAppUseTime(Context c){
		SharedPreferences sp = c.getSharedPreferences(PREFERENCE_END_FILENAME, Context.MODE_PRIVATE);
		// 0 when no use time has been saved yet.
		return sp.getLong(APP_USE_TIME, 0L);
	}

	public static void saveAppUTime(long uTime){
		SharedPreferences sp = sContext.getSharedPreferences(PREFERENCE_END_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(APP_USE_TIME, uTime);
		editor.commit();
	}

	/**
	 * One preference file shared by the end flag and the use time, under the keys END_FLAG and
	 * APP_USE_TIME.
	 */
	private static final String PREFERENCE_END_FILENAME = "preference_end_flag";

	private static final String END_FLAG = "mcan_end_safe_flag";
	private static final String APP_USE_TIME = "mcan_use_time";
	//结束日志状态标记 默认为已发送
	private static final int END_LOG_FLAG_NULL = 0;
	//以发送
	private static final int END_LOG_FLAG_SENDED = 2;
	//未发送
	private static final int END_LOG_FLAG_UNSEND = 1;

}
