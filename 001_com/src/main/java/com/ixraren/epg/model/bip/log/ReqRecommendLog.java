/*
 * Recommendation request log that adds five item keys to the shared metadata. They are action,
 * source, current channel ID and title, and uuid, all copied from the factory when the object is
 * built.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.model.RecommendLogFactory;

public class ReqRecommendLog extends RecommendLog {
	
	/*	动作分类	空		是	MAIN_PAGE（首页），CMS_*/ 
	private static final String ACTION_STR = "act";
	/*	数据来源	空		是	REQ/REP */
	private static final String SOURCE_STR = "sc";

	private String action;
	/*	从远端获取数据的来源	空		否
	仅在代表REQ请求情况下使用。
1尝试从EPG系统反向推荐获取数据
2尝试从CMS的专题页获取数据
3尝试从CMS的推荐页获取数据
4尝试从BIP数据中心获取数据，即用户行为*/ 
	private int source;
	
	/*	当前频道的ID	空		否
	用户在浏览某个频道的内容时需要上报，hots值可以取1（全部）和2（不包括下级视频）*/ 
	private static final String CURRENT_CHANNELID_STR = "chnCurID";
	/*	当前频道的名称	空		否
	若chnCurID上报，则该字段必须上报，且在之后的浏览行为中如果没有频道信息跳转，保持不变*/ 
	private static final String CURRENT_CHANNEL_TITLE_STR = "chnCurTitle";
	
	/**
	 * -1 means the channel is not reported; generateItemData then sends an empty value instead of
	 * the number.
	 */
	private int currentchannelid;//-1: 不上报
	private String currentchanneltitle;
	/*	用户标识	空		否 */
	private static final String UUID_STR = "uuid";
	private String uuid;
	

	/**
	 * The base constructor has already set mRecommendLogFactory, which is why it can be read here.
	 */
	public ReqRecommendLog(RecommendLogFactory recommendLogFactory) {
		super(recommendLogFactory);
		
		action = mRecommendLogFactory.action;
		source = mRecommendLogFactory.source;
		currentchannelid = mRecommendLogFactory.currentchannelid;
		currentchanneltitle = mRecommendLogFactory.currentchanneltitle;
		uuid = mRecommendLogFactory.uuid;
	}

	/**
	 * All five keys are always written, and null strings become "". currentchannelid 123 is sent
	 * as "123", while -1 is sent as "". source is always written as a number, so 0 is sent as "0".
	 */
	@Override
	public void generateItemData() {
		mItemMap.clear();
		mItemMap.put(ACTION_STR, action == null ? "" : action);
		mItemMap.put(SOURCE_STR, "" + source);
		mItemMap.put(CURRENT_CHANNELID_STR, currentchannelid != -1 ? "" + currentchannelid : "");
		mItemMap.put(CURRENT_CHANNEL_TITLE_STR, currentchanneltitle == null ? "" : currentchanneltitle);
		mItemMap.put(UUID_STR, uuid == null ? "" : uuid);
	}
}
