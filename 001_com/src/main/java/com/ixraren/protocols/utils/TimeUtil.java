/*
 * Keeps the offset between the server clock and the device clock, and today's bounds, in static
 * state set by setCurrrntServerTime. The other methods convert between seconds, duration strings
 * and formatted times. The static block seeds the state from the device clock, so it holds values
 * before any server time arrives.
 */
package com.ixraren.protocols.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting, and today's bounds taken from the server's clock.
 */
public class TimeUtil {
    /** Start (00:00:00.000) and end (23:59:59.999) of today in ms, by the last server time set. */
    public static long TODAY_START_TIME;
    public static long TODAY_END_TIME;
    private static long serverTimeOffset;

    static {
        // Seeding with the device clock makes the offset 0 and today's bounds those of the
        // device's day.
        setCurrrntServerTime(System.currentTimeMillis());
    }

    /** Takes the server's current time in ms and sets today's bounds from it. */
    public static void setCurrrntServerTime(long serverTime) {
        // Zero or negative times are ignored, which keeps the previous offset and bounds.
        if (serverTime <= 0) {
            return;
        }
        // Example: a server time of 1,000,000 ms against a device time of 999,000 ms gives an
        // offset of 1,000, which getServerTime adds to later device readings.
        serverTimeOffset = serverTime - System.currentTimeMillis();
        // Midnight is computed in the device's default time zone, and the bounds change only when
        // this method runs again.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(serverTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        TODAY_START_TIME = c.getTimeInMillis();
        // 86,400,000 ms per day minus one gives the last millisecond of the same day.
        TODAY_END_TIME = TODAY_START_TIME + 24L * 3600 * 1000 - 1;
    }

    /** Current time by the server's clock. */
    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /** Seconds as "HH:mm:ss", or "mm:ss" under an hour. */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        // Example: 3725 s gives hour 1, minute 2 and second 5, so "01:02:05"; 125 s gives "02:05".
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /** Seconds of a "HH:mm:ss" (or "mm:ss", "ss", with optional ".mmm") duration; 0 if unreadable. */
    public static int getSeconds(String duration) {
        if (duration == null || duration.trim().length() == 0) {
            return 0;
        }
        try {
            String[] parts = duration.trim().split(":");
            int seconds = 0;
            for (String part : parts) {
                int dot = part.indexOf('.');
                // Each field multiplies the running total by 60 before adding, and any fraction
                // after a dot is dropped. Example: "01:02:05.500" gives 1, then 62, then 3725.
                seconds = seconds * 60 + Integer.parseInt(dot >= 0 ? part.substring(0, dot) : part);
            }
            return seconds;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "HH:mm" of a time given as a ms string. */
    public static String getStrDataHHmm(String timeMs) {
        try {
            // A non-numeric or null timeMs ends in the catch and gives "". Hours and minutes use
            // the device's time zone.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(timeMs)));
        } catch (Exception e) {
            return "";
        }
    }

    /** Ms of a date string in the given format; 0 if it can't be read. */
    public static long getTimeStampFromDateString(String date, SimpleDateFormat format) {
        try {
            // A null or unparsable date, or a null format, gives 0.
            return format.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
