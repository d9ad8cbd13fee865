/*
 * Plain holder of public fields for one cached ad: ids, date range, duration, material URL and
 * start/complete strings; nothing is validated.
 */
package com.zalnera.android.ad.vast.model;

/** 
 * 为播放器开放的缓存相关信息类。
 */
public class VastAdCacheInfo{
	public String adId;//广告Id
	public String beginDate;//广告开始日期
	public String endDate;//广告结束日期
	public String start;
	public String complete;
	public String thirdStart;
	public String thirdComplete;
	public int duration;
	public int materialId;//广告素材Id
	public int positionId;//广告位Id
	public String materialUrl;
}
