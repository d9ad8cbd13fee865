/*
 * Converts VAST "HH:MM:SS"-style durations to seconds and checks whether a millisecond timestamp
 * lies more than a day from now.
 */
package com.zalnera.android.util;

public final class TimeUtil {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private TimeUtil() {
    }

    /**
     * Seconds in a VAST duration "HH:MM:SS" (or "MM:SS", "SS"; a fraction after '.' is dropped);
     * 0 when it isn't one.
     */
    public static int getSeconds(String duration) {
        if (duration == null) {
            return 0;
        }
        String d = duration.trim();
        int dot = d.indexOf('.');
        if (dot >= 0) {
            d = d.substring(0, dot);
        }
        int seconds = 0;
        try {
            for (String part : d.split(":")) {
                // Each part multiplies the running total by 60 first, so "01:02:03.5" gives
                // (1*60+2)*60+3 = 3723.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            // Any part that is not a number makes the whole result 0, including an empty part from
            // "" or "1::2".
            return 0;
        }
        return seconds;
    }

    public static boolean longerThanOneDay(long time) {
        // abs makes future times count too, so a time more than a day ahead also answers true.
        return Math.abs(System.currentTimeMillis() - time) > ONE_DAY;
    }
}
