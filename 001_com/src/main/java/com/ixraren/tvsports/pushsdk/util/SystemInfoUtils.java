/*
 * Reads device facts for the push SDK: rom type from the build id, channel, resolution, display
 * mode, serial, MAC address, launcher version and a hashed device id. Most values come from system
 * properties, read through reflection on android.os.SystemProperties, or from sysfs files. Most
 * failures return a fallback such as "", -1 or a default value instead of throwing. getRomType
 * caches its result in a static field, and the resolution, display-mode and channel methods branch
 * on it.
 */
package com.ixraren.tvsports.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;

/**
 * 获取设备的各种参数
 */
public class SystemInfoUtils {

	/** 日志标记 */
	private static final String TAG = "PPTVTM";
	/** m3box型号 */
	public static final int ROM_TYPE_M3 = 1;
	/** m8box型号 */
	public static final int ROM_TYPE_M8 = 3;
	/** mini型号 */
	public static final int ROM_TYPE_MINI = 4;
	/** mxbox型号 */
	public static final int ROM_TYPE_MX = 2;
	/** 桌面应用的包名 */
	public static final String LAUNCHER_PKG = "com.ixraren.launcher";
	/** 输出模式 */
	private static final String STR_OUTPUT_VAR = "ubootenv.var.outputmode";
	// 获取CPUID的路径
	private final static String UID_PATH = "/sys/class/efuse/userdata";

	// HDMI 分辨率
	private static final String HDMI_VIDEO_RESOLUTION = "hdmi_video_resolution";
	// HDMI 缩放比例
	private static final String HDMI_DISP_AREA_RATE = "hdmi_disp_area_rate";
	// 监听字符串homekey
	public static final String HOME_KEY_FILTER = "com.amlogic.dvbplayer.homekey";

	/**
	 * Index i maps to the value i + 1 returned by getSystemResolution.
	 */
	private static final String[] SYSTEM_RESOLUTION_ENTRY = new String[] { "720p50hz", "720p60hz",
			"1080p50hz", "1080p60hz" };

	// 机型缓存，默认为0（未识别）
	private static int romType = 0;
	/**
	 * Fallback for the M8 settings read. It is the value at POSITIONS[0], so a missing setting
	 * maps to position 0.
	 */
	private static int DEFAULT = 100;
	// HDMI 分辨率设置值与序号的对应表
	private static final int[] POSITIONS = new int[] { 100, 3, 2, 12, 11 };

	private static final String CHANNEL_PATH="ro.product.channel";
	
	/**
	 * Matched with == against width / height in getDisplayMode, which works only when the division
	 * gives exactly the same double. For example, 1024.0 / 768 equals 4.0 / 3.0.
	 */
	private static final double TYPE_ONE = 4.0 / 3.0;

	private static final double TYPE_TWO = 16.0 / 9.0;

	private static final String WIDTH = "const.window.w";

	private static final String HEIGHT = "const.window.h";
	/** 默认设置名称 */
	private static final String DEFAULT_NAME = "1";

