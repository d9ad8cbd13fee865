/*
 * Keeps three process-wide settings in static fields, each with a default and a static getter and
 * setter; a value set anywhere is seen by every later caller until set again, and nothing checks
 * it.
 */
package com.zalnera.android.data;

public class DataService {
	private static boolean needDefaultAd = true;
	private static String platform = "65536";
	private static String releaseChannel = "launcher";

	public static boolean getNeedDefaultAd() {
		return needDefaultAd;
	}

	public static String getPlatform() {
		return platform;
	}
	
	public static String getReleaseChannel() {
		return releaseChannel;
	}

	public static void setNeedDefaultAd(boolean needDefaultAd) {
		DataService.needDefaultAd = needDefaultAd;
	}

	public static void setPlatform(String platform) {
		DataService.platform = platform;
	}
	
	public static void setReleaseChannel(String releaseChannel) {
		DataService.releaseChannel = releaseChannel;
	}
}
