/*
 * The hosts are fixed text, except the CMS and config hosts, which switch to the internal ones
 * while setIsInternal(true) is in effect. The static Version, Channel, UserLevel and Virtual
 * fields hold the values addMissing supplies, so changing them affects every later request built
 * through addMissing. Callers fill a mutable list of key=value strings with addMissing and
 * replace, then pass it to createUri; the list is changed in place.
 */
package com.ixraren.epg.utils;

import java.util.List;

/**
 * Hosts of the EPG, CMS and other launcher services, and the query parameters every request
 * carries. Parameters are "key=value" strings; createUri joins them after the host and path.
 */
public class UriUtils {
	public static final String EpgHost = "http://epg.androidtv.cdn-partner.example/";
	public static final String PlayHost = "http://play.api.cdn-partner.example/";
	public static final String CDNHost = "http://play.cdn-partner.example/";
	public static final String MarketHost = "http://market.api.cdn-partner.example/";
	public static final String RecommendHost = "http://recommend.api.cdn-partner.example/";
	public static final String WayServerUrl = "http://way.api.cdn-partner.example/";
	public static final String VideoUpdateUrl = "http://videoupdate.api.cdn-partner.example/";
	public static final String UserGrowthUrl = "http://usergrowth.api.cdn-partner.example/";
	public static final String IosSynacastUrl = "http://ios.synacast.cdn-partner.example/";
	public static final String QR_LOGIN = "http://passport.cdn-partner.example/qrlogin";
	public static final String MengkanIp = "http://mengkan.api.cdn-partner.example/";
	/** Picture host; cover paths are appended. */
	public static final String Img24Url = "http://img24.cdn-partner.example/";
	private static final String CMS_HOST = "http://cms.api.cdn-partner.example/";
	private static final String CMS_HOST_INTERNAL = "http://cms.demo1.video-vendor.example/";
	private static final String CONFIG_HOST = "http://config.api.cdn-partner.example/";
	private static final String CONFIG_HOST_INTERNAL = "http://config.demo1.video-vendor.example/";
	private static final String CMS_TOKEN = "launcher";

	/**
	 * Defaults that are sent until the app assigns other values; all four are public and mutable.
	 */
	public static String Version = "4.0";
	public static String Channel = "0";
	public static String UserLevel = "0";
	public static String Virtual = "1";
	/** Play type sent to the play api; set from the request or the user's level. */
	public static String Play_Type;

	/** Internal (test) hosts instead of the public ones. */
	private static boolean isInternal;

	public static void setIsInternal(boolean internal) {
		isInternal = internal;
	}

	public static String getCmsHost() {
		return isInternal ? CMS_HOST_INTERNAL : CMS_HOST;
	}

	public static String getConfigHost() {
		return isInternal ? CONFIG_HOST_INTERNAL : CONFIG_HOST;
	}

	public static String getCmsToken() {
		return CMS_TOKEN;
	}

	/** host + path + "?" + the parameters joined with "&". */
	public static String createUri(String host, String path, List<String> params) {
		StringBuilder sb = new StringBuilder(host == null ? "" : host);
		// A null path appends the text "null".
		sb.append(path);
		if (params != null && !params.isEmpty()) {
			// A path that already has a query gets '&' instead of a second '?': host "h/", path
			// "a?x=1" and ["y=2","z=3"] give "h/a?x=1&y=2&z=3".
			sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				sb.append(params.get(i));
			}
		}
		return sb.toString();
	}

	private static int indexOfKey(List<String> params, String key) {
		String prefix = key + "=";
		for (int i = 0; i < params.size(); i++) {
			// Matching the key plus '=' stops "ver" from matching "version=4.0"; null entries are
			// skipped.
			if (params.get(i) != null && params.get(i).startsWith(prefix)) {
				return i;
			}
		}
		return -1;
	}

	/** Adds key=value unless the list already has the key. */
	public static void addMissing(List<String> params, String key, String value) {
		// A key that is already present keeps its old value, so values the caller set win over the
		// defaults; a null value becomes an empty one, as in "channel=".
		if (params != null && indexOfKey(params, key) < 0) {
			params.add(key + "=" + (value == null ? "" : value));
		}
	}

	/** Adds the parameters every request carries: version, channel, userLevel and virtual. */
	public static void addMissing(List<String> params) {
		addMissing(params, "version", Version);
		addMissing(params, "channel", Channel);
		addMissing(params, "userLevel", UserLevel);
		addMissing(params, "virtual", Virtual);
	}

	/** Sets key=value, replacing the key's earlier value. */
	public static void replace(List<String> params, String key, String value) {
		if (params == null) {
			return;
		}
		// Only the first entry with this key is overwritten; any later duplicates stay.
		int i = indexOfKey(params, key);
		String pair = key + "=" + (value == null ? "" : value);
		if (i < 0) {
			params.add(pair);
		} else {
			params.set(i, pair);
		}
	}
}