	/**
	 * Returns the first line of the file, or "" on any IOException such as a missing path. An
	 * empty file gives null from readLine.
	 */
	private static String getResult(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path), 12);
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException localIOException) {
		}
		return "";
	}

	/**
	 * 获取设备CPUID
	 */
	public static String getDeviceId() {
		return getResult(UID_PATH);
	}

	/**
	 * 获取设备的类型
	 */
	public static String getDeviceName() {
		return DEFAULT_NAME;
	}

	/**
	 * 对应当前Arrays位置
	 */
	private static int getPosition(int value) {
		// Linear search that returns the index of the first match, or -1. For example, 12 gives 3,
		// 100 gives 0 and 7 gives -1.
		int position = -1;
		for (int i = 0; i < POSITIONS.length; i++) {
			if (POSITIONS[i] == value) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * 获取当前系统设定分辨率选择
	 * 
	 * @return 1：720p50hz 2：720p60hz 3：1080p50hz 4：1080p60hz -1 为未知
	 */
	public static int getSystemResolution(Context context) {
		int curResolution = -1;
		int romtype = getRomType();
		if (romtype == ROM_TYPE_M3 || romtype == ROM_TYPE_MX) {
			// The output mode property is matched without regard to case. For example, "1080P60HZ"
			// matches index 3 and returns 4. An unknown mode stays at -1.
			String oStr = getSystemPropty(STR_OUTPUT_VAR);
			Log.v(TAG, "--------------");
			Log.v(TAG, "curResolution: " + oStr);
			for (int i = 0; i < SYSTEM_RESOLUTION_ENTRY.length; i++) {
				if (SYSTEM_RESOLUTION_ENTRY[i].equalsIgnoreCase(oStr)) {
					curResolution = i + 1;
					break;
				}
			}
			return curResolution;
		}else if (romtype == ROM_TYPE_M8) {
			int videoResolution = Settings.System.getInt(context.getContentResolver(), HDMI_VIDEO_RESOLUTION,
					DEFAULT);
			// On M8 the result is a POSITIONS index from 0 to 4, not the 1 to 4 scale used in the
			// branch above.
			curResolution = getPosition(videoResolution);
			return curResolution;
		}
		return curResolution;
	}

	// 获取显示模式
	public static int getDisplayMode() {
		// Defaults to 3, which is kept for other rom types and for ratios other than 4:3 and 16:9.
		int displayMode = 3;
		int romType = getRomType();
		if (romType == ROM_TYPE_M3 || romType == ROM_TYPE_MX) {
			// Both sizes default to 1, so missing properties give a ratio of 1.0 and mode 3. 1920
			// by 1080 divides to exactly 16.0 / 9.0 and gives mode 2.
			int height = getSystemProptyGetInt(HEIGHT, 1);
			int weigh = getSystemProptyGetInt(WIDTH, 1);
			double curtype = (double) weigh / height;
			if (curtype == TYPE_ONE) {
				displayMode = 1;
			} else if (curtype == TYPE_TWO) {
				displayMode = 2;
			}
		}
		return displayMode;
	}  


	/**
	 * 生成机器的唯一标识符
	 */
	public static final String generateUUID(Context context) {
		// A null ANDROID_ID becomes "", so the concatenation below never contains "null" from this
		// part.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		String serial;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			serial = Build.SERIAL;
			serial = (serial == null) ? "" : serial;
		} else {
			serial = getDeviceSerial();
		}
		String macAddress = getMacAddress(context);

		String uuid = null;

		try {
			// Hashes the three parts joined together, so the same inputs always give the same
			// 40-character id. The method returns null only if SHA-1 or UTF-8 is unavailable.
			uuid = getMD5String(androidId + serial + macAddress);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return uuid;
	}

	/**
	 * 获取设备序列号
	 */
	public static final String getDeviceSerial() {
		return getSystemPropty("ro.serialno");
	}

	/**
	 * 生成SHA-1摘要的十六进制字符串
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private static final String getMD5String(String uuid) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] value = md.digest(uuid.getBytes("utf-8"));

		Formatter formatter = new Formatter();
		try {
			for (byte b : value) {
				// Each byte becomes two lowercase hex digits, with negative bytes shown as their
				// unsigned value (-1 gives "ff"). A 20-byte SHA-1 digest therefore gives 40
				// characters.
				formatter.format("%02x", b);
			}

			String uid = formatter.toString();
			return uid;
		} finally {
			formatter.close();
		}
	}

	/**
	 * 获取Mac地址
	 */
	public static String getMacAddress(Context context) {
		// Starts at the placeholder 02:00:00:00:00:00, so the first check always passes. Each
		// source is tried in turn until one gives a non-empty address other than the placeholder:
		// the eth0 file, the wlan0 file, WifiManager, then the wlan0 network interface.
		String macAddr = "02:00:00:00:00:00";
		String way = "default";
		Log.i("macdbg", "getMacAddress: ");
		if (TextUtils.isEmpty(macAddr) || macAddr.equals("02:00:00:00:00:00")) {
			macAddr = getMacAddrInFile("/sys/class/net/eth0/address");
		}
		if (TextUtils.isEmpty(macAddr) || macAddr.equals("02:00:00:00:00:00")) {
			macAddr = getMacAddrInFile("/sys/class/net/wlan0/address");
		}
		if (TextUtils.isEmpty(macAddr) || macAddr.equals("02:00:00:00:00:00")) {
			macAddr = getWifiMacAddress(context);
			way = "getWifiMacAddress";
		}
		if (TextUtils.isEmpty(macAddr) || macAddr.equals("02:00:00:00:00:00")) {
			macAddr = getMacAddressByNetworkInterface();
			way = "getMacAddressByNetworkInterface";
		}

		// The way is logged only when the WifiManager or NetworkInterface stage was reached.
		if (!"default".equals(way)) {
			Log.i(SystemInfoUtils.class.getSimpleName(), "getMacAddress way:" + way);
		}
		return macAddr;
	}

	private static String getMacAddressByNetworkInterface() {
		try {
			List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nis) {
				if (ni.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = ni.getHardwareAddress();
					if (macBytes != null && macBytes.length > 0) {
						StringBuilder res1 = new StringBuilder();
						for (byte b : macBytes) {
							// Each byte is written as two hex digits followed by a colon, and the
							// trailing colon is then removed. Six bytes give 17 characters, for
							// example 0a:1b:2c:3d:4e:5f.
							res1.append(String.format("%02x:", b));
						}
						return res1.deleteCharAt(res1.length() - 1).toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the placeholder when no wlan0 interface with a hardware address exists, so this
		// last stage never returns null.
		return "02:00:00:00:00:00";
	}

	private static String getMacAddrInFile(String filepath) {
		File f = new File(filepath);
		FileInputStream fis = null;
		BufferedReader rd = null;
		try {
			fis = new FileInputStream(f);
			rd = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			String macAddr = rd.readLine().replaceAll(" ", "");
			// Spaces, dashes and colons are removed first, so an address made only of zeros counts
			// as absent and null is returned. A missing file or unreadable line also returns null
			// through the catch.
			if (macAddr.replaceAll("-", "").replaceAll(":", "").matches("0*")) {
				return null;
			}
			return macAddr;
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
					rd.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String getWifiMacAddress(Context context) {
		String macAddress = "";
		WifiManager wifimgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		Log.d(TAG, "getWifiMacAddress >> 111 wifimgr state=" + wifimgr.getWifiState());
		// If Wi-Fi is off, this turns it on before reading the connection info and leaves it on
		// afterwards.
		if (!wifimgr.isWifiEnabled()) {
			wifimgr.setWifiEnabled(true);
			Log.d(TAG, "getWifiMacAddress >> 222 wifimgr state=" + wifimgr.getWifiState());
		}

		try {
			WifiInfo info = wifimgr.getConnectionInfo();
			Log.d(TAG, "getWifiMacAddress >> 333 " + info.getMacAddress());
			macAddress = info.getMacAddress();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return macAddress;
	}

	// 初始化包信息
	private static PackageInfo initPackInfo(Context context) {
		PackageInfo packInfo = null;
		PackageManager packageManager = context.getPackageManager();
		if (packageManager != null) {
			try {
				// Reads the launcher package named by LAUNCHER_PKG, not the calling app. If it is
				// not installed, null is returned, and the two version getters give null and -1.
				packInfo = packageManager.getPackageInfo(LAUNCHER_PKG, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return packInfo;
	}

	/**
	 * 获取桌面应用的版本名称
	 */
	public static String getAppVersionName(Context context) {
		String versionName = null;
		PackageInfo packInfo = initPackInfo(context);
		if (packInfo != null) {
			versionName = packInfo.versionName;
		}
		return versionName;
	}

	/**
	 * 获取桌面应用的版本号
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = -1;
		PackageInfo packInfo = initPackInfo(context);
		if (packInfo != null) {
			versionCode = packInfo.versionCode;
		}
		return versionCode;
	}

	/**
	 * Return AML config information
	 * 
	 * @param prop
	 *            Node query
	 * @return return the property values
	 */
	public static String getSystemPropty(String prop) {
		boolean flag = false;
		Class<?> cls = null;
		Method method = null;
		String ret = "";
		try {
			if (!flag) {
				// The flag is always false, so the class and method are looked up through
				// reflection on every call. SystemProperties.get is static, so the receiver passed
				// to invoke is ignored.
				cls = Class.forName("android.os.SystemProperties");
				method = cls.getDeclaredMethod("get", new Class<?>[] { String.class });
			}
			Object invoke = method.invoke(cls, prop);
			ret = (String) invoke;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Return AML config information
	 * 
	 * @param prop
	 *            Node query
	 * @param defaultValue
	 *            default value
	 * @return return the property values
	 */
	public static String getSystemPropty(String prop, String defaultValue) {
		// Both a null result and "" fall back to defaultValue.
		String ret = getSystemPropty(prop);
		if (TextUtils.isEmpty(ret)) {
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * Return AML config information
	 * 
	 * @param prop
	 *            Node query
	 * @param args
	 *            default value
	 * @return return the property values
	 */
	public static int getSystemProptyGetInt(String prop, int args) {
		boolean flag = false;
		Class<?> cls = null;
		Method method = null;
		int ret = args;
		try {
			if (!flag) {
				cls = Class.forName("android.os.SystemProperties");
				method = cls.getDeclaredMethod("getInt", new Class<?>[] { String.class, int.class });
			}
			// Calls SystemProperties.getInt, which applies args as its own default. If reflection
			// fails, ret keeps args.
			Object invoke = method.invoke(cls, prop, args);
			ret = (Integer) invoke;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * get rom type 0:default rom type 1:m3 2:mx 3:m8 4:mini
	 */
	public static int getRomType() {
		// Only a recognized type above 0 is cached. An unknown build id leaves romType at 0 and is
		// parsed again on each call.
		if (romType > 0) {
			return romType;
		}
		String build_id = getSystemPropty("ro.build.id");
		if (build_id == null) {
			build_id = "";
		}
		// The checks go in this order, and each prefix ends in "_r", so "ppbox_r" does not match
		// "ppbox1s_r..." ids.
		if (build_id.startsWith("ppbox_r")) {
			romType = ROM_TYPE_M3;
		} else if (build_id.startsWith("ppbox1s_r")) {
			romType = ROM_TYPE_MX;
		} else if (build_id.startsWith("ppbox2s_r")) {
			romType = ROM_TYPE_M8;
		} else if (build_id.startsWith("ppboxmini_r")) {
			romType = ROM_TYPE_MINI;
		}
		return romType;
	}

	public static String getRomChannel() {
		String str = getSystemPropty(CHANNEL_PATH);
		// With no channel property set, the channel comes from the rom type. The final else covers
		// both M3 and an unrecognized type 0.
		if (str == null || TextUtils.isEmpty(str)) {
			int type =getRomType();
			if(type==ROM_TYPE_MX){
				str = "ppbox_2001";
			}else if(type ==ROM_TYPE_M8){
				str = "ppbox_3001";
			}else if(type==ROM_TYPE_MINI){
				str = "4001";
			}else{//m3
				str ="ppbox_1001";
			}
		}
		return str;
	}
}
