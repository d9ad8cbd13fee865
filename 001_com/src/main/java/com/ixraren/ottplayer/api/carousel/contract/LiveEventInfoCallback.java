/*
 * Success hands over an untyped Object, so the receiver must cast it.
 */
package com.ixraren.ottplayer.api.carousel.contract;

import com.ixraren.protocols.error.SdkError;

/**
 * Result of a live event request.
 */
public interface LiveEventInfoCallback {
    void onSuccess(Object data);

    void onFailed(SdkError error);
}
