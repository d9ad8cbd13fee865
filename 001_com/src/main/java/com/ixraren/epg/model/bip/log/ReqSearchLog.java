/*
 * Search request log that adds action, keyword, source and context as item data on top of the
 * metadata built in SearchLog. The values are copied from the SearchLogFactory in the constructor.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.model.SearchLogFactory;

public class ReqSearchLog extends SearchLog {
	/*	动作分类	空		是	MAIN_PAGE（首页），CMS_* */
	private static final String ACTION_STR = "act";
	/*	用户输入的查询文本	空		否*/
	private static final String KEYWORD_STR = "kw";
	/*	数据来源	空		是	REQ/REP */
	private static final String SOURCE_STR = "sc";
	/*	CMS检索时上报*/
	private static final String CONTEXT_STR = "context";

	private String action;//MAIN_PAGE（首页），CMS_*
	private String keyword;
	private int source;//REQ/REP
	private String context;
	

	/**
	 * Reads mSearchLogFactory, which the SearchLog constructor has already set.
	 */
	public ReqSearchLog(SearchLogFactory searchLogFactory) {
		super(searchLogFactory);
		
		action = mSearchLogFactory.action;
		keyword = mSearchLogFactory.keyword;
		source = mSearchLogFactory.source;
		context = mSearchLogFactory.context;
	}

	/**
	 * All four keys are always present; null strings become "" and source is written as a number.
	 */
	@Override
	public void generateItemData() {
		mItemMap.clear();
		mItemMap.put(ACTION_STR, action == null ? "" : action);
		mItemMap.put(KEYWORD_STR, keyword == null ? "" : keyword);
		mItemMap.put(SOURCE_STR, "" + source);
		mItemMap.put(CONTEXT_STR, context == null ? "" : context);
	}
}
