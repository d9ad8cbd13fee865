/*
 * Parses, formats and compares calendar dates for schedule labels, and each method builds its own
 * SimpleDateFormat, so no formatter is shared between calls. Most "today" decisions use the system
 * clock shifted by AppCache.getTimePad(), through getCurrentMillis, isToday and the relative
 * formatters. Day comparison goes through isSameDay in the default time zone, while date ranges
 * and weekday names use calendars fixed at GMT+08:00. Failures are reported by returning null, an
 * empty string, 0 or the current time, depending on the method, rather than by throwing.
 */
package com.ixraren.tvsports.common.utils;

import android.text.TextUtils;
import android.text.format.Time;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间/日期解析与转换工具类
 *
 *
 */
public class DateUtils2 {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and index 6 is Saturday.
     */
    private static final String[] weekdayNames = {
            "日", "一", "二", "三", "四", "五", "六"
    };

    private DateUtils2() {
    }

    /**
     * Returns null and logs when SimpleDateFormat rejects the pattern; otherwise formats in the
     * default time zone and locale.
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat(format);
        } catch (Exception e) {
            AppLogger.logError(DateUtils2.class.getName(), e.toString());
            return null;
        }
        return sdf.format(date);
    }

    /**
     * Returns null for an empty string, a rejected pattern or text that does not parse, and logs
     * the last two; parsing uses the default time zone.
     */
    public static Date parseDate(String dateString, String dateFormat) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        DateFormat fmt;
        try {
            fmt = new SimpleDateFormat(dateFormat);
        } catch (Exception e) {
            AppLogger.logError(DateUtils2.class.getName(), e.toString());
            return null;
        }
        try {
            Date date = fmt.parse(dateString);
            return date;
        } catch (ParseException e) {
            AppLogger.logError(DateUtils2.class.getName(), e.toString());
            return null;
        }
    }

    /**
     * Reads dateString with orgFormat and writes it with destFormat. Empty input or a rejected
     * pattern gives null, while text that fails to parse prints a message to standard error and
     * gives an empty string, so callers see two different failure values.
     */
    public static String convertDateFormat(String dateString, String orgFormat, String destFormat) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        DateFormat destFmt, orgFmt;
        try {
            destFmt = new SimpleDateFormat(destFormat);
        } catch (Exception e) {
            AppLogger.logError(DateUtils2.class.getName(), e.toString());
            return null;
        }
        //因为时间已有格式，所以需要两个DateFormat对象
        try {
            orgFmt = new SimpleDateFormat(orgFormat);
        } catch (Exception e) {
            AppLogger.logError(DateUtils2.class.getName(), e.toString());
            return null;
        }
        try {
            return destFmt.format(orgFmt.parse(dateString));
        } catch (ParseException e) {
            System.err.println("This method should work for all date/time strings you find in our data.");
        }
        return "";
    }

    /**
     * 获取系统的当前时间
     *
     * @return 当前时间
     */
    public static Date now() {
        return new Date();
    }

    /**
     * Returns nowTime minus rightTime in whole days, with both read as yyyy-MM-dd at local
     * midnight, so the result is positive when nowTime is later. The millisecond difference is
     * divided by 86,400,000 with integer division, which truncates toward zero. Empty or
     * unparsable input yields 0, the same as two equal dates.
     */
    public static long daysBetween(String nowTime, String rightTime) {
        long nd = 1000 * 24 * 60 * 60;
        long diff, days = 0;
        if (nowTime == null || nowTime.equals("")) return days;
        if (rightTime == null || rightTime.equals("")) return days;

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long nowss = sd.parse(nowTime).getTime();
            long rightss = sd.parse(rightTime).getTime();

            diff = nowss - rightss;
            days = diff / nd;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return days;
    }

    /**
     * Treats dateStr as epoch milliseconds, read through NumberParser.parseLong, and formats it as
     * yyyy-MM-dd HH:mm:ss; empty input returns an empty string.
     */
    public static String formatNowOrParsed(String dateStr) {
        String str = "";
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long millis = NumberParser.parseLong(dateStr);
            str = dateFmt.format(new Date(millis));
        }
        return str;
    }

    //获取相对当前日期指定偏移范围内的每一天
    public static ArrayList<Date> getDateRange(int startDayOffset, int endDayOffset) {
        ArrayList<Date> list = new ArrayList<>();
        //起始日期
        Calendar calendarStart = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // Both ends start from the padded clock and move by whole days, so every entry keeps the
        // current time of day in GMT+08:00.
        calendarStart.setTime(new Date(getCurrentMillis()));
        calendarStart.add(Calendar.DATE, startDayOffset);

        Calendar calendarEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendarEnd.setTime(new Date(getCurrentMillis()));
        calendarEnd.add(Calendar.DATE, endDayOffset);

        // The loop is inclusive: offsets -1 and 1 give three dates (yesterday, now, tomorrow), and
        // a start offset greater than the end offset gives an empty list.
        while (!calendarStart.after(calendarEnd)) {
            list.add(calendarStart.getTime());
            calendarStart.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * Returns 今天 when the date falls on the same local day as the padded current time, and
     * otherwise a month-day label such as 3月05日.
     */
    public static String formatDayLabel(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTime(date);
        long time = calendar.getTimeInMillis();
        if (isToday(time)) {
            return "今天";
        }
        return formatDate(date, "M月dd日");
    }

    /**
     * Returns an empty string for today and otherwise 周 plus a weekday character; DAY_OF_WEEK 2
     * (Monday in GMT+08:00) maps to weekdayNames[1], giving 周一. The today check goes through
     * isSameDay, which uses the default time zone rather than GMT+08:00.
     */
    public static String getChineseWeekday(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTime(date);
        String word = null;
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekday >= 1 && weekday <= 7) {
            if (isTodayDate(date)) {
                word = "";
            } else {
                word = "周" + weekdayNames[weekday - 1];
            }
        }
        return word;
    }

    /**
     * Searches ScheduleUtils.dayOffsets in order for an entry equal to min and returns the
     * ScheduleUtils.matchDates entry at the same index, so the two lists must stay index-aligned;
     * returns null when nothing matches.
     */
    public static String lookupLabel(String min) {
        List<String> dayOffsets = ScheduleUtils.dayOffsets;

        String res = null;
        for (int i = 0, size = dayOffsets.size(); i < size; i++) {
            if (dayOffsets.get(i).equals(min)) {
                return ScheduleUtils.matchDates.get(i);
            }
        }
        return res;
    }

    /**
     * Parses day as yyyyMMdd and labels it as formatDayLabel does; an empty or unparsable value
     * falls back to now(), the unpadded system time.
     */
    public static String formatDayLabelFromString(String day) {
        Date d = now();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        if (!TextUtils.isEmpty(day)) {
            try {
                d = fmt.parse(day);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        long time = d.getTime();
        if (isToday(time)) {
            return "今天";
        }
        return formatDate(d, "M月dd日");
    }

    /**
     * One Time object is reused, so the first year, month and monthDay are copied out before it is
     * set to time2; both instants are broken down in the default time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        Time time = new Time();
        time.set(time1);

        int year1 = time.year;
        int month1 = time.month;
        int day1 = time.monthDay;

        time.set(time2);

        int year2 = time.year;
        int month2 = time.month;
        int day2 = time.monthDay;

        if (year1 == year2 && month1 == month2 && day1 == day2) {
            return true;
        }
        return false;
    }

    /**
     * Today means the calendar day of the system clock plus AppCache.getTimePad(), the same value
     * getCurrentMillis returns.
     */
    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis() + AppCache.getTimePad());
    }

    public static boolean isTodayDate(Date date) {
        long time = date.getTime();
        return isToday(time);
    }

    /**
     * Shows only HH:mm when the target falls on today's padded date, and MM月dd日 HH:mm otherwise;
     * both dates pass through yyyy-MM-dd strings, so daysBetween compares whole local days.
     */
    public static String formatRelativeDateTime(long time) {
        String now = formatDate(new Date(System.currentTimeMillis() + AppCache.getTimePad()), "yyyy-MM-dd");
        Date target = new Date(time);
        String targetDay = formatDate(target, "yyyy-MM-dd");
        long days = daysBetween(targetDay, now);
        if (days == 0) {
            return formatDate(target, "HH:mm");
        }
        return formatDate(target, "MM月dd日 HH:mm");
    }

    /**
     * daysBetween(target, now) is negative for past days. A target one day before today gives
     * -86,400,000 ms, so -1 and 昨天; 0 gives 今天, 1 gives 明天, and any other distance gives a label
     * such as 3 月 5 日.
     */
    public static String formatRelativeDay(long time) {
        String now = formatDate(new Date(System.currentTimeMillis() + AppCache.getTimePad()), "yyyy-MM-dd");
        Date target = new Date(time);
        String targetDay = formatDate(target, "yyyy-MM-dd");
        long days = daysBetween(targetDay, now);
        if (days == -1) {
            return "昨天";
        } else if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        }
        return formatDate(target, "M 月 d 日");
    }


    public static String formatHourMinuteMillis(long millis) {
        return formatDate(new Date(millis), "HH:mm");
    }

    /**
     * Returns 0 for empty input and for text that does not parse; parsing uses Locale.CHINA and
     * the default time zone.
     */
    public static long parseToMillis(String source, String sourceFormat) {
        SimpleDateFormat df = new SimpleDateFormat(sourceFormat, Locale.CHINA);
        long time = 0;
        try {
            if (!TextUtils.isEmpty(source)) {
                time = df.parse(source).getTime();
            }
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return time;
    }

    /**
     * Returns an empty string when source does not parse with sourceFormat, and otherwise rewrites
     * it with destFormat; both formatters use Locale.CHINA.
     */
    public static String reformatDate(String source, String sourceFormat, String destFormat) {
        SimpleDateFormat df = new SimpleDateFormat(sourceFormat, Locale.CHINA);
        Date date = null;
        try {
            date = df.parse(source);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(date == null) return "";
        SimpleDateFormat df2 = new SimpleDateFormat(destFormat, Locale.CHINA);
        return df2.format(date);
    }

    /**
     * Formats AppCache.getNowMillis() as yyyy-MM-dd and parses it back to get local midnight, then
     * adds 86,399,999 ms to reach the last millisecond of today; returns 0 if the round trip fails
     * to parse.
     */
    public static long getTodayEndMillis() {
        long res = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            long now = AppCache.getNowMillis();
            Date date = new Date(now);
            res = df.parse(df.format(date)).getTime() + 24 * 60 * 60 * 1000 - 1;
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return res;
    }

    /**
     * Uses the same midnight round trip as getTodayEndMillis for the given date, so a time of
     * 14:30 becomes 23:59:59.999 of that day in the default time zone.
     */
    public static long getEndOfDay(Date date) {
        long res = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            res = df.parse(df.format(date)).getTime() + 24 * 60 * 60 * 1000 - 1;
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and returns the time five minutes later, clamped to the last
     * second of that day; empty or unparsable input returns an empty string.
     */
    public static String formatRoundedTime(String dateString) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        Date date ;
        try {
            if (TextUtils.isEmpty(dateString)) {
                return "";
            }
            date = df.parse(dateString);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }

        //比较第一个时间和最后时间，来判断是否返回最后一个时间
        long time = date.getTime();
        long endOfDay = getEndOfDay(date);
        long diff = endOfDay - time;

        //5分钟
        long fiveMin = 5 * 60 * 1000;
        String res = "";
        Calendar calendar = Calendar.getInstance();
        // 10:00:00 becomes 10:05:00, but 23:57:00 is only 179,999 ms from the end of the day,
        // which is not above 300,000, so the result is 23:59:59.
        if (diff > fiveMin) {
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, 5);
            res = df.format(calendar.getTime());
        } else {
            res = df.format(new Date(endOfDay));
        }
        return res;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and writes the time back in the same pattern without shifting it,
     * so out-of-range fields that the default lenient parser accepts come back normalized; empty
     * or unparsable input returns an empty string.
     */
    public static String formatTimeNoRound(String dateString) {
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        Date date ;
        try {
            if (TextUtils.isEmpty(dateString)) {
                return "";
            }
            date = df.parse(dateString);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }

        long time = date.getTime();
        long endOfDay = getEndOfDay(date);
        long diff = endOfDay - time;

        String res = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        res = df.format(calendar.getTime());
        return res;
    }

    /**
     * Padded clock used in this class for date ranges: System.currentTimeMillis() plus
     * AppCache.getTimePad().
     */
    public static long getCurrentMillis() {
        return System.currentTimeMillis() + AppCache.getTimePad();
    }
}
