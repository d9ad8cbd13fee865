/*
 * Collects the device, user and channel fields of a time-count log into one shared instance whose
 * public fields are read after generateTimeCountLog runs. Each call first runs init to fill device
 * and user fields from LogConfig, then copies channel fields from the given ChannelParams, so the
 * channel fields hold those of the latest call that passed a non-null channel.
 */
package com.ixraren.epg.model.bip.model;

import android.content.Context;

import com.ixraren.epg.model.bip.entity.ChannelParams;
import com.ixraren.epg.model.bip.utils.LogConfig;

public class CountLogFactory {
	private static CountLogFactory sLogFactory;

	/**
	 * 产品段
	 */
	// 终端类型
	public String mDevicetype;
	// 终端唯一标识
	public String mDeviceid;
	// 盒子固件版本
	public String mRomVersion;
	// 盒子: 首页版本 (TV: launcher的版本)
	public String mLauncherVersion;
	// 盒子固件渠道
	public String mRomChannel;
	// 盒子首页渠道
	public String mLauncherChannel;
	// 频道id
	public String mChannelId;
	// 频道名称
	public String mChannelName;
	// 媒体流格式
	public int mSwtype;
	// 频道ID，18位标识
	public String mVVID;
	// PPTV内部频道ID
	public String mChcatId;
	// Action log 段
	// 频道状态
	public String mStatus;
	// 直播状态
	public String mBroadcastStatus;
	// 终端类型
	public String mTerminalcategory = "11";
	// 序列号
	public String mSerial;
	// TVPP，终端维度
	// 控制模式
	public int mControlMode = 0;
	// 用户用户VIP（会员）标识
	public int mUserkind = 0;
	// 用户账号 (TVPP)
	public String mPassportid;

	/**
	 * Created lazily on first call and synchronized, so concurrent first calls still end up
	 * sharing one instance and one set of fields.
	 */
	public static synchronized CountLogFactory getInstance() {
		if (sLogFactory == null) {
			sLogFactory = new CountLogFactory();
		}
		return sLogFactory;
	}

	private CountLogFactory() {
	}

	/**
	 * Device fields are fetched only while null, so each is read once per instance; mSwtype,
	 * mUserkind and mPassportid are re-read on every call and follow the latest LogConfig values.
	 */
	private void init(Context context) {
		if (mDevicetype == null) {
			mDevicetype = LogConfig.getTerminalName();
		}
		if (mDeviceid == null) {
			mDeviceid = LogConfig.getDeviceid(context);
		}
		if (mRomVersion == null) {
			mRomVersion = LogConfig.getRomVersion();
		}
		if (mLauncherVersion == null) {
			mLauncherVersion = LogConfig.getLauncherVersion();
		}
		if (mRomChannel == null) {
			mRomChannel = LogConfig.getRomChannel();
		}
		if (mLauncherChannel == null) {
			mLauncherChannel = LogConfig.getLauncherChannel();
		}
		mSwtype = LogConfig.getSwtype();
		if (mSerial == null) {
			mSerial = LogConfig.getSerial();
		}
		mUserkind = LogConfig.getUserkind(context);
		mPassportid = LogConfig.getPassportid(context);
	}

	/*
	 * 数据埋点，TIMECOUNT_LOG 传入参数为 频道信息
	 */
	public void generateTimeCountLog(Context context, ChannelParams channel) {
		init(context);
		// With a null channel the channel fields keep whatever an earlier call stored.
		if (null != channel) {
			mBroadcastStatus = channel.getBroadcaststatus();
			mChcatId = channel.getChannelcatid();
			mChannelName = channel.getChannelname();
			mChannelId = channel.getChannelid();
			mStatus = channel.getStatus();
			mVVID = channel.getVvid();
		}
	}

}
