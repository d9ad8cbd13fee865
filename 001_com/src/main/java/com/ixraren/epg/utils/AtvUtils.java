/*
 * Static helpers over app-wide state. Most go through sContext and fall back to "", 0 or false
 * while it is unset, so the app must assign sContext before their values mean anything. Version
 * data come from AppUtils, the mac address from NetWorkUtil, the ppi from WayPreference under its
 * GET_PREFIX key, and the restricted-mode flag from a private preference file. The metro helpers
 * need no context and always return a colour string.
 */
package com.ixraren.epg.utils;

import android.content.Context;

import com.ixraren.epg.way.WayPreference;

import java.util.UUID;

/**
 * App-wide facts of the launcher: its context (set at start), the device id, app version, channel
 * code and the ppi the Way service gave this box.
 */
public class AtvUtils {
	/** Application context; set by the app at start. */
	public static Context sContext;
	/** Device id (IMEI or serial) sent with play requests; set by the app when known. */
	public static String mDeviceID = "";

	private static final String PRISON_PREFERENCE = "atv_config";
	private static final String PRISON_KEY = "prison_status";
	private static final String[] METRO_COLORS = {"#FF2B6CB0", "#FF2F855A", "#FFB7791F", "#FF9B2C2C", "#FF6B46C1"};

	public static String generateUUID() {
		// A random UUID as 32 hex digits, with the dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getAppVersionName() {
		return sContext == null ? "" : AppUtils.getAppVersionName(sContext);
	}

	public static int getAppVersionCode() {
		return sContext == null ? 0 : AppUtils.getAppVersionCode(sContext);
	}

	public static String getLocalMacAddress() {
		// No sContext check is needed: NetWorkUtil.getMacAddress reads system files and never uses
		// the context.
		return NetWorkUtil.getMacAddress(sContext);
	}

	/** Channel code of this build (AppUtils.sChannel), "" when unknown. */
	public static String getChannelCode() {
		return AppUtils.sChannel == null ? "" : AppUtils.sChannel;
	}

	/** The ppi the Way service gave this box, "" before it answered. */
	public static String getPpi() {
		if (sContext == null) {
			return "";
		}
		return WayPreference.getPreference(sContext).getString(WayPreference.GET_PREFIX + "ppi", "");
	}

	/** Whether the launcher runs in the restricted ("safe") content mode. */
	public static boolean getPrisonStatus() {
		return sContext != null
				&& sContext.getSharedPreferences(PRISON_PREFERENCE, Context.MODE_PRIVATE).getBoolean(PRISON_KEY, false);
	}

	/** Background of a metro tile: its own colour text, else a colour picked by the layout type. */
	public static String getMetroItemBackground(String color, int layoutType) {
		if (color != null && color.length() > 0) {
			return color;
		}
		return getMetroItemBackground(0, layoutType);
	}

	/**
	 * Background of a metro tile as "#AARRGGBB": its own colour, else (colour 0) a colour picked by
	 * the tile's layout type.
	 */
	public static String getMetroItemBackground(int color, int layoutType) {
		if (color != 0) {
			// Prints all 32 bits with alpha: 0xFF112233 gives "#FF112233", and a negative int
			// prints as its unsigned hex.
			return String.format("#%08X", color);
		}
		// Math.abs keeps a negative layout type in range: -7 % 5 would be -2, while 7 % 5 gives
		// index 2.
		return METRO_COLORS[Math.abs(layoutType) % METRO_COLORS.length];
	}
}
