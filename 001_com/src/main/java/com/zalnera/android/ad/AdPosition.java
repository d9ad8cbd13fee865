/*
 * Names the position id string of each ad placement: pre-, mid- and end-roll, pause, playback
 * watermark, startup, floating window, exit, search and push. The fields are static but not final,
 * so code can reassign them at runtime.
 */
package com.zalnera.android.ad;

public class AdPosition {
	/** 视频前广告 */
	public static String VAST_PREROLL_AD = "300001";

	/** 暂停广告 */
	public static String VAST_PAUSE_AD = "300003";

	/** 视频播放时的右下角水印 */
	public static String VAST_PLAY_LOGO_AD = "300104";

	/** 开机广告 */
	public static String START_AD = "500011";

	/** 浮窗广告 */
	public static String FLOAT_AD = "500066";
	
	/** 退出广告 */
	public static String EXIT_AD = "500067";
	
	/** 搜索广告*/
	public static String SEARCH_AD = "500040";
	
	/**
	 * 视频中广告
	 */
	public static String VAST_MIDROLL_AD = "300008";

	/**
	 * 视频后广告
	 */
	public static String VAST_ENDROLL_AD = "300002";
	
	/**
	 * push
	 */
	public static String PUSH_AD = "501003";
}
