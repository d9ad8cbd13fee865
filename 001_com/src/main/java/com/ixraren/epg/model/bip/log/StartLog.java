/*
 * Startup log that fills the item map with eight values: app name, start type, access type, app
 * category, passport ID, user mode, time and status. Most are copied from a LogFactory in the
 * constructor. mStarttype and mAppcate are not copied, so they keep "0" and "2" unless a caller
 * sets the public fields. The log id and the factory are also passed on to CommonLog.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.entity.LogType;
import com.ixraren.epg.model.bip.model.LogFactory;

public class StartLog extends CommonLog {
	/*	第三方应用名称(静态字段)int型必填"*/
	private static final String APP_NAME_STR = "appname";
	/*	首次启动0，非首次启动1int型
	必填(请参照后面补充描述)"*/
	private static final String START_TYPE_STR = "k";
	/*	接入方式	网络0，广播1
	int型	必填"*/
	private static final String ACCESS_TYPE_STR = "at";
	/*	应用分类编号	参照协议中的应用分类
	int型
	必填*/
	private static final String APP_CATE_STR = "appcate";
	/*	登录稳定后上报日志	用户passportID
	int
	稳定开机必填，参考ott设备启动流程*/
	private static final String PASSPORTID_STR = "D2";
	/*	登录稳定后上报日志	用户类型	普通用户0，
	vip用户1，
	游客用户2
	int型
	稳定开机必填，参考ott设备启动流程*/
	private static final String USERMODE_STR = "D3";

	private static final String TIME_STR = "time";
	
	
	private static final String STATUS_STR = "S";
	public int mStatus;
	

	public String mAppname = "1";
	/*	首次启动0，非首次启动1
	int型
	必填(请参照后面补充描述)*/
	public String mStarttype = "0";
	/*	网络0，广播1
	int型
	必填*/
	public int mAccesstype;
	/*	参照协议中的应用分类
	int型
	必填*/
	public String mAppcate = "2";

	/*	用户passportID
	int
	稳定开机必填*/
	public String mPassportid;
	/*	普通用户0，vip用户1，游客2
	int型
	稳定开机必填*/
	public int mUsermode;
	public int mTime;
	/**
	 * mTime and mStatus come from the factory's launcher start time and launcher status fields.
	 */
	public StartLog(Enum<LogType> id,
			LogFactory commonLogFactory) {
		super(id, commonLogFactory);
		
		mAppname = commonLogFactory.mAppName;
		mAccesstype = commonLogFactory.mAccessType;
		mPassportid = commonLogFactory.mPassportid;
		mUsermode = commonLogFactory.mUsermode;
		
		// The start time is stored as an int and later written as its decimal text.
		mTime = commonLogFactory.mLauncherStarttime;
		mStatus = commonLogFactory.mLauncherStatus;
	}

	/**
	 * All eight keys are always written. Null strings become "", and int fields are turned into
	 * text, so an unset mUsermode is sent as "0".
	 */
	@Override
	public void generateItemData() {
		mItemMap.clear();
		mItemMap.put(APP_NAME_STR, mAppname == null ? "" : mAppname);
		mItemMap.put(START_TYPE_STR, mStarttype == null ? "" : mStarttype);
		mItemMap.put(ACCESS_TYPE_STR, String.valueOf(mAccesstype));
		mItemMap.put(APP_CATE_STR, mAppcate == null ? "" : mAppcate);
		mItemMap.put(PASSPORTID_STR, mPassportid == null? "" : mPassportid);
		mItemMap.put(USERMODE_STR, String.valueOf(mUsermode));

		mItemMap.put(TIME_STR, String.valueOf(mTime));
		mItemMap.put(STATUS_STR, String.valueOf(mStatus));
	}
}
