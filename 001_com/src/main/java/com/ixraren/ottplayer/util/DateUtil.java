/*
 * Formats and parses date strings for playback schedules and date-range queries through shared
 * formatter fields. One formatter is fixed to UTC for the yyyy-MM-dd'T'HH:mm:ss'Z' form, and the
 * others use the device's zone. Parse failures are caught rather than thrown, so most helpers
 * return null or 0 and callers must check for those values. UTC and local text are converted by
 * utc2Local and Local2utc, which build new formatters on each call. The week and month helpers
 * build a local date and append a fixed "T00:00:00Z".
 */
package com.ixraren.ottplayer.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * 系统时间，解析时间
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    public static final DateFormat FORMATOR_YMDH_TZ = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'");
    static {
        // The 'Z' marks UTC, so the pattern is read and written in UTC, not the device's zone.
        FORMATOR_YMDH_TZ.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * This formatter and those below take the device's default zone when the class loads, so they
     * read and write local wall-clock time.
     */
    public static final DateFormat FORMATOR_YMDH_T = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss");
    private static final DateFormat FORMATOR = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final DateFormat FORMATOR_YMD = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static final DateFormat FORMATOR_SIMPLE = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    private static final DateFormat FORMATOR_YMDHm = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    /**
     * Has no year field, so its output cannot be parsed back into a full instant.
     */
    private static final DateFormat FORMATOR_MD = new SimpleDateFormat(
            "MM-dd HH:mm");
    /**
     * 比较系统时间在播放时间段内的 时间差
     * 
     * @param startDate
     * @param endDate
     * @return 已播放的毫秒数；未开始返回 -2000，已结束返回 -1000
     */
    public static long getTimeDif(String startDate, String endDate) {
        // Empty input gives 0, which is also the result for unparsable strings and for a current
        // time exactly at either bound.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            LogUtils.d("PLAYER--", "TextUtils.isEmpty(beginStr) || TextUtils.isEmpty(endStr)");
            return 0;
        }
        long timeUpdate = 0;
        // getDate returns null if either string does not match yyyy-MM-dd HH:mm:ss.
        Date start = DateUtil.getDate(startDate);
        Date end = DateUtil.getDate(endDate);
        if (start == null || end == null) {
            return 0;
        }
        long startTime = start.getTime();
        long endTime = end.getTime();

        long nowTime = System.currentTimeMillis();
        LogUtils.d("PLAYER--", "nowTime:" + nowTime + ",beginTime:" + startTime + ",endTime:" + endTime);
        // Both bounds are strict, so when now equals start or end no branch runs and 0 is
        // returned. Example: start at 20:00 and now at 20:05 give 300000 ms.
        if (nowTime > startTime && nowTime < endTime) {
            LogUtils.d("PLAYER--", "nowTime > beginTime && nowTime < endTime");
            timeUpdate = nowTime - startTime;
        } else if (nowTime < startTime) {
            LogUtils.d("PLAYER--", "nowTime < beginTime");
            timeUpdate = -2000;
        } else if (nowTime > endTime) {
            LogUtils.d("PLAYER--", "nowTime > endTime");
            timeUpdate = -1000;
        }
        return timeUpdate;
    }

    public static String getString(Date date) {
        return FORMATOR.format(date);
    }

    public static String getStringYMD(Date date) {
        return FORMATOR_YMD.format(date);
    }

    public static String getSimpleString(Date date) {
        return FORMATOR_SIMPLE.format(date);
    }

    public static String getString(long time) {
        return FORMATOR.format(new Date(time));
    }

    /**
     * Gives the same text as getString(long); getMinDate uses it to format its result.
     */
    public static String getString_new(long time) {
        return FORMATOR.format(new Date(time));
    }

    public static String getStringByMD(long time) {
        return FORMATOR_MD.format(new Date(time));
    }

    public static Date getDate(String str) {
        Date date = null;
        try {
            // parse reads from the start of the string and may ignore trailing text; a mismatch
            // leaves null.
            date = FORMATOR.parse(str);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getHourStr(String str) {
        // Expects the yyyy-MM-dd HH:mm:ss layout, where characters 11 to 15 are "HH:mm"; a shorter
        // string throws StringIndexOutOfBoundsException.
        return str.substring(11, 16);
    }

    public static String getDateStr(String str) {
        String date = null;
        try {
            // Drops the seconds and stays in the same zone; a string that does not parse gives
            // null.
            date = FORMATOR_YMDHm.format(FORMATOR.parse(str));
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getDateStrFormT(String str) {
    	String date = null;
         try {
              // Parses as UTC and prints in the device's zone, so 12:00Z becomes 20:00 on a UTC+8
              // device.
              date = FORMATOR_YMDHm
                        .format(FORMATOR_YMDH_TZ.parse(str));
         } catch (ParseException e) {

         }
        return date;
    }

    public static String getDateStrFromT1(String str) {
        String date = null;
        try {
            // Parsing and formatting with the same pattern normalizes the text, since lenient
            // parsing rolls values over; month 13 becomes January of the next year.
            date = FORMATOR_YMDH_T.format(FORMATOR_YMDH_T
                    .parse(str));
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getUTCDateStrFormT(String str) {
        String date = null;
        try {
            // Same round trip as the previous method, but both steps run in UTC.
            date = FORMATOR_YMDH_TZ.format(FORMATOR_YMDH_TZ
                    .parse(str));
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getUTCDateStrFormYMDHS(String str) {
        String date = null;
        try {
            // The date part is taken in the device's zone, so 23:30Z on a UTC+8 device falls on
            // the next local day.
            date = FORMATOR_YMD.format(FORMATOR_YMDH_TZ.parse(str));
        } catch (ParseException e) {
        }
        return date;
    }

    // 判断是否已过有效天数 0:表示永久有效
    public static boolean isExpired(String newdate, long validDay) {
        if (validDay != 0) {// 0表示永久有效
            long mm = 0;
            try {
                // newdate is epoch milliseconds as text; non-numeric text leaves 0, so the count
                // starts at the epoch.
                mm = Long.parseLong(newdate);
            } catch (NumberFormatException e) {
            }
            Date oldDate = new Date(mm);
            Date expireDate = new Date(
                    oldDate.getTime() + validDay * 24 * 60 * 60 * 1000);
            Date now = new Date();
            if (expireDate.getTime() < now.getTime()) {
                return true;
            }
        }
        return false;
    }

    public static long getLongUsePatten(String strDate, String pattern) {
        // Builds a new formatter on each call with an English locale, so month names parse the
        // same on any device; on failure the epoch is kept and 0 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date = new Date(0);
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static long getLongForm(String strDate) {
        long ms = 0;
        try {
            ms = FORMATOR_YMDHm.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    public static String getSimpleStringFormLong(long ms) {
        // The argument is multiplied by 1000, so it is read as seconds: 90 becomes 90000 ms.
        return FORMATOR_YMDHm.format(new Date(ms * 1000));
    }

    public static String getDateStringFormLong(long ms) {
        // Takes milliseconds and prints them in UTC with the trailing Z.
        return FORMATOR_YMDH_TZ.format(new Date(ms));
    }

    public static String getDateStringFormDate(Date date) {
        return FORMATOR_YMDH_TZ.format(date);
    }

    public static long getLongFormTZ(String strDatetz) {
        long ms = 0;
        try {
            // A string that does not parse gives 0.
            ms = FORMATOR_YMDH_TZ.parse(strDatetz).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 获取当前时间的前七天
     */
    public static String getLastSevenDays() {
        // 604800000 ms is seven days and fits in int arithmetic before it is widened for the
        // subtraction.
        long curTimeLong = System.currentTimeMillis() - 3600 * 24 * 7 * 1000;
        String lastSeventDate = FORMATOR_YMD.format(new Date(curTimeLong));
        return lastSeventDate;
    }

    public static String getLastMonthData() {
        long curTimeLong = System.currentTimeMillis();
        String currentDate = FORMATOR_YMD.format(new Date(curTimeLong));
        // Goes back 20 days, then 10 more, for 30 days in all; only the date from that last step
        // is returned.
        long lastMonthfrontLong = curTimeLong - 3600 * 24 * 20 * 1000;
        String lastMonthfrontDate = FORMATOR_YMD.format(new Date(lastMonthfrontLong));
        long lastMonthTailLong = lastMonthfrontLong - 3600 * 24 * 10 * 1000;
        String lastMonthTailDate = FORMATOR_YMD.format(new Date(lastMonthTailLong));
        return lastMonthTailDate;
    }

    /**
     * 返回当前时间所在周的周一的时间
     */
    public static String getNowWeekBegin() {
        String weekBegin = "";
        Calendar ca = Calendar.getInstance();
        // 0 表示周日，1 表示周一
        int i = ca.get(Calendar.DAY_OF_WEEK) - 1;
        //判断是否为周一
        if (i == 1) {
            i = 0;
        } else {
            // 周日是整周最后一天
            i = 1 - (i == 0 ? 7 : i);
        }
        // 设置周一的时间
        GregorianCalendar gc = new GregorianCalendar();
        // Example: on a Wednesday, DAY_OF_WEEK is 4, so i becomes 3 and the offset is -2; on a
        // Sunday i is 0, is counted as 7, and the offset is -6.
        gc.add(Calendar.DATE, i);
        Date date = gc.getTime();
        // The date is local, but the suffix labels it as UTC midnight.
        weekBegin = getStringYMD(date) + "T00:00:00Z";
        return weekBegin;
    }

    public static String getMonthFirstDay() {
        String monthBegin = "";
        Calendar calendar = Calendar.getInstance();
        int firstDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        // The time of day is kept but dropped later, since only the date part is formatted.
        calendar.set(Calendar.DAY_OF_MONTH, firstDay);
        Date mothFirstDate = calendar.getTime();
        // 月初时间转换成符合规则的时间
        monthBegin = getStringYMD(mothFirstDate) + "T00:00:00Z";
        return monthBegin;
    }

    public static String getBeforeThreeMonthFirstDay() {
        String monthBegin = "";
        Calendar calendar = Calendar.getInstance();
        int firstDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, firstDay);
        // Setting day 1 before going back two months keeps the result on a first day; run in May,
        // this gives the first of March.
        calendar.add(Calendar.MONTH, -2);
        Date mothFirstDate = calendar.getTime();
        // 月初时间转换成符合规则的时间
        monthBegin = getStringYMD(mothFirstDate) + "T00:00:00Z";
        return monthBegin;
    }

    public static void main(String[] args) {

        // Lenient parsing accepts the single-digit month, and the value printed is milliseconds in
        // the device's zone.
        long longForm = getLongForm("2013-1-15 20:10");
        System.out.println("重 " + longForm);
    }

    /**
     * 返回列表中最早的日期
     * 
     * @param listDate UTC 时间字符串列表
     * @return yyyy-MM-dd HH:mm:ss 格式的本地时间
     */
    public static String getMinDate(ArrayList<String> listDate) {
        String minDate = "";
        long minLongDate = Long.MAX_VALUE;
        for (int i = 0; i < listDate.size(); i++) {
            String string = listDate.get(i);
            // Each UTC entry becomes local text and is parsed with the yyyy-MM-dd HH:mm pattern,
            // which stops before the seconds, so entries are compared to the minute.
            String localDate = utc2Local(string, "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd HH:mm:ss");
            if (localDate == null) {
                continue;
            }
            long longDate = getLongForm(localDate);
            if (longDate < minLongDate) {
                minLongDate = longDate;
            }
        }
        // With an empty list, or when no entry converts, the minimum stays Long.MAX_VALUE and that
        // value is formatted.
        minDate = getString_new(minLongDate);

        return minDate;
    }

    /**
     * 返回日期对应的星期
     * 
     * @param date UTC 时间字符串
     * @return 星期几的中文字符
     */
    public static String getWeek(String date) {
        String weekStr = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // A string not in the UTC pattern gives no date part, and null is returned.
        String ymd = getUTCDateStrFormYMDHS(date);
        if (ymd == null) {
            return weekStr;
        }
        try {
            // df uses the device's zone, so the weekday is that of the calendar day in ymd.
            c.setTime(df.parse(ymd));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK minus one maps Sunday to 0 and Saturday to 6, which matches the cases below.
        switch (c.get(Calendar.DAY_OF_WEEK) - 1) {
        case 1:
            weekStr = "一";
            break;
        case 2:
            weekStr = "二";
            break;
        case 3:
            weekStr = "三";
            break;
        case 4:
            weekStr = "四";
            break;
        case 5:
            weekStr = "五";
            break;
        case 6:
            weekStr = "六";
            break;
        case 0:
            weekStr = "日";
            break;
        }
        return weekStr;

    }

    /**
     * yyyy-MM-dd HH:mm 格式；返回本地时区时间
     * 
     * @param utcStr
     */
    public static String utc2LocalWithYMDHS(String utcStr) {
        return utc2Local(utcStr, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm");
    }

    /**
     * 本地时间转UTC
     * 
     * @param utcStr
     *            本地时间字符串
     * @param utcFormat
     *            指定返回UTC时间格式
     * @param localFormat
     *            指定本地时间字符串格式
     */
    public static String Local2utc(String utcStr, String utcFormat,
            String localFormat) {
        String utcTime = null;
        //得到本地默认时间，参数为本地的时间
        SimpleDateFormat localSDF = new SimpleDateFormat(localFormat);
        localSDF.setTimeZone(TimeZone.getDefault());
        Date localDate = null;
        try {
            // The text is read in the device's zone; a parse failure is printed and leaves
            // localDate null.
            localDate = localSDF.parse(utcStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //格式转换实例化
        SimpleDateFormat utcSDF = new SimpleDateFormat(utcFormat);
        // Prints the same instant in UTC, so 20:00 on a UTC+8 device becomes 12:00.
        utcSDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (localDate != null) {
            // Formats only when the local string parsed; otherwise null is returned.
            utcTime = utcSDF.format(localDate.getTime());
           Log.d("debug", "utc time:"+ utcTime);
        }
        return utcTime;
    }

    /**
     * UTC时间转本地
     * 例调用格式:utc2Local(time, "yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd HH:mm:ss");
     */
    public static String utc2Local(String utcStr, String utcFormat,
            String localFormat) {
        SimpleDateFormat utcSDF = new SimpleDateFormat(utcFormat);
        // Fixing UTC on the parser makes a trailing 'Z' in the pattern match UTC text whatever the
        // device's zone is.
        utcSDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        try {
            utcDate = utcSDF.parse(utcStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localSDF = new SimpleDateFormat(localFormat);
        localSDF.setTimeZone(TimeZone.getDefault());
        // A parse failure leaves utcDate null, and null is returned.
        if (utcDate == null) {
            return null;
        }
        return localSDF.format(utcDate.getTime());
    }
}
