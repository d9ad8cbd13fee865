/*
 * Takes the request parameters as a string map and reports the result through
 * EpgLooplInfoCallback.
 */
package com.ixraren.ottplayer.api.carousel.contract;

import com.ixraren.ottplayer.api.carousel.EpgLooplInfoCallback;

import java.util.HashMap;

/**
 * Carousel program list of the EPG.
 */
public interface ICarouselData {
    void getCarouselListInfo(HashMap<String, String> hashmap, EpgLooplInfoCallback callback);
}
