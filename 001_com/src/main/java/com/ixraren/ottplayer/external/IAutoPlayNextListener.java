package com.ixraren.ottplayer.external;

import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.VideoBean;

/**
 * Asked for what plays next when a program ends: the next episode (null when none) or the next
 * carousel data.
 */
public interface IAutoPlayNextListener {
    void onPlayNextVideo(SimpleVideoBean next);

    default void getCarouselNext(int playType, SimpleVideoBean videoBean) {
    }
}
