/*
 * Plain JUnit checks, run without Robolectric, of DateUtils parsing and formatting and of
 * MathUtils.str2Int's fallback to a default.
 */
package com.sn.ott.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The date and number rules the schedule and block models read the server's text with
 * (VipScheduleModel start times, BrandBlockModel styles, scores and ids).
 */
public class SupportUtilsTest {

    /**
     * Calendar months are zero-based, hence month - 1. clear() zeroes the milliseconds and other
     * fields, so the built date can equal a parsed one exactly.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    /** A start time with seconds, without them, or a bare date; anything else is no date. */
    @Test
    public void serverDatesParseInTheFirstPatternThatFits() {
        assertEquals(date(2026, 12, 14, 19, 35, 20), DateUtils.StringToDate("2026-12-14 19:35:20"));
        assertEquals(date(2026, 12, 14, 19, 35, 0), DateUtils.StringToDate("2026-12-14 19:35"));
        assertEquals(date(2026, 12, 14, 0, 0, 0), DateUtils.StringToDate("2026-12-14"));
        assertNull(DateUtils.StringToDate("19:35"));
        assertNull(DateUtils.StringToDate(null));
        // Formatting pads every field to two digits: 2026-03-05 08:04:09 stays "2026-03-05
        // 08:04:09", not "2026-3-5 8:4:9".
        long time = date(2026, 3, 5, 8, 4, 9).getTime();
        assertEquals("2026-03-05 08:04:09", DateUtils.longToString(time, DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    /** Numbers from the server may be padded, missing or not numbers: those give the default. */
    @Test
    public void serverNumbersFallBackToTheDefault() {
        // " 12 " gives 12 once trimmed, null gives the default 0, and "2.5" is not an int, so it
        // gives the caller's default 7.
        assertEquals(12, MathUtils.str2Int(" 12 "));
        assertEquals(0, MathUtils.str2Int(null));
        assertEquals(7, MathUtils.str2Int("2.5", 7));
    }
}
