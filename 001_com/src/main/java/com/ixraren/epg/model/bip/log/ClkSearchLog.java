/*
 * Search click log whose constructor snapshots the shared SearchLogFactory's fields, so later
 * generate calls that refill the factory don't change it. generateItemData, run by
 * CommonLog.generateLog, maps those fields to short query keys; unlike the recommendation click
 * log, its channel id is a string.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.model.SearchLogFactory;

public class ClkSearchLog extends SearchLog{
    public String action;
    public String keyword;
    public int source;
    public byte jump;
    public String channelid;
    public String title;
    public int rank;
    public String catalog;
    public int page;
    public int channelsource;
    public int channeltype;
    public String subcatalog;
    public String videosource;
    /**
     * A plain string field taken from the factory and sent under the key "context"; it is not an
     * Android Context.
     */
    public String context;

    private static final String ACTION_STR = "act";
    private static final String KEYWORD_STR = "kw";
    private static final String SOURCE_STR = "sc";
    private static final String JUMP_STR = "jump";
    private static final String CHANNELID_STR = "chn";
    private static final String TITLE_STR = "title";
    private static final String RANK_STR = "rk";
    private static final String CATALOG_STR = "cata";
    private static final String SUBCATALOG_STR = "subcata";
    private static final String PAGE_STR = "pg";
    private static final String CHANNELSOURCE_STR = "chnsc";
    private static final String CHANNELTYPE_STR = "chntype";
    private static final String VIDEOSOURCE_STR = "vsc";
    private static final String CONTEXT_STR = "context";

    /**
     * The base constructor copies device metadata first; the rest copies the search fields,
     * including subcatalog and videosource.
     */
    public ClkSearchLog(SearchLogFactory factory) {
        super(factory);
        action = factory.action;
        keyword = factory.keyword;
        source = factory.source;
        jump = factory.jump;
        channelid = factory.channelid;
        title = factory.title;
        rank = factory.rank;
        catalog =factory.catalog;
        subcatalog = factory.subcatalog;
        page = factory.page;
        channelsource = factory.channelsource;
        channeltype = factory.channeltype;
        videosource = factory.videosource;
        context = factory.context;
    }

    @Override
    public void generateItemData() {
        // Cleared so each generateLog call rebuilds the map from the current fields.
        mItemMap.clear();
        // Every string is null-guarded, so all fourteen keys are always present, empty when unset.
        mItemMap.put(ACTION_STR,action == null ? "":action);
        mItemMap.put(KEYWORD_STR,keyword == null ? "" :keyword);
        // Numeric fields always appear, in decimal, with no sentinel: a rank or page of 0 is sent
        // as "0".
        mItemMap.put(SOURCE_STR, "" + source);
        mItemMap.put(JUMP_STR, "" + jump);
        mItemMap.put(CHANNELID_STR, channelid == null ? "" :channelid);
        mItemMap.put(TITLE_STR, title == null ? "" :title);
        mItemMap.put(RANK_STR, "" + rank);
        mItemMap.put(CATALOG_STR, catalog == null ? "" : catalog);
        mItemMap.put(SUBCATALOG_STR, subcatalog == null ? "" : subcatalog);
        mItemMap.put(PAGE_STR, ""+page);
        mItemMap.put(CHANNELSOURCE_STR, ""+channelsource);
        mItemMap.put(CHANNELTYPE_STR, ""+channeltype);
        mItemMap.put(VIDEOSOURCE_STR, videosource == null? "" : videosource);
        mItemMap.put(CONTEXT_STR,context == null? "" : context);
    }
}
