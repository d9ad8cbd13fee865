/*
 * The outcome of a carousel request: a program list bean, or an SdkError.
 */
package com.ixraren.ottplayer.api.carousel;

import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.error.SdkError;

/**
 * Result of a carousel program list request.
 */
public interface EpgLooplInfoCallback {
    void onSuccess(CarouselProgramListBean data);

    void onFailed(SdkError error);
}
