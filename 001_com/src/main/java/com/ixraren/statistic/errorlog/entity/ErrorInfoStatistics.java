/*
 * Holds one error-log report as plain public fields with no methods or checks, so callers fill and
 * read them directly; the field names match the key constants in ErrorLogStatisticsKeys one to
 * one.
 */
package com.ixraren.statistic.errorlog.entity;

/**
 * 错误log统计上报实体类
 *
 */

public class ErrorInfoStatistics {
	public  int logLevel;                 //日志级别
	public  String platformType;          //平台类型
	public  int  num;                     //上报数量
	public  String  appId;                //应用ID
	public  String  androidVer;           //安卓版本号
	public  String  romVersion;           //ROM版本
	public  String terminalVersion;      //终端版本号
	public  String channelId;            //渠道ID
	public  String ottMode;              //ottmode
	public  String deviceType;          //设备类型
	public  String mac;                  //MAC地址
	public  String  sn;                   //sn码
	public  String userName;             //用户名
	public  String  loginType;             //登录类型
	public  String adType;                //广告类型
	public  String ftS;                   //清晰度
	public  String drseq;
	public  String urlParameter;                //URL参数
	public  String channel;
	/**
	 * Stored as an int while most fields are Strings, so it can hold only values within the int
	 * range.
	 */
	public  int timestamp;
	public  String url;
	public  String status;
	public  String errorReason;
	public  String broadcastStatus;
}
