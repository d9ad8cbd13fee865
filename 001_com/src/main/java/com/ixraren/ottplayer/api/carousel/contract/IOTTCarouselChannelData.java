/*
 * The Boolean argument is an object and could be null; both methods report through one generic
 * callback.
 */
package com.ixraren.ottplayer.api.carousel.contract;

import java.util.HashMap;

/**
 * OTT carousel channel lists.
 */
public interface IOTTCarouselChannelData {
    void getOTTCarouselChannelListInfo(HashMap<String, String> hashmap, Boolean enabled, OTTCarouselInfoCallback callback);

    void getOTTSDKCarouselChannelListInfo(HashMap<String, String> hashmap, OTTCarouselInfoCallback callback);
}
