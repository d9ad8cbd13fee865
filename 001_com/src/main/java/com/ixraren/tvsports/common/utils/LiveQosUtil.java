/*
 * Checks that play info holds the fields a live quality report needs, and turns the device MAC
 * address into an id string.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixraren.ottplayer.data.bean.PlayinfoBean;

public class LiveQosUtil {

	/**
	 * Returns true when something is missing, and false when id, vvid, a non-empty urls and the
	 * entry at ft are all present. It logs which check stopped it. The checks run in order, so
	 * each field is read only after the earlier ones passed.
	 */
	public static boolean checkParamsEmpty(PlayinfoBean playinfoBean, int ft) {
		boolean reportInfoNull = false;
		if (playinfoBean == null){
			LogUtils.d("live_qos -> checkParamsEmpty : playinfoBean is null");
		}else if (playinfoBean.playInfo == null){
			LogUtils.d("live_qos -> checkParamsEmpty : playinfoBean.playInfo is null");
		}else if (TextUtils.isEmpty(playinfoBean.playInfo.id)
				|| TextUtils.isEmpty(playinfoBean.playInfo.vvid)
				|| playinfoBean.playInfo.urls == null
				|| playinfoBean.playInfo.urls.size() <= 0){
			LogUtils.d("live_qos -> checkParamsEmpty : playinfoBean.playInfo's params is null");
		}else if (playinfoBean.playInfo.urls.get(ft) == null){
			LogUtils.d("live_qos -> checkParamsEmpty : playinfoBean.playInfo.urls.get(ft) is null");
		}else {
			LogUtils.d("live_qos -> onPlayInfoChange: ONSTATUS:buff--rid:"
					+playinfoBean.playInfo.urls.get(ft).rid+","+"ft:"+ft+","+"vvid:"+playinfoBean.playInfo.vvid+",cid:"+playinfoBean.playInfo.id );
			reportInfoNull = true;
		}
		return !reportInfoNull;
	}

	@Nullable
	public static String getMacId(Context ctx) {
		// ex: 00:00:00:00:00:00
		String macAddress = NetworkUtils.getMacAddress(ctx);
		LogUtils.d("macAddress:" + (macAddress));

		String s = null;
		if (TextUtils.isEmpty(macAddress)) {
		} else {
			// Colons become hyphens, so AA:BB:CC becomes AA-BB-CC; an empty or null address gives
			// null.
			s = macAddress.replace(":", "-");
			LogUtils.d("s:" + (s));
		}
		return s;
	}
}
