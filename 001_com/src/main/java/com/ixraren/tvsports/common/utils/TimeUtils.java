/*
 * Formats epoch milliseconds into fixed date and time patterns and parses yyyy-MM-dd style text
 * back. Every formatter that takes a long goes through formatDateWithPattern, which builds a new
 * Locale.CHINA SimpleDateFormat in the default time zone on each call and returns an empty string
 * on any exception. Only formatDate(Date) uses the shared dateTimeFormat field, and it is
 * synchronized because a SimpleDateFormat instance holds mutable state.
 */
package com.ixraren.tvsports.common.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static String formatFullDateTime(long time) {
        return formatDateWithPattern("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * Drops a single leading zero from the month, so 03-05 14:30 becomes 3-05 14:30 and 12-05
     * 14:30 stays the same; for a first character that is a digit, endsWith on "0" is true only
     * when that character is 0.
     */
    public static String formatMonthDayTime(long time) {
        String dateStr = formatDateWithPattern("MM-dd HH:mm", time);
        String subStr = dateStr.substring(0, 1);
        String compareStr = "0";
        if (compareStr.endsWith(subStr)) {
            dateStr = dateStr.substring(1);
        }
        return dateStr;
    }

    public static String formatChineseDate(long time) {
        String pattern = "MM月dd日";
        return formatDateWithPattern(pattern, time);
    }

    public static String formatChineseDateTime(long time) {
        String pattern = "MM月dd日 HH:mm";
        return formatDateWithPattern(pattern, time);
    }

    public static String formatChineseDateAlt(long time) {
        String pattern = "MM月dd日";
        return formatDateWithPattern(pattern, time);
    }

    public static String formatTime(long time) {
        return formatDateWithPattern("HH:mm:ss", time);
    }

    public static String formatHourMinute(long time) {
        return formatDateWithPattern("HH:mm", time);
    }

    /** "HH:mm" of a time in milliseconds; same as formatHourMinute. */
    public static String formatHourMinuteMillis(long time) {
        return formatHourMinute(time);
    }

    private static String formatDateWithPattern(String pattern, long time) {
        String rel = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // java.sql.Date extends java.util.Date, so the full time of day is still formatted.
            rel = sdf.format(new Date(time));
        } catch (Exception e) {
            AppLogger.logError(e.getMessage());
        }
        return rel;
    }

    /**
     * Returns 0 for empty input but -1 for text that does not parse, so callers can tell the two
     * cases apart.
     */
    public static long parseDateTimeToMillis(String str) {
        long rel = -1;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            rel = df.parse(str).getTime();
        } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
        }
        return rel;
    }

    /**
     * 将类似 2013-11-13 这样的格式解析为 20131113 的整型variable
     * @param date format must like 2013-11-13
     * @return int
     */
    public static int parseDateToInt(String date) {
        int ret = -1;

        // Reads the fixed positions 0-4, 5-7 and 8-10, so any separator characters are accepted.
        // Empty input or input shorter than ten characters returns -1, and non-digits at those
        // positions make Integer.parseInt throw NumberFormatException.
        if (!(TextUtils.isEmpty(date) || (date.length() < 10))) {
            String year = date.substring(0, 4);
            String month = date.substring(5, 7);
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = date.substring(8, 10);
            if (day.length() == 1) {
                day = "0" + day;
            }
            ret = Integer.parseInt(year + month + day);
        }

        return ret;
    }

    public static String formatShortTime(long time) {
        return formatDateWithPattern("HH:mm", time);
    }

    public static synchronized String formatDate(java.util.Date date) {
        return dateTimeFormat.format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds (parseDateTimeToMillis). */
    public static long parseTime(String time) {
        return parseDateTimeToMillis(time);
    }

    /** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
    public static String formatDateTime(long time) {
        return formatDateWithPattern("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd" of a time in milliseconds. */
    public static String formatDate(long time) {
        return formatDateWithPattern("yyyy-MM-dd", time);
    }
}
