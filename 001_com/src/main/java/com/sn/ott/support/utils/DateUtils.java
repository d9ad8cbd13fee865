/*
 * Formats and parses dates with SimpleDateFormat in the default locale, building a new formatter
 * on each call.
 */
package com.sn.ott.support.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Longest first: parse ignores trailing text, so the date-only pattern would also accept a
     * full timestamp and drop its time.
     */
    private static final DateStyle[] PARSE_STYLES = {
            DateStyle.YYYY_MM_DD_HH_MM_SS, DateStyle.YYYY_MM_DD_HH_MM, DateStyle.YYYY_MM_DD};

    private DateUtils() {
    }

    public static String longToString(long time, DateStyle style) {
        return new SimpleDateFormat(style.getValue(), Locale.getDefault()).format(new Date(time));
    }

    /**
     * Parses a date in the first pattern that fits; null when none does.
     */
    public static Date StringToDate(String date) {
        if (date == null) {
            return null;
        }
        for (DateStyle style : PARSE_STYLES) {
            try {
                // The first pattern that parses returns; a ParseException moves on to the next
                // one.
                return new SimpleDateFormat(style.getValue(), Locale.getDefault()).parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
