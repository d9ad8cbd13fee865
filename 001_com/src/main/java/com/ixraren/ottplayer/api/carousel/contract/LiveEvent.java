/*
 * One method takes three request strings and reports through its callback.
 */
package com.ixraren.ottplayer.api.carousel.contract;

/**
 * Events (goals, cards) of a live match.
 */
public interface LiveEvent {
    void getLiveEvent(String apiType, String productLineId, String version, LiveEventInfoCallback liveEventCallback);
}
