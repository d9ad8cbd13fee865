/*
 * The live cover is looked up by channel key and type; the on-demand cover by video id.
 */
package com.ixraren.ottplayer.api.carousel.contract;

/**
 * Logo covers of OTT carousel channels (live) and videos (on demand).
 */
public interface OTTSdkCarouselLogoCover {
    void getOTTSdkCarouselLiveLogoCover(String channel_key, String type, OTTCarouselInfoCallback callback);

    void getOTTSdkCarouselVodLogoUrl(String cover_vid, OTTCarouselInfoCallback callback);
}
