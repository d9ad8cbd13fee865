/*
 * Reports the local-to-server clock offset by reading AppCache's time pad directly.
 */
package com.ixraren.tvsports.common.utils;

/**
 * The server clock: its offset from the local one is AppCache's time pad.
 */
public class ServerTimeUtil {
    public static long getTimeOffset() {
        return AppCache.getTimePad();
    }
}
