package com.ixraren.tvsports.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the schedule and account screens: formatting, parsing and day comparisons in
 * the device's time zone.
 */
public class DateUtils {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static Date getNow() {
        return new Date();
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** null when the text can't be parsed. */
    public static Date stringToDate(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** 0 when the text can't be parsed. */
    public static long getTimeMillisFromString(String text, String format) {
        Date date = stringToDate(text, format);
        return date == null ? 0L : date.getTime();
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isToday(Date date) {
        return date != null && isToday(date.getTime());
    }

    public static long getFutureTimeByHour(long from, int hours) {
        return from + hours * 60L * 60L * 1000L;
    }

    /** The last millisecond of today. */
    public static long getDayOfLastMilli() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /** A start today shows as its time ("HH:mm"), any other day as the given text. */
    public static String getSubDate(long startTime, String otherDayText) {
        return isToday(startTime) ? dateToString(new Date(startTime), "HH:mm") : otherDayText;
    }

    /** "今天", or "MM月dd日 周x". */
    public static String getScheduleDateStr(Date day) {
        if (isToday(day)) {
            return "今天";
        }
        return dateToString(day, "MM月dd日") + " " + dateToWeek(day);
    }

    public static String dateToWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDayOfMonth(Date date) {
        return dateToString(date, "dd");
    }

    public static String getMonthNameShort(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return (c.get(Calendar.MONTH) + 1) + "月";
    }
}
