/*
 * Describes the end-of-use log. The constructor copies app name, access type, passport id, user
 * mode, use time and end type from the LogFactory once. generateItemData then writes those values
 * into the inherited mItemMap under the short keys. Later changes to the factory do not reach a
 * log that already exists.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.entity.LogType;
import com.ixraren.epg.model.bip.model.LogFactory;

/**
 * Log sent when the launcher ends: app, network, user and how long the app was used and how it
 * ended.
 */
public class EndLog extends CommonLog {
	private static final String APP_NAME_STR = "appname";
	private static final String ACCESS_TYPE_STR = "at";
	private static final String PASSPORTID_STR = "D2";
	private static final String USERMODE_STR = "D3";
	private static final String USE_TIME_STR = "utime";
	private static final String END_TYPE_STR = "etype";

	public String mAppname;
	public int mAccesstype;
	public String mPassportid;
	/* 普通用户0，vip用户1，游客2 */
	public int mUsermode;
	public long mApputime;
	public String mEndtype;

	public EndLog(Enum<LogType> id, LogFactory commonLogFactory) {
		super(id, commonLogFactory);
		mAppname = commonLogFactory.mAppName;
		mAccesstype = commonLogFactory.mAccessType;
		mPassportid = commonLogFactory.mPassportid;
		mUsermode = commonLogFactory.mUsermode;
		mApputime = commonLogFactory.mApputime;
		mEndtype = commonLogFactory.mEndtype;
	}

	@Override
	public void generateItemData() {
		// Clearing first leaves exactly these six entries; nulls become empty strings and numbers
		// become decimal text, so no value in the map is null.
		mItemMap.clear();
		mItemMap.put(APP_NAME_STR, mAppname == null ? "" : mAppname);
		mItemMap.put(ACCESS_TYPE_STR, String.valueOf(mAccesstype));
		mItemMap.put(PASSPORTID_STR, mPassportid == null ? "" : mPassportid);
		mItemMap.put(USERMODE_STR, String.valueOf(mUsermode));
		mItemMap.put(USE_TIME_STR, String.valueOf(mApputime));
		mItemMap.put(END_TYPE_STR, mEndtype == null ? "" : mEndtype);
	}
}
