/*
 * Both methods take a parameter map and report through the same SN callback, on its category or
 * its channel success path.
 */
package com.ixraren.ottplayer.api.carousel.contract;

import com.ixraren.ottplayer.api.carousel.SNEpgLooplInfoCallback;

import java.util.HashMap;

/**
 * SN carousel categories and channel programs.
 */
public interface ISNCarouselData {
    void getSNCarouselListInfo(HashMap<String, String> hashMap, SNEpgLooplInfoCallback callback);

    void getSNChannelListInfo(HashMap<String, String> hashMap, SNEpgLooplInfoCallback callback);
}
