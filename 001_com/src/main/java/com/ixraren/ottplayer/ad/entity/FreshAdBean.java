/*
 * Plain data bean pairing an ad's statistics fields with its click URL and position id.
 */
package com.ixraren.ottplayer.ad.entity;

public class FreshAdBean {
	
	public AdStatisticsFields adStatisticsFields;	//后台统计字段
	public String clickThroughUrl;					//点击跳转URL
	public String positionId;						//广告位ID

}
