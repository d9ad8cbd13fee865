/*
 * Holds URL templates with %s placeholders for String.format and picks between live and test
 * templates by Constants.HOST_LEVEL. The EPG detail and carousel templates pass once through
 * DnsUtil.checkUrl when the class loads; the getters then just return the stored strings.
 */
package com.ixraren.ottplayer.util;

import com.ixraren.ottplayer.app.Constants;

/**
 * 各地址配置类
 *
 */
public class UrlConfig {
	//epg详情地址
	private static String EPG_DETAIL = "http://epg-detail.example/detail.api?ver=%s&userLevel=%s&platform=%s&appplt=%s&appid=%s&appver=%s&vid=%s&auth=%s&virtual=%s&coverPre=%s&format=%s&c=%s&s=%s&ppi=%s";

	private static String EPG_DETAIL_UPDATE_BEBUG="http://10.200.11.214:8080/ott-epg/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&ppi=%s&ottliscense=%s";
	/**
	 * Format arguments must follow placeholder order: programId, format, version, appplt, appid,
	 * appversion, ppi, ottliscense.
	 */
	private static String EPG_DETAIL_UPDATE="http://epg-api.example/api/program/detail?programId=%s&format=%s&version=%s&appplt=%s&appid=%s&appversion=%s&&ppi=%s&ottliscense=%s";
	//轮播窗口数据
	private static String CAROUSEL_PROGRAM_LIST = "http://tv-api.example/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";
    
    //调试数据地址
    public static String CAROUSEL_PROGRAM_LIST_DEBUG = "http://cms-test.example/carousel/pprogram?type=2&token=%s&version=%s&appid=%s&channel_id=%s";

	//直播台标接口地址
	public static String LIVE_SHELTER_URL = "http://tv-api.example/common/station/logo?version=%s&id=%s";
	//直播台标测试接口地址
	public static String LIVE_SHELTER_TEST_URL="http://cms-test.example/common/station/logo?version=%s&content_id=125125";

	static {
		// Runs once at class load; the debug carousel template and both detail-update templates
		// skip this step.
		EPG_DETAIL = DnsUtil.checkUrl(EPG_DETAIL);
		CAROUSEL_PROGRAM_LIST = DnsUtil.checkUrl(CAROUSEL_PROGRAM_LIST);
	}

	/**
	 * No host-level switch here; every level gets the same template.
	 */
	public static String getEpgDetailUrl() {
		return EPG_DETAIL;
	}

	public static String getCarsouleProgramList() {
		// SIT and PRE levels get the test template; every other level gets the one processed by
		// checkUrl.
		if(Constants.HOST_LEVEL == Constants.ProductDataLevel.SIT || Constants.HOST_LEVEL == Constants.ProductDataLevel.PRE){
			return CAROUSEL_PROGRAM_LIST_DEBUG;
		}else{
			return CAROUSEL_PROGRAM_LIST;
		}
	}

	public static String getEpgDetailUrlUpdate() {
		// Same SIT and PRE check as the carousel getter, choosing between the two detail-update
		// templates.
		if(Constants.HOST_LEVEL == Constants.ProductDataLevel.SIT || Constants.HOST_LEVEL == Constants.ProductDataLevel.PRE){
			return EPG_DETAIL_UPDATE_BEBUG;
		}else{
			return EPG_DETAIL_UPDATE;
		}
	}

}
