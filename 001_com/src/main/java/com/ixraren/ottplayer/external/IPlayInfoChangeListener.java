package com.ixraren.ottplayer.external;

import com.ixraren.ottplayer.data.bean.PlayinfoBean;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.databean.epg.bean.LoadingVideoInfo;

/**
 * Told what is about to play (loading info) and what plays (play info); a listener overrides the
 * calls it wants.
 */
public interface IPlayInfoChangeListener {
    default void onPlayInfoChange(VideoProps videoProps) {
    }

    default void onPlayInfoChange(PlayinfoBean playinfoBean) {
    }

    default void onLoadingInfoChange(LoadingVideoInfo loadingVideoInfo) {
    }

    default void onLoadingInfoChange(com.ixraren.ottplayer.data.bean.LoadingVideoInfo loadingVideoInfo) {
    }

    default void mediaInfoChange(LoadingVideoInfo loadingVideoInfo) {
    }
}
