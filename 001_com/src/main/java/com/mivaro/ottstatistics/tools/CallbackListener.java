/*
 * Has a single callback that StatisticsService uses to report the end of a logout upload to its
 * caller.
 */
package com.mivaro.ottstatistics.tools;

/**
 * Told when a tracked upload (see OttStatistics.trackWithCallback) has gone out.
 */
public interface CallbackListener {
    void onCallback();
}
