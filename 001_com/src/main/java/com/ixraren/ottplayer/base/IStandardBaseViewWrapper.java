/*
 * Adds a three-argument initUIWithVideoInfo and routes IBaseView's two-argument form to it.
 */
package com.ixraren.ottplayer.base;

import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.msgmodle.IObserver;

import java.util.HashMap;

/**
 * The player view the app hands to OTTPlayerManager.initPlayer: an IBaseView that also takes the
 * request parameters with the video info, and further observers.
 */
public interface IStandardBaseViewWrapper extends IBaseView {
    void finishNatantAdPlay();

    void initUIWithVideoInfo(LoadingVideoInfo loadingVideoInfo, VideoBean videoBean, HashMap<String, String> requestMap);

    /**
     * Delegates with a null map, so implementations only need the three-argument form and must
     * accept a null requestMap.
     */
    @Override
    default void initUIWithVideoInfo(LoadingVideoInfo loadingVideoInfo, VideoBean videoBean) {
        initUIWithVideoInfo(loadingVideoInfo, videoBean, null);
    }

    void addObservers(IObserver observer);
}
