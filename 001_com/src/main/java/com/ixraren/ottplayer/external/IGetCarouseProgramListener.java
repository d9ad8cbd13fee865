package com.ixraren.ottplayer.external;

import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;

/**
 * Gets the program list of a carousel channel once it is loaded.
 */
public interface IGetCarouseProgramListener {
    void onSuccess(OTTCarouselProgramListBean programListBean);
}
