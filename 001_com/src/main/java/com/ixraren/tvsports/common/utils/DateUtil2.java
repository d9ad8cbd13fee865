package com.ixraren.tvsports.common.utils;

/**
 * Time text parsing (see TimeUtil).
 */
public class DateUtil2 {
    public static long toMillis(String time, String format) {
        return TimeUtil.parseToMillis(time, format);
    }
}
