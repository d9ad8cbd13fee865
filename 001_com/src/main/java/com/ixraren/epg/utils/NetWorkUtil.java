/*
 * Answers connectivity questions from the ConnectivityManager's active network. A null context, a
 * missing manager and no active network are all treated as no network. isConnected runs the same
 * check on AtvUtils.sContext. getMacAddress does not use its context and reads the interface files
 * instead.
 */
package com.ixraren.epg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Network state of the box.
 */
public class NetWorkUtil {
	/** Network types reported in play logs. */
	public static final int TYPE_NONE = -1;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_ETHERNET = 3;

	private static NetworkInfo activeNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** Whether the app's context (AtvUtils.sContext) has a connected network. */
	public static boolean isConnected() {
		return isNetworkAvailable(AtvUtils.sContext);
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Checks the type only, not isConnected, so a mobile network that is still connecting
		// counts.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static int getNetworkTypeForBip(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return TYPE_WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return TYPE_MOBILE;
			// Every connected type other than wifi and mobile is reported as TYPE_ETHERNET.
			default:
				return TYPE_ETHERNET;
		}
	}

	/** MAC address of the wired interface, else the wireless one; "" when unknown. */
	public static String getMacAddress(Context context) {
		// eth0 is tried first, so a box with both interfaces reports its wired address.
		for (String path : new String[]{"/sys/class/net/eth0/address", "/sys/class/net/wlan0/address"}) {
			BufferedReader reader = null;
			try {
				// A missing or unreadable file throws here and the loop moves on to the next path;
				// when both fail the result is "".
				reader = new BufferedReader(new FileReader(path));
				String mac = reader.readLine();
				if (mac != null && mac.trim().length() > 0) {
					return mac.trim();
				}
			} catch (Exception ignored) {
				// next interface
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
		return "";
	}
}
