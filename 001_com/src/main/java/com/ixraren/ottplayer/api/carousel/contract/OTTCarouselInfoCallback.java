/*
 * Success hands over an untyped Object whose type depends on which request was made.
 */
package com.ixraren.ottplayer.api.carousel.contract;

import com.ixraren.protocols.error.SdkError;

/**
 * Result of an OTT carousel request (channel list, program list or logo cover).
 */
public interface OTTCarouselInfoCallback {
    void onSuccess(Object data);

    void onFailed(SdkError error);
}
