/*
 * Holds the shared state and entry points of the way statistics cycle. doWayStart launches a
 * WayThread that posts the stored counters and fetches server settings. While the session runs,
 * followSeriesOnce counts in memory. doWayEnd then writes that count and the time elapsed since
 * the last get into WayPreference, and drops the login listener. WayThread reads the URL and
 * field-name constants.
 */
package com.ixraren.epg.way;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.epg.sp.UserInfoFactory;
import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.UriUtils;

public class WayHepler {
	
	public static final String DATA = "data";
	public static final String INDEX = "index";
	public static final String DSTR = "dstr";
	public static final String USTR = "ustr";
	public static final String TIME = "time";
	public static final String MD5 = "md5";
	
	private static final String CHARSET = "UTF-8";
	private static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";
	private static final String SERVER_URL = UriUtils.WayServerUrl;
	
	static final String URL_GET = SERVER_URL + "get/atv";
	static final String URL_POST = SERVER_URL + "post/atv";

	static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	// get请求打点
	static long getReqTime = System.currentTimeMillis();
	// 记录连续选剧次数
	private static int followSeriesTime = 0;
	
	/**
	 * Runs at session end. The values written here are read by the next WayThread.doPost, so they
	 * are only sent after a later doWayStart.
	 */
	public static void doWayEnd(Context context){
		// 记录打点误差数
		recordTimeOffset(context);
		// 记录连续选剧次数
		recordFollowSeries(context);
		// 取消拨测登录观察者
		unObserveUserAccountInfo(context);
	}

	public static void doWayStart(Context context){
		LogUtils.i("", "jordan-->doWayGet");
		// 启动后台线程
		new WayThread(context).start();
	}
	
	public static void followSeriesOnce() {
		followSeriesTime++;
	}

	private static void recordFollowSeries(Context context) {
		if (followSeriesTime > 0) {
			SharedPreferences.Editor editor = WayPreference.getEditor(context);
			SharedPreferences sp = WayPreference.getPreference(context);
			// The key is the current user name plus the seeknum suffix, which is the key
			// getAllUserData reads. getCurUserName also records that user in the user list, so the
			// count gets posted.
			String key = WayPreference.getCurUserName(context) + 
					WayThread.SEEK_NUM;
			// Adds to any stored count: 4 stored plus 3 this session gives 7.
			editor.putInt(key, sp.getInt(key, 0) + followSeriesTime);
			editor.commit();
		}
		followSeriesTime = 0;
	}

	private static void recordTimeOffset(Context context) {
		if (getReqTime > 0) {
			// Milliseconds since the last get reply arrived, or since class load if none did.
			// doPost adds this to the cached server time.
			long timeOffset = System.currentTimeMillis() - getReqTime;
			SharedPreferences.Editor editor = WayPreference.getEditor(context);
			editor.putLong(WayPreference.TIME_OFFSET, timeOffset);
			editor.commit();
		}
	}

	private static void unObserveUserAccountInfo(Context context) {
		if (preferenceListener != null)
			new UserInfoFactory(context).getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		preferenceListener = null;
	}
}
