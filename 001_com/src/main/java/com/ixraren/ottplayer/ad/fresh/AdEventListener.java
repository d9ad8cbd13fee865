/*
 * Callback interface the ad control uses to report to the business layer. It covers the start of a
 * request, success with an ordered map from Program to FreshAdBean, no matching ad, request
 * errors, each countdown tick, the end of the video or local countdown, and tracking sends.
 * onAdCountDown and onLocalAdCountDownFinish can arrive on a pool thread from the local image
 * countdown task.
 */
package com.ixraren.ottplayer.ad.fresh;

import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.protocols.iplayer.Program;

import java.util.LinkedHashMap;

public interface AdEventListener {
	
	/**广告倒计时回调
	 * @param remainingTime 剩余时间
	 */
	public void onAdCountDown(int remainingTime);
	
	/** 广告开始请求时的回调
	 */
	public void onAdRequestBegin();
	
	/** 广告请求成功时的回调
	 * @param adTriple 广告map[key：program（包含url、type等信息）；value：FreshAdBean（包含统计字段、点击跳转URL、广告位ID）]
	 */
	public void onAdRequestSuccess(String adPosition, LinkedHashMap<Program, FreshAdBean> adTriple);
	
	/** 若广告未匹配到则回调
	 */
	public void onAdNonExistent();
	
	/** 请求错误
	 */
	public void onAdRequestError(AdStatisticsFields adStatisticsFields);
	
	/** 广告倒计时结束后回调
	 */
	public void onAdCountDownFinish();
	
	/** 本地广告倒计时结束后回调
	 */
	public void onLocalAdCountDownFinish();
	
	/**发送统计埋点的回调
	 * @param statisticsFields 统计字段
	 */
	public void onSendTracking(AdStatisticsFields statisticsFields);
}
