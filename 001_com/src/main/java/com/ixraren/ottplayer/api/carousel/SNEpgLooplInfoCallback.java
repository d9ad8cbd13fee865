/*
 * Two success paths, one for the category list and one for a single channel's carousels, plus one
 * failure path.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.error.SdkError;

/**
 * Result of an SN carousel request: the category list, or the programs of one channel.
 */
public interface SNEpgLooplInfoCallback {
    void onSuccess(SNCarouselProgramListBean data);

    void onChannelSuccess(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean data);

    void onFailed(SdkError error);
}
