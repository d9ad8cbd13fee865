package com.zalnera.android.ad.vast.model;

/** 
 * 暂停广告的广告策略。
 */
public class VastAdPolicy {
	/**
	 * Defaults to 0, meaning no required login duration.
	 */
	public long registTimeLength = 0;//登陆多长时间后显示暂停广告
	public String policystr;
	public float CachedVideoAdsPosibility;
	
	/**
	 * 暂停广告 maxl 每天最大播放次数 maxc 每部剧单集的次数
	 */
	public static String pauseAdPolicy = "maxl=60&maxc=1";
	
	public VastAdPolicy(){
		
	}
}
