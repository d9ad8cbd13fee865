/*
 * Builds a signed URL for fetching channel configuration. It collects the channel code, app
 * version, a device string and a channel id read from another package's preferences, hashes them
 * with one salt from pwdList, and fills GRAY_URL_PARAMS. sContext must be set before
 * generateGrayUrl runs; while it is null, the lookup throws inside the try and oschannel becomes
 * "".
 */
package com.ixraren.epg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class GrayVerificateUtils {
	public static Context sContext = null;
	public static final String[] pwdList = { "SALT_PLACEHOLDER_0", "SALT_PLACEHOLDER_1", "SALT_PLACEHOLDER_2", "SALT_PLACEHOLDER_3" };
	/**
	 * The base URL goes directly before "channelconfig", so it must end with its own separator.
	 * None of the values are URL-encoded.
	 */
	public static String GRAY_URL_PARAMS = "%schannelconfig?platform=%s&channel=%s&sv=%s&batch=%s&devicetype=%s&oschannel=%s&ptno=%d&encrypt=%s";
	public static String params = null;

	public static String getLauncherChannel(Context context) {
		String strChannel = "";
		try {
			final String LAUNCHER_CHANNEL = "channel_id";
			String LAUNCHER_CONFIG_NAME = "launcher_config";
			String LAUNCHER_PACK_NAME = "com.ixraren.launcher";
			Context mContext = context.createPackageContext(LAUNCHER_PACK_NAME, Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences sharedPreferences = mContext.getSharedPreferences(LAUNCHER_CONFIG_NAME,
					Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE + Context.MODE_PRIVATE);
			strChannel = sharedPreferences.getString(LAUNCHER_CHANNEL, "");
		} catch (Exception e) {
			strChannel = "";
		}
		return strChannel;
	}

	public static String generateGrayUrl(String baseUrl, String platform) {
		if (baseUrl == null || platform == null) {
			return null;
		}
		if (baseUrl.equals("") || platform.equals("")) {
			return null;
		}
		String channel = AtvUtils.getChannelCode();
		String version = AtvUtils.getAppVersionName();
		String deviceType = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE;
		String oschannel = getLauncherChannel(sContext);
		// ptno is sent along so the server knows which salt signed the request
		int ptno = (int) (Math.random() * (pwdList.length - 1));
		int index = ptno;
		// The hashed text is channel, "$$", deviceType, oschannel and the salt, joined with
		// nothing in between; version and platform are sent but not hashed.
		StringBuffer buffer = new StringBuffer();
		buffer.append(channel + "$$");
		buffer.append(deviceType);
		buffer.append(oschannel);
		buffer.append(pwdList[index]);
		String encrypt = MD5Utils.MD5_32(buffer.toString());
		// batch is left empty
		String grayUrl = String.format(GRAY_URL_PARAMS, baseUrl, platform, channel, version, "", deviceType, oschannel, ptno, encrypt);
		return grayUrl;
	}

}
