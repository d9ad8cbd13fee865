/*
 * Holds the fields of a recommendation log in one shared instance: generateReqRecommendLog records
 * a show event and generateClkRecommendLog a click event, and the public fields are read
 * afterwards. Both first run init, which loads identity and version fields from LogConfig. Because
 * the instance is reused, a show event does not clear click-only fields such as jump, rank or
 * algorithm, which keep the values of the last click.
 */
package com.ixraren.epg.model.bip.model;

import android.content.Context;

import com.ixraren.epg.model.bip.utils.LogConfig;

public class RecommendLogFactory {
	private static RecommendLogFactory sInstance;
	public static final String ACTION_FROM_SHOW = "show";
	public static final String ACTION_FROM_CLKD = "clkd";
	public static final String ALGORITHM_TAGREC = "tagrec";
	public static final String ALGORITHM_ITEMS = "items";
	public static final String ALGORITHM_DEFAULT = "default";
	public static final int SOURCE_FROM_SEARCH_NO_RESULT = 0;
	public static final int SOURCE_FROM_DETAIL = 1;
	public static final int SOURCE_FROM_PAUSE = 2;
	public static final int SOURCE_FROM_SEARCH_YE_RESULT = 3;
	public static final int SOURCE_FROM_SEARCH_PLAYER = 4;
	public static final int SOURCE_FROM_CATEGORY = 5;
	/**
	 * Values for the jump field of a click log.
	 */
	public static final byte JUMP_TO_DETAIL = 0x01;
	public static final byte JUMP_TO_PLAYER = 0x02;

	/**
	 * The context argument is neither stored nor used here; init receives a context on each
	 * generate call instead.
	 */
	private RecommendLogFactory(Context context) {
	}

	/**
	 * Lazily created and synchronized; only the first caller's context reaches the constructor.
	 */
	public static synchronized RecommendLogFactory getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RecommendLogFactory(context);
		}
		return sInstance;
	}

	/**
	 * puid, softwareversion, devicetype and channel load once while null; vip, uid and usertype
	 * are re-read on each call, so usertype holds its default -1 only until the first generate
	 * call.
	 */
	private void init(Context context) {
		if (puid == null) {
			puid = LogConfig.getDeviceid(context);
		}
		vip = LogConfig.getUserkind(context);
		uid = LogConfig.getPassportid(context);
		usertype = LogConfig.getUsermode(context);
		if (softwareversion == null) {
			softwareversion = LogConfig.getLauncherVersion();
		}
		if (devicetype == null) {
			devicetype = LogConfig.getTerminalName();
		}
		if (channel == null) {
			channel = LogConfig.getLauncherChannel();
		}
	}

	/**
	 * Records a show event; every argument is copied as given, with no null or range checks.
	 */
	public void generateReqRecommendLog(Context context, int source, int currentchannelid, String currentchanneltitle, String uuid) {
		init(context);
		action = ACTION_FROM_SHOW;
		this.source = source;
		this.currentchannelid = currentchannelid;
		this.currentchanneltitle = currentchanneltitle;
		this.uuid = uuid;
	}

	/**
	 * Records a click; rank and jump are stored exactly as passed, with no check that they fall in
	 * the documented ranges.
	 */
	public void generateClkRecommendLog(Context context, int source, int currentchannelid, String currentchanneltitle, String uuid, byte jump,
			int channelid, String title, String allofchannelids, int numberofchannel, int rank, String algorithm, String videosource) {
		init(context);
		action = ACTION_FROM_CLKD;
		this.source = source;
		this.currentchannelid = currentchannelid;
		this.currentchanneltitle = currentchanneltitle;
		this.uuid = uuid;
		this.jump = jump;
		this.channelid = channelid;
		this.title = title;
		this.allofchannelids = allofchannelids;
		this.numberofchannel = numberofchannel;
		this.rank = rank;
		this.algorithm = algorithm;
		this.videosource = videosource;
	}

	/**
	 * 动作 string (show->展示，clkd->点击)
	 */
	public String action;

	/**
	 * 来自于 int
	 **/
	public int source;

	/**
	 * 直播频道id int
	 **/
	public int currentchannelid;

	/**
	 * 直播频道title String
	 **/
	public String currentchanneltitle;

	/**
	 * 点击的推荐的语言id String
	 **/
	public String uuid;

	/**
	 * 点击跳转到点播/直播 1：点播,2：直播 byte
	 **/
	public byte jump;

	/**
	 * 点击跳转到的点播/直播id int
	 **/
	public int channelid;

	/**
	 * 点击跳转到点播/直播title String
	 **/
	public String title;

	/**
	 * 点击的推荐语所在页面所有视频id string
	 **/
	public String allofchannelids;

	/**
	 * 点击的推荐语所在的页面的视频个数 int
	 **/
	public int numberofchannel;

	/**
	 * 点击的推荐语在页面中的加载的位置1-n int
	 **/
	public int rank;

	/**
	 * 推荐语采用的算法 string
	 **/
	public String algorithm;

	/**
	 * 视频来源 string
	 **/
	public String videosource;

	// 终端唯一标识
	public String puid;

	// 用户账号
	public String uid;

	// 用户VIP（会员）标识
	public int vip;

	// 用户态
	public int usertype = -1;

	// 软件版本号
	public String softwareversion;

	// 平台，固定为box
	public String platform = "box";

	// 渠道
	public String channel;

	// 终端类型
	public String devicetype;

}
