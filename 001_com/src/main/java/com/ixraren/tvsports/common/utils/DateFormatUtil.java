/*
 * Converts epoch milliseconds into display strings and yyyyMMdd integers, and parses date strings
 * back into milliseconds. Each call builds its own SimpleDateFormat, so no formatter state is
 * shared between calls or threads. Most patterns use the device's default time zone; only
 * getServerTime pins GMT. Most parse failures print a stack trace and return a sentinel (0 or -1)
 * instead of throwing. The day helpers chain together: getNextDay parses a yyyyMMdd int, adds 24
 * hours, and formats the result back through getServerTimeDate.
 */
package com.ixraren.tvsports.common.utils;

import android.text.TextUtils;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 *时间格式处理工具类
 */

public class DateFormatUtil {

    public static String getRecommendTimeShowText(long time) {
        SimpleDateFormat shortFormat = new SimpleDateFormat("MM•dd HH:mm", Locale.CHINA);
        // Date here is java.sql.Date, a subclass of java.util.Date, so the formatter reads the
        // same millisecond instant.
        Date date = new Date(time);
        String shortText = shortFormat.format(date);
        return shortText;
    }

    public static String getMusicEndTimeShowText(long time) {
        SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(time);
        String shortText = shortFormat.format(date);
        return shortText;
    }

    public static String getlistTimeShowText(long time) {
        SimpleDateFormat shortFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(time);
        String shortText = shortFormat.format(date);
        // This is true only when the first character is "0", so only the month's leading zero is
        // dropped. For example, "03-07 09:30" becomes "3-07 09:30", and the day keeps its zero.
        if("0".endsWith(shortText.substring(0,1))){
            shortText = shortText.substring(1);
        }
        return shortText;
    }

    public static String getTimeInChineseShowText(long time) {
        SimpleDateFormat shortFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        Date date = new Date(time);
        String shortText = shortFormat.format(date);
        return shortText;
    }

    public static String getTimeHHMMSSShowText(long time){
        SimpleDateFormat shortFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date date = new Date(time);
        String shortText = shortFormat.format(date);
        return shortText;
    }

    public static String getTimeShowText(long time) {
        SimpleDateFormat shortFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date date = new Date(time);
        String shortText = shortFormat.format(date);
        return shortText;
    }

    public static String getServerTimeToken(long timemillis) {
        SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date(timemillis);
        String shortText = shortFormat.format(date);
        return shortText;
    }

    /**
     * 将 "EEE, dd MMM yyyy HH:mm:ss 'GMT'" 格式的时间字符串转换为毫秒;
     * 空字符串返回0,解析失败返回-1
     */
    public static long getServerTime(String time) {

        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // Starting at -1 keeps a parse failure apart from the 0 returned for empty input.
        long serverTime = -1;
        //由于时间到毫秒后面是GMT,因此需要转换一下
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",
                Locale.US);
        // The pattern matches "GMT" only as literal text, so the zone must be set here. Otherwise
        // the parsed fields would be read as device-local time.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            java.util.Date date = sdf.parse(time);
            serverTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return serverTime;
    }

    public static long getMilliseconds(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long times = -1;
        // The string is read in the device's default zone. Input that does not fit the pattern
        // returns -1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            java.util.Date date = sdf.parse(time);
            times = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    public static int getDate(String time){
        int  res = -1;
        String format = "";
        // Fields are read from fixed positions: characters 0-3 are the year, 5-6 the month, and
        // 8-9 the day. The separators at 4 and 7 are skipped. A "yyyy-MM-dd" prefix therefore
        // yields the int yyyyMMdd.
        if(time != null && time.length() >= 10) {
            String yy = time.substring(0, 4);
            String mm = time.substring(5, 7);
            if(mm.length() == 1){
                mm = "0"+mm;
            }
            String dd = time.substring(8, 10);
            if(dd.length() == 1){
                dd = "0"+dd;
            }
            format = yy + mm + dd;
            // If those positions hold non-digits, this throws NumberFormatException instead of
            // returning -1.
            res = Integer.valueOf(format);
        }
        return res;
    }


    public static int getServerTimeDate(long serverTime) {

        String format = "yyyyMMdd";
        // Formatting in the local zone makes the int name the local calendar day of the instant,
        // matching the parse in getNextDay and getCurentDayMills.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(serverTime);
        String dateString = sdf.format(date);
        int dateInt = 0;
        try {
            dateInt = Integer.parseInt(dateString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dateInt;
    }

    public static String getTimeOnly(long mills) {

        // "HH" is the 24-hour clock, so 14:05 shows as "14:05" and 02:05 as "02:05".
        String format = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(mills);
        String dateString = sdf.format(date);
        return dateString;
    }

    public static long getNextDayMills(int date) {
        String format = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        long nextDayMills = 0;
        try {
            java.util.Date date1 = sdf.parse("" + date);
            // The result is local midnight of the given day plus 86,400,000 ms. This product fits
            // in an int. The method returns 0 if the int does not parse as yyyyMMdd.
            nextDayMills = date1.getTime() + 24 * 60 * 60 * 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nextDayMills;
    }

    public static long getCurentDayMills(long currentMills) {
        long currentDayMills = 0;
        String format = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(currentMills);
        // Formatting to yyyyMMdd and parsing back drops the time of day, which truncates the
        // instant to local midnight.
        String dateString = sdf.format(date);

        int dateInt = 0;
        try {
            dateInt = Integer.parseInt(dateString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The re-parse is skipped when the format step produced no usable number, leaving the
        // result at 0.
        if (dateInt > 0) {
            try {
                java.util.Date date1 = sdf.parse(dateInt + "");
                currentDayMills = date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return currentDayMills;
    }

    public static int getNextDay(int today) {
        String format = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        int nextDay = 0;
        try {
            java.util.Date date1 = sdf.parse("" + today);
            long nextDayMills = date1.getTime() + 24 * 60 * 60 * 1000;

            // The calendar handles rollover, so the last day of a month becomes day 01 of the next
            // month. On a parse failure the result stays 0.
            nextDay = getServerTimeDate(nextDayMills);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return nextDay;
    }

}
