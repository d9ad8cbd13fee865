/*
 * Sets both the given time and now to local midnight and compares whole days, so the tests are
 * calendar-day checks rather than 24-hour windows from now.
 */
package com.ixraren.wallpaperplayer.util;

import java.util.Calendar;

/** Day tests for times in milliseconds, in the device's time zone. */
public class DateUtils {

    /** Days from today to the day of time: 0 today, -1 yesterday, 1 tomorrow. */
    private static int dayOffset(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        for (Calendar c : new Calendar[] { day, today }) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs daylight-saving days of 23 or 25 hours, e.g. a 23-hour gap is 0.958
        // days and rounds to 1.
        return Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000f);
    }

    public static boolean isToday(long time) {
        return dayOffset(time) == 0;
    }

    public static boolean isYestoday(long time) {
        return dayOffset(time) == -1;
    }

    public static boolean isTomorrow(long time) {
        return dayOffset(time) == 1;
    }
}
