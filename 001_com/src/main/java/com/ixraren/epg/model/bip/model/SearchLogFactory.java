/*
 * Holds the fields of a search log in one shared instance: generateReqSearchLog records a search
 * request ("sreq") and generateClkSearchLog a click on a result ("sclk"), each after init has
 * loaded identity fields from LogConfig. Click-only fields such as jump, channelid and page are
 * not cleared by a request event, so they keep the last click's values.
 */
package com.ixraren.epg.model.bip.model;

import android.content.Context;

import com.ixraren.epg.model.bip.utils.LogConfig;

public class SearchLogFactory {
	private static SearchLogFactory sInstance;
	public static final String ACTION_FROM_SREQ = "sreq";
	public static final String ACTION_FROM_SCLK = "sclk";
	public static final byte JUMP_TO_SEARCH = 0;
	public static final byte JUMP_TO_JUMP = 1;
	public static final int SOURCE_FROM_SEARCH_ACTIVE = 1;
	public static final int SOURCE_FROM_HOT = 10;
	public static final int CHANNEL_SOURCE_REAL = 0;
	public static final int CHANNEL_TYPE_PPVOD = 0;
	public static final int CHANNEL_TYPE_LIVE = 1;

	/**
	 * The context argument is not stored or used.
	 */
	private SearchLogFactory(Context context) {
	}

	/**
	 * Lazily created under the class lock, so all callers share one set of fields.
	 */
	public static synchronized SearchLogFactory getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SearchLogFactory(context);
		}
		return sInstance;
	}

	/**
	 * Same loading rule as the recommend log: puid, softwareversion, devicetype and channel only
	 * while null; vip, uid and usertype on every call.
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
	 * 数据埋点，搜索请求日志
	 */
	public void generateReqSearchLog(Context context, int source, String keyword, String context2) {
		init(context);
		action = ACTION_FROM_SREQ;
		this.source = source;
		this.keyword = keyword;
		// The String field context is shadowed by the Context parameter of the same name, so
		// this.context is needed to store context2.
		this.context = context2;
	}

	/**
	 * Stores every argument as given; channelid is a String here, unlike the int used by the
	 * recommend log.
	 */
	public void generateClkSearchLog(Context context, int source, String keyword, byte jump, String channelid, String title, int rank,
			String catalog, String subcatalog, int page, int channelsource, int channeltype, String videosource, String context2) {
		init(context);
		action = ACTION_FROM_SCLK;
		this.source = source;
		this.keyword = keyword;
		this.jump = jump;
		this.channelid = channelid;
		this.title = title;
		this.rank = rank;
		this.catalog = catalog;
		this.subcatalog = subcatalog;
		this.page = page;
		this.channelsource = channelsource;
		this.channeltype = channeltype;
		this.videosource = videosource;
		this.context = context2;
	}

	/**
	 * 动作 string
	 **/
	public String action;

	/**
	 * 来自于 int
	 **/
	public int source;

	/**
	 * 用户所搜索的關鍵字 string
	 **/
	public String keyword;

	/**
	 * 0：搜索,1：跳转 byte
	 **/
	public byte jump;

	/**
	 * 点击跳转到的点播/直播id String
	 **/
	public String channelid;

	/**
	 * 点击跳转到点播/直播title String
	 **/
	public String title;

	/**
	 * 点击的内容在页面中的加载的位置1-n int
	 **/
	public int rank;

	/**
	 * 用户点击的第一级内容 string
	 **/
	public String catalog;

	/**
	 * 用户点击的第二级内容 string
	 **/
	public String subcatalog;

	/**
	 * 当前页面 int
	 **/
	public int page;

	/**
	 * 判断频道ID是否为真实 客户端默认:0 int
	 **/
	public int channelsource;

	/**
	 * 标记频道id类型,0->点播,1->直播 int
	 **/
	public int channeltype;

	/**
	 * 视频来源 string
	 **/
	public String videosource;

	/**
	 * 上下文 string
	 **/
	public String context;

	// 终端唯一标识
	public String puid;

	// 用户adr
	public String adr = "";

	// 用户radr
	public String radr = "";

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
