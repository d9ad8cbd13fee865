/*
 * Builds the field set for app start and app end logs: generateStartLog or generateEndLog first
 * runs init to load device fields from LogConfig, then reads the fields specific to that event.
 * Fields set by only one event keep their defaults on an instance used for the other, such as
 * mApputime 0 and mEndtype null after a start log, or mLauncherStarttime 0 after an end log.
 */
package com.ixraren.epg.model.bip.model;

import android.content.Context;

import com.ixraren.epg.model.bip.utils.LogConfig;
import com.ixraren.epg.utils.NetWorkUtil;

public class LogFactory {
	private static LogFactory sLogFactory;

	// 默认名称
	public static final String DEFAULT_NAME = "ppbox";

	public int mVersion = 1;
	/**
	 * 数据埋点 (OPPX 产品)业务段
	 */
	public int mTerminalcategory = 11;
	// 终端类型
	public String mDeviceType = null;
	// 终端唯一标识
	public String mDeviceId = null;
	// 盒子固件版本
	public String mOpVersion = null;
	// 盒子: 首页版本 (TV: launcher的版本)
	public String mTerminalversion = null;
	// 盒子固件渠道
	public String mRomchannel = null;
	// 盒子首页渠道
	public String mLauncherchannel = null;
	// 媒体流格式
	public int mSwtype = 7;
	// 控制模式
	public int mControlmode = 0;
	// 序列号
	public String mSerial = null;
	// 用户用户VIP（会员）标识
	public int mUserkind = 0;
	// 用户账号
	public String mPassportid = null;
	// 用户态 0：中台，1：纯APP
	public int mUsermode = 1;
	// 网络接入类型
	public int mAccessType = -1;
	// lanucher start time
	public int mLauncherStarttime = 0;
	// lanucher status
	public int mLauncherStatus = 1;
	// 应用包名
	public String mAppName = "1";

	public long mApputime = 0L;

	public String mEndtype;

	/**
	 * Unlike the other factories, each call builds a fresh instance and replaces the stored one,
	 * so no field values carry over from earlier calls and init's null checks all pass on first
	 * use.
	 */
	public static synchronized LogFactory getInstance() {
		sLogFactory = new LogFactory();
		return sLogFactory;
	}

	private LogFactory() {
	}

	/**
	 * Device fields load only while null; mSwtype and mSerial are re-read on every call, so the
	 * default mSwtype of 7 is replaced as soon as init runs.
	 */
	private void init(Context context) {
		if (mDeviceType == null) {
			mDeviceType = LogConfig.getTerminalName();
		}
		if (mDeviceId == null) {
			mDeviceId = LogConfig.getDeviceid(context);
		}
		if (mOpVersion == null) {
			mOpVersion = LogConfig.getRomVersion();
		}
		if (mTerminalversion == null) {
			mTerminalversion = LogConfig.getLauncherVersion();
		}
		if (mRomchannel == null) {
			mRomchannel = LogConfig.getRomChannel();
		}
		if (mLauncherchannel == null) {
			mLauncherchannel = LogConfig.getLauncherChannel();
		}
		mSwtype = LogConfig.getSwtype();
		mSerial = LogConfig.getSerial();
	}

	/*
	 * 数据埋点， APP_START_LOG
	 */
	public void generateStartLog(Context context) {
		init(context);
		// Replaces the default app name "1" set at construction.
		mAppName = LogConfig.getApkName();
		mAccessType = NetWorkUtil.getNetworkTypeForBip(context);
		mPassportid = LogConfig.getPassportid(context);
		mUsermode = LogConfig.getUsermode(context);

		mLauncherStarttime = LogConfig.getLauncherstarttime();
		mLauncherStatus = LogConfig.getLauncherstatus();
	}

	/*
	 * 数据埋点， APP_END_LOG
	 */
	public void generateEndLog(Context context) {
		init(context);
		mAppName = LogConfig.getApkName();
		mAccessType = NetWorkUtil.getNetworkTypeForBip(context);
		mPassportid = LogConfig.getPassportid(context);
		mUsermode = LogConfig.getUsermode(context);
		mApputime = LogConfig.getAppUseTime(context);
		mEndtype = LogConfig.getAppExitType();
	}
}
