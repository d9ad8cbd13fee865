/*
 * Formats the current wall-clock time as decimal milliseconds text.
 */
package com.mivaro.ottstatistics.tools;

/**
 * Event times as the statistics server takes them: milliseconds since the epoch, as text.
 */
final class TimeStamps {

    private TimeStamps() {
    }

    static String now() {
        // Follows the system clock, so a clock change shifts later stamps.
        return String.valueOf(System.currentTimeMillis());
    }
}
