/*
 * Groups the fixed request code, result code and result type used by the ad playback callback.
 */
package com.zalnera.android.ad.vast.model;

/** 
 * Vast广告代码中使用的常量。
 */
public class AdConstants {
	//广告部分使用返回码，便于一个页面同时播视频、广告且有对应回调等处理
	public static final int RESULT_CODE = 802; //广告播放回调的resultCode
	public static final int REQUEST_CODE = 801;//广告播放回调的requestCode
	public static final int AD_RESULT_CODE=2;//广告播放对应的resultType,AD_RESULT_CODE=2
}
