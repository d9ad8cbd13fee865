package com.ixraren.ottplayer.ad.listener;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;

/**
 * 收取监播回调
 * */
public interface IMonitorCallback {
	/**
	 * 监播请求收取
	 * @param trackingUrl 监播url
	 * @param trackType 监播类型
	 * @param vastAdInfo 广告数据
	 */
	public abstract void onTrackingSend(VastAdInfo vastAdInfo, String trackingUrl, String trackType);
	/**
	 * 监播请求错误
	 * @param httpStatus 错误码
	 * @param errorMessage 错误消息
	 * @param trackingUrl 监播url
	 * @param vastAdInfo 广告数据
	 */
	public abstract void requestAdHttpError(VastAdInfo vastAdInfo, String trackingUrl, String httpStatus, String errorMessage);
}
