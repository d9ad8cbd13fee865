package com.ixraren.ottplayer.error;

/**
 *
 * SDK请求的相关接口及处理(api,play,cds)
 *
 */
public class UrlEnu {

	public final static String SDK = "S0";			// 表头api
	public final static String SDK_STREAM = "S1";	// 码流
	public final static String PLAY = "P1";			// 播放
	public final static String ENG_SYS = "E0";		// engine sys内核错误
	public final static String ENG_X = "E1";		// engine error 内核错误


}
