/*
 * The two outcomes of a detail request: the loaded bean, or an SdkError.
 */
package com.ixraren.ottplayer.api.callbacks.detail;

import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.error.SdkError;

/**
 * Result of a video detail request.
 */
public interface VideoDetailCallback {
    void onDetailLoaded(ListVideoBean videoBean);

    void onDetailFailed(SdkError error);
}
