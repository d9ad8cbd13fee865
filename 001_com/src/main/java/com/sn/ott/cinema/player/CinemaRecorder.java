/*
 * Keeps, for the whole process, one play position per program URL in a static map: put records the
 * position, get returns it or -1, and clear empties the map.
 */
package com.sn.ott.cinema.player;

import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.It;

import java.util.HashMap;

/**
 * 播放记录存储
 * 保存地址与当前播放位置
 */
public class CinemaRecorder {

    private static HashMap<String,Integer>  mHashMap = new HashMap<>();


    public static void put(MediaPlayInfo mediaPlayInfo) {
        if(mediaPlayInfo != null && mediaPlayInfo.program != null){
            CinemaLog.e("CinemaRecorder put", mediaPlayInfo.program.url + " currentPos:" +  mediaPlayInfo.currentPos);
            // A later put for the same URL replaces the earlier position.
            mHashMap.put(mediaPlayInfo.program.url, mediaPlayInfo.currentPos);
        }
    }



    public static void put(String url,float currentPos) {
        if (It.isNotEmpty(url)) {
            CinemaLog.e("CinemaRecorder put", url + " currentPos:" + currentPos);
            // The cast truncates toward zero, e.g. 12.9 is stored as 12.
            mHashMap.put(url, (int) currentPos);
        }
    }

    public static int get(String url) {
        // -1 marks no record; CinemaProgram clamps it to 0.
        int startOffset = -1;
        if (mHashMap.containsKey(url)) {
            startOffset = mHashMap.get(url);
        }
        CinemaLog.e("CinemaRecorder get", url + " currentPos:" + startOffset);
        return startOffset;
    }

    /**
     * 清空播放历史
     */
    public static void clear() {
        CinemaLog.e("CinemaRecorder", "clear");
        mHashMap.clear();
    }
}
