/*
 * One method takes a numeric channel id; the other takes the separate request strings and a
 * signature.
 */
package com.ixraren.ottplayer.api.carousel.contract;

/**
 * OTT carousel program lists.
 */
public interface IOTTCarouselProgramData {
    void getOTTCarouselProgramListInfo(int channelId, OTTCarouselInfoCallback callback);

    void getOttSDkCarouseProgramListInfo(String OTTEPG_OUTPUT, String OTTEPG_VERSION, String OTTEPG_CATEGORY_ENTRY, String OTTEPG_CATEGORY_ID, String OTTEPG_CHANNEL_ID, String ssgw_sign, OTTCarouselInfoCallback callback);
}
