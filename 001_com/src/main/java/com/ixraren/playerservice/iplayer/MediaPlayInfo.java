/*
 * Mutable holder of one playback's state, such as video size, ids, url, position, duration and an
 * attached listener, with a toString that summarizes part of it.
 */
package com.ixraren.playerservice.iplayer;

public class MediaPlayInfo {

    public int what;
    public int status;
    
    public BaseStatusListener lis;
    public int w;
    public int h;
    /**
     * Starts at -1, unlike the other int fields, which default to 0.
     */
    public int playType = -1;
    public int headType = 1;
    public long id;
    public String sn;
    public int currentPos;
    public int duration;
    public int startPos;
    
    public String url;
    public Object loadingInfo;
    public boolean shouldSaveWatchHistroy;

    public int engIndex;
    public int bufferingPercent;
    public int extra;
    
    public Object videoBean;
    public Object playObj;
    public long playId;
    
    public long hanlde = -1;
    public String rdch = "";
    
    public int currentFt;

    @Override
    public String toString() {
        // Leaves out lis, the sizes and several other fields, and reports playObj only as null or
        // present, never its contents.
        return "[MediaPlayInfo]id:" +id +",playid:" + playId + "playtype:" +playType + ",currentPos:" + currentPos + ",duration:" + duration + 
                ",saveHis:" + shouldSaveWatchHistroy+",starPos,"+startPos +",url:" + url + ",stopft:" + currentFt
                + ",upperPlayObje:" + (playObj == null ? "--null" :  "playObj has get");
    }
}
