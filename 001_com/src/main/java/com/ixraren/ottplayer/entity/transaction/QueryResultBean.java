/*
 * Carries one query result, an id, start time, video bean and watch history, and renders them as a
 * single text line.
 */
package com.ixraren.ottplayer.entity.transaction;

import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.WatchHistory;

public class QueryResultBean {
    public String id;
    public int startTime;
    public SimpleVideoBean targetBean;
    public WatchHistory watchHistory;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Watch history appears only when targetBean is non-null, so id "a", startTime 5 and no
        // targetBean print "a,startTime:5targetBean:null".
        builder.append(id == null ? "id is null" : id).append(",startTime:").append(startTime).append("targetBean:").append(targetBean == null ? "null" : targetBean.toString() + ",watchHistory:" + (watchHistory == null ? "null" : watchHistory.toString()));
        return builder.toString();
    }
}
