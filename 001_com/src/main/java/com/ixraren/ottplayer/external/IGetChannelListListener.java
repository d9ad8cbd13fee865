package com.ixraren.ottplayer.external;

import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;

/**
 * Gets the carousel channel list once it is loaded.
 */
public interface IGetChannelListListener {
    void onSuccess(OTTCarouselChannelListBean channelListBean);
}
