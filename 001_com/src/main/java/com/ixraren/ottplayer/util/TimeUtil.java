/*
 * Static helpers that convert between seconds, milliseconds and text for the player, plus a pair
 * of static bounds for the current day. The bounds start from the device clock when the class
 * loads and are recomputed whenever setCurrrntServerTime receives server time. The parsing methods
 * differ on failure: some return 0 or the input, and one throws.
 */
package com.ixraren.ottplayer.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting of the player: play positions, program times, VAST durations, and the bounds of
 * "today" taken from the server clock.
 */
public class TimeUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Start and end (milliseconds) of the day the server clock is in; set by setCurrrntServerTime.
     */
    public static long TODAY_START_TIME;
    public static long TODAY_END_TIME;

    static {
        // Gives the day bounds a value before any server time arrives.
        setCurrrntServerTime(System.currentTimeMillis());
    }

    public static void setCurrrntServerTime(long serverTimeMs) {
        // The default time zone decides where the day begins: a server time of 14:30 local gives a
        // start at 00:00:00.000 and an end at 23:59:59.999 of that day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTimeMs);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        TODAY_START_TIME = calendar.getTimeInMillis();
        TODAY_END_TIME = TODAY_START_TIME + ONE_DAY_MS - 1;
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not wrapped at 24, so 90000 seconds gives 25:00:00.
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * A VAST duration "HH:mm:ss" (or "mm:ss", or plain seconds) in seconds; 0 when unreadable.
     */
    public static int getSeconds(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                // Each part shifts the total by 60, so "01:02:05" gives 1, then 62, then 3725.
                // Fractions are cut per part, so "00:00:05.7" gives 5.
                seconds = seconds * 60 + (int) Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * The current time as "HH:mm".
     */
    public static String getTimeShortHm() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /**
     * A program begin time (milliseconds, or "yyyy-MM-dd HH:mm:ss") as "HH:mm".
     */
    public static String getStrDataHHmm(String time) {
        long ms;
        try {
            ms = getTimeStamp(time);
        } catch (ParseException e) {
            return "";
        }
        // Zero, from an empty input or a time at or before the epoch, gives an empty string.
        return ms <= 0 ? "" : new SimpleDateFormat("HH:mm", Locale.US).format(new Date(ms));
    }

    /**
     * Milliseconds of a time given as milliseconds or as "yyyy-MM-dd HH:mm:ss"; 0 when empty.
     * A time in neither form throws ParseException (callers start their watchers only on success).
     */
    public static long getTimeStamp(String time) throws ParseException {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // Plain digits are taken as milliseconds first; only text that is not a long is parsed
            // as a date, and that parse may throw.
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return new SimpleDateFormat(DATE_TIME, Locale.US).parse(time.trim()).getTime();
        }
    }

    /**
     * Milliseconds of a date string in the given format ("yyyy-MM-dd HH:mm:ss" when null); 0 when
     * unreadable.
     */
    public static long getTimeStampFromDateString(String date, SimpleDateFormat format) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return (format == null ? new SimpleDateFormat(DATE_TIME, Locale.US) : format).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A date "yyyyMMdd" or "yyyy-MM-dd" as "MM-dd" (the issue of a variety show); unchanged when
     * unreadable.
     */
    public static String strToStrDate(String date) {
        // Dashes are removed, then the month and day digits that follow the four year digits are
        // kept, so yyyyMMdd becomes MM-dd. With fewer than eight digits, including null, the input
        // comes back.
        String digits = date == null ? "" : date.replace("-", "");
        if (digits.length() >= 8) {
            return digits.substring(4, 6) + "-" + digits.substring(6, 8);
        }
        return date;
    }

    /**
     * Whether a time (milliseconds) lies more than a day back.
     */
    public static boolean longerThanOneDay(long timeMs) {
        // A time in the future gives a negative difference and so false.
        return System.currentTimeMillis() - timeMs > ONE_DAY_MS;
    }
}
