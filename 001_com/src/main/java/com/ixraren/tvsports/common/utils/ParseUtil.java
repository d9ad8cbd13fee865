/*
 * Dates come from a new SimpleDateFormat on each call; ints are left to NumberParser.parseInt.
 */
package com.ixraren.tvsports.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient parsing of server text: null (dates) or 0 (numbers) when it can't be parsed.
 */
public class ParseUtil {

    public static Date parseDate(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            // Because the formatter is built inside the try, a null or malformed pattern also
            // gives null; Locale.CHINA fixes the month and day names.
            return new SimpleDateFormat(format, Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static int parseInt(String text) {
        return NumberParser.parseInt(text);
    }
}
