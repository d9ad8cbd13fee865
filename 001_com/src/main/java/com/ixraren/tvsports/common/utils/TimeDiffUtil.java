/*
 * Delegates the live-status decision to LiveStatusUtil.getMatchStatus, passing the start and end
 * times unchanged; the class holds no state and cannot be instantiated.
 */
package com.ixraren.tvsports.common.utils;

/**
 * Where the server clock stands against a programme's times (milliseconds).
 */
public final class TimeDiffUtil {

    private TimeDiffUtil() {
    }

    /**
     * {@link LiveStatusUtil#LIVE_NOT_STARTED} (11) before the start, {@link LiveStatusUtil#LIVE_ON_AIR}
     * (12) until the end, {@link LiveStatusUtil#LIVE_FINISHED} (13) after it.
     */
    public static int getPlayStatus(long startTime, long endTime) {
        return LiveStatusUtil.getMatchStatus(startTime, endTime);
    }
}
