/*
 * Derives device identifiers and caches them in static fields. generateUUID joins ANDROID_ID, a
 * hardware serial and the Wi-Fi MAC, treating null parts as empty, and returns the lowercase hex
 * SHA-1 of that text, or null if hashing throws. getDeviceid and getUserId compute their value
 * once, so later calls ignore their Context, and no locking guards that first computation. Serial
 * lookups read system properties by reflection and yield an empty string or null on failure.
 */
package com.ixraren.medialib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class SystemInfoUtil {

	/**
	 * These caches are filled lazily, and null means not yet computed.
	 */
	private static String deviceid = null;
	private static String userId = null;
	private static String serial;
	public static int SWTYPE_SAFE = 0;
	public static int SWTYPE_PRISION = 1;
	/**
	 * Nothing in this class assigns swtype, so getSwtype returns SWTYPE_SAFE unless code elsewhere
	 * changes it.
	 */
	private static int swtype = SWTYPE_SAFE;
	
	@SuppressLint("NewApi")
	public static final String generateUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		String serial;
		// Build.SERIAL is read from GINGERBREAD on; older releases fall back to the reflective
		// getDeviceSerial.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			serial = android.os.Build.SERIAL;
			if (serial == null) {
				serial = "";
			}
		} else {
			serial = getDeviceSerial();
		}
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String mac = "";
		if (wifiInfo != null) {
			mac = wifiInfo.getMacAddress();
			if (mac == null)
				mac = "";
		}
		// If ANDROID_ID is "a1", the serial is empty and there is no Wi-Fi info, the hashed text
		// is just "a1".
		String information = androidId + serial + mac;
		String deviceIdVal = null;
		try {
			deviceIdVal = getSHA1String(information);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return deviceIdVal;
	}

	private static final String getDeviceSerial() {		
		String serial = "";
		try {
			Class<?> c = Class.forName("android.os.Build");
			Method get = c.getDeclaredMethod("getString", Class.forName("java.lang.String"));
			if (get.isAccessible() == false) {
				get.setAccessible(true);
			}
			serial = (String) get.invoke(new Build(), "ro.serialno");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return serial;
	}

	public static String getDeviceid(Context context) {
		if(deviceid==null){
			// The cached id is the hash plus "|" plus NetworkUtils' MAC; a null hash makes it
			// begin with "null|".
			deviceid = generateUUID(context) + "|" + NetworkUtils.getMacAddress(context);
		}
		return deviceid;
	}

	private static final String getSHA1String(String information) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// The bytes are hashed as UTF-8 and each byte is printed as %02x, so the 20-byte digest
		// always becomes 40 lowercase hex characters; a byte of -1 prints as "ff".
		byte[] ungerprintByte = md.digest(information.getBytes("utf-8"));
		Formatter fmt = new Formatter();
		try {
			for (byte b : ungerprintByte) {
				fmt.format("%02x", b);
			}
			return fmt.toString();
		} finally {
			fmt.close();
		}
	}

	
	public static String getSerial() {
		if (serial == null) {
			// Only a non-null result stays cached, so a failed lookup returns null and is tried
			// again on the next call.
			serial = getSystemPropty("ro.serialno");
		}
		return serial;
	}

	public static int getSwtype() {
		return swtype;
	}

	// reads a system property through the hidden SystemProperties class
	public static String getSystemPropty(String key) {
		String s = null;
		try {
			Class<?> c = null;
			Method get = null;
			if (c == null) {
				c = Class.forName("android.os.SystemProperties");
				get = c.getDeclaredMethod("get", String.class);
			}
			// SystemProperties.get is static, so the receiver argument is ignored; any exception
			// is printed and null is returned.
			s = (String) get.invoke(c, key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}

	public static String getUserId(Context context) {
		if(userId == null){
			// Unlike getDeviceid, this caches the bare hash with no MAC suffix.
			userId = generateUUID(context);
		}
		return userId;
	}
}
