/*
 * Adjusts request parameter maps for play requests and turns play XML responses into UpperPlayObj
 * results. Parse failures and server errors are recorded on the returned object rather than
 * thrown.
 */
package com.ixraren.dataservice.util;

import android.text.TextUtils;
import android.util.Log;

import com.ixraren.dataservice.api.play.PlayXmlParser;
import com.ixraren.dataservice.entity.play.PlayObj;
import com.ixraren.dataservice.entity.play.UpperPlayObj;

import java.util.Map;

public class PlayUrlUtils {

	private static final String TAG = "PlayUrlUtils";

	/**
	 * Order matters because playType is derived from the type that dealWithType has already
	 * rewritten. Example: type 4 with userType 1 becomes 4.vip, which gives playType 1, not 2. id
	 * is copied from vid.
	 */
	private static Map<String,String> dealWithUserParamsForStreamSdk(Map<String, String> params) {
		dealWithType(params, true);

			UriHelper.addMissing(params, "playType",getPlayType(params.get("type")));
		params.put("id", params.get("vid"));
		return params;
	}

	private static String getPlayType(String IPDFlag) {
		if(!TextUtils.isEmpty(IPDFlag) && IPDFlag.equals("4")){
			return "2";
		}else{
			return "1";
		}
	}

	/**
	 * An empty or missing type falls back to ppbox.launcher. The .vip suffix is added at most
	 * once, and only when userType is exactly 1.
	 */
	private static String dealWithType(Map<String, String> params,
			boolean shouldPut) {
		String type = "ppbox.launcher";
		if (!TextUtils.isEmpty(params.get("type"))) {
			type = params.get("type");
		}

		String userType = params.get("userType");
		if (!TextUtils.isEmpty(userType) && userType.equals("1")
				&& !type.endsWith(".vip")) {
			type = type + ".vip";
		}
		if (shouldPut) {
			params.put("type", type);
		}
		return type;
	}

	/**
	 * @param responseString
	 * @param url
	 * @return
	 * @Description 解析playlistXML
	 */
	public static UpperPlayObj parsePlayInfoXml(String responseString,String url) {
		PlayXmlParser parser = new PlayXmlParser();
		PlayObj po = null;
		UpperPlayObj pl = new UpperPlayObj();
		pl.requestUrl = url;
		pl.playXml = responseString;
		try {
			po = parser.parseXml(responseString);
		} catch (Exception e) {

			e.printStackTrace();
			Log.e("PlayUrlUtils", "playInfo 解析异常：" + e.toString()+"--xml :" + responseString);
			com.ixraren.dataservice.entity.play.Error error = new com.ixraren.dataservice.entity.play.Error();
			error.code=0;//未知错误
			error.msg="playInfo 解析异常";
			pl.error = error;
			pl.markError();
			return pl;
		}
		
		// For ppvod results, error code 3 is ignored and parsing goes on. Every other error, and
		// any error for other types, returns the marked result at once.
		if (po != null && po.getError() != null) {
			if (po.isPPVod()) {
				if (po.getError().code != 3) {
					pl.error = po.getError();
					pl.markError();
					return pl;
				}
			} else {
				pl.error = po.getError();
				pl.markError();
				return pl;
			}
		}
		pl.urls = po.getFtList();
		pl.id = po.getChannelId();
		// Start and end times are divided by 1000, e.g. 90000 becomes 90.
		pl.startTime = po.getStrTime() / 1000; 
		pl.endTime = po.getEndTime() / 1000;
		if(po.getChannelObj()!=null){
			pl.fd = po.getChannelObj().getFd();
			pl.fdn = po.getChannelObj().getFdn();
			pl.pt = po.getChannelObj().getPayType();
			pl.sectionId=po.getChannelObj().getSectionId();
			pl.sectionTitle=po.getChannelObj().getSectionTitle();
		}
		pl.videoType = po.getVt() ;
		return pl;
	}
	
	/**
	 * Type 2 means live, which is the same value getPlayType returns for type 4.
	 */
	public static boolean isLive(String type){
		return "2".equals(type);
	}
}
