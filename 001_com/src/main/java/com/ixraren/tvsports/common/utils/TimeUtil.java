/*
 * Parses time text with a new SimpleDateFormat on each call, so no formatter is shared between
 * threads.
 */
package com.ixraren.tvsports.common.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time text parsing.
 */
public class TimeUtil {

    /** The time in milliseconds, or 0 when it can't be parsed. */
    public static long parseToMillis(String time, String format) {
        try {
            // Any failure returns 0: a bad pattern, text that does not parse, or a null time or
            // format.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }
}
