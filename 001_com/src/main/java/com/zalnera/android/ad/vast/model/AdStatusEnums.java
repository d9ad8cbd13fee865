package com.zalnera.android.ad.vast.model;

/**
 * The what codes are unique and ordered by lifecycle stage. Code that compares them numerically
 * depends on that ordering.
 */
public enum AdStatusEnums {
	IDLE(0),//初始默认状态
	INITED(1),//初始化完成，获取本地缓存及policy完成
	REQUESTING(2),//当前是否正在请求网络广告
	PREPAREING(3),//下载素材中，包含多个请求合并
	PREPARED(4),//已经准备好认为素材已经缓存好
	PLAYING(5),//正在播放
	PAUSE(6),//暂停
	ADERROR(7), //广告播放错误
	ADFINISH(8), //广告播放完成
	STOP(9),//停止
	ERROR(10);//内部逻辑和预期不吻合
	private int what;
	private AdStatusEnums(int what){
		this.what = what;
	}
	public int getWhat(){
		return this.what;
	}
}
