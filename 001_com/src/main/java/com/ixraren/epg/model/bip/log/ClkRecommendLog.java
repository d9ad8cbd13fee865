/*
 * Recommendation click log whose constructor snapshots the shared RecommendLogFactory's fields, so
 * later generate calls that refill the factory leave this object unchanged. CommonLog.generateLog
 * calls generateItemData to turn those fields into short query keys, with null strings sent as
 * empty values.
 */
package com.ixraren.epg.model.bip.log;

import com.ixraren.epg.model.bip.model.RecommendLogFactory;

public class ClkRecommendLog extends RecommendLog{
    public String action;
    public byte jump;
    public int source;
    public int currentchannelid;
    public String currentchanneltitle;
    public String allofchannelids;
    public int numberofchannel;
    public int channelid;
    public String title;
    public int rank;
    public String uuid;
    public String algorithm;
    public String videosource;

    private static final String ACTION_STR = "act";
    private static final String JUMP_STR = "jump";
    private static final String SOURCE_STR = "sc";
    private static final String CURRENTCHANNELID_STR = "chnCurID";
    private static final String CURRENTCHANNELTITLE_STR = "chnCurTitle";
    private static final String ALLOFCHANNELIDS_STR = "chnAll";
    private static final String NUMBEROFCHANNEL_STR = "chnNum";
    private static final String CHANNELID_STR = "chn";
    private static final String TITLE_STR = "title";
    private static final String RANK_STR = "rk";
    private static final String UUID_STR = "uuid";
    private static final String ALGORITHM_STR = "al";
    private static final String VIDEOSOURCE_STR = "vsc";

    public ClkRecommendLog(RecommendLogFactory factory) {
        super(factory);
        // The base constructor runs first and copies the device metadata; these lines copy the
        // click fields.
        action = factory.action;
        jump = factory.jump;
        source = factory.source;
        currentchannelid = factory.currentchannelid;
        currentchanneltitle = factory.currentchanneltitle;
        allofchannelids = factory.allofchannelids;
        numberofchannel = factory.numberofchannel;
        channelid = factory.channelid;
        title = factory.title;
        uuid =factory.uuid;
        rank = factory.rank;
        algorithm = factory.algorithm;
        videosource = factory.videosource;
    }

    @Override
    public void generateItemData() {
        // Cleared first so each generateLog call rebuilds the map from the current field values.
        mItemMap.clear();
        mItemMap.put(ACTION_STR,action == null?"":action);
        // Numbers are rendered in decimal by string concatenation, e.g. jump 1 becomes "1" and
        // rank 0 becomes "0".
        mItemMap.put(JUMP_STR,""+jump);
        mItemMap.put(SOURCE_STR,""+source);
        // Only this id has a sentinel: -1 is sent as an empty value, while 42 would be sent as
        // "42".
        mItemMap.put(CURRENTCHANNELID_STR,currentchannelid == -1? "":""+currentchannelid);
        mItemMap.put(CURRENTCHANNELTITLE_STR, currentchanneltitle == null ? "" : currentchanneltitle);
        // No null guard here, unlike the other strings, so a null list is put into the map as
        // null.
        mItemMap.put(ALLOFCHANNELIDS_STR,allofchannelids);
        mItemMap.put(NUMBEROFCHANNEL_STR,""+numberofchannel);
        mItemMap.put(CHANNELID_STR,""+channelid);
        mItemMap.put(TITLE_STR,title == null ? "" : title);
        mItemMap.put(UUID_STR, uuid == null ? "" : uuid);
        mItemMap.put(RANK_STR,""+rank);
        mItemMap.put(ALGORITHM_STR, algorithm == null ? "" : algorithm);
        mItemMap.put(VIDEOSOURCE_STR, videosource == null ? "" : videosource);
    }
}
