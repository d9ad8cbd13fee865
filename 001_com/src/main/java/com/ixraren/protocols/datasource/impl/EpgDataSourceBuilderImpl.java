/*
 * Builds play info for EPG videos by taking a MediaPlayInfo that was already made and attaching
 * the listener. init must run before build, since build returns whatever init stored. A builder
 * that never ran init returns the empty info set up by the base class.
 */
package com.ixraren.protocols.datasource.impl;

import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.datasource.AbstractDataBuilder;

/**
 * Builder for EPG videos: init takes the MediaPlayInfo made from the play api answer as params[0]
 * and the video id as params[1]; build hands back that info with the listener set on it.
 */
public class EpgDataSourceBuilderImpl extends AbstractDataBuilder {

    public String videoId;

    @Override
    public EpgDataSourceBuilderImpl init(Object... params) {
        // params must hold at least one element and it must be a MediaPlayInfo; otherwise the
        // index or the cast throws.
        mInfo = (MediaPlayInfo) params[0];
        // A missing or null second parameter leaves videoId as it was, null on a new builder.
        if (params.length > 1 && params[1] != null) {
            videoId = String.valueOf(params[1]);
        }
        return this;
    }

    @Override
    public MediaPlayInfo build() {
        // Only a set listener is copied, so a listener already on the info is kept when none was
        // given.
        if (listener != null) {
            mInfo.lis = listener;
        }
        return mInfo;
    }
}
