/*
 * Pins the JVM default time zone to a fixed UTC+8 zone around each test, then checks
 * DateFormatUtil against one instant. It covers parsing a GMT date header and a game's local start
 * text to epoch milliseconds, turning instants and texts into yyyyMMdd int keys, stepping keys by
 * a day, and formatting list texts. The expected values hold only because the zone is set before
 * every test and restored after, since every test in the process shares the default zone.
 */
package com.ixraren.tvsports.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The date rules the schedule lists rest on: server time from the HTTP date header, the yyyyMMdd
 * day keys games are grouped by, and the day steps and texts of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatUtilTest {

    /**
     * The default zone found before the test, put back in restore so the pinned zone does not
     * carry into later test classes.
     */
    private TimeZone saved;

    @Before
    public void beijingTime() {
        saved = TimeZone.getDefault();
        // Set before any DateFormatUtil call, because local parsing and day keys follow the
        // default zone, and UTC+8 puts the fixed instant on a different calendar day than GMT.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    // 2024-03-05 00:30 in Beijing is 2024-03-04 16:30 GMT
    private static final long MARCH_5_0030 = 1709569800000L;

    @Test
    public void serverTimeIsReadAsGmtWithEmptyAndBadTextApart() {
        assertEquals(MARCH_5_0030, DateFormatUtil.getServerTime("Mon, 04 Mar 2024 16:30:00 GMT"));
        // Empty text and text in another pattern are told apart: empty gives 0, while a failed
        // parse gives -1.
        assertEquals(0, DateFormatUtil.getServerTime(""));
        assertEquals(-1, DateFormatUtil.getServerTime("2024-03-04 16:30:00"));
        // a game's start text is local time
        assertEquals(MARCH_5_0030, DateFormatUtil.getMilliseconds("2024-03-05 00:30:00"));
        // A null start text is treated like empty and gives 0 instead of throwing.
        assertEquals(0, DateFormatUtil.getMilliseconds(null));
        assertEquals(-1, DateFormatUtil.getMilliseconds("05.03.2024"));
    }

    @Test
    public void dayKeysFollowTheLocalCalendar() {
        assertEquals(20240305, DateFormatUtil.getDate("2024-03-05 00:30:00"));
        assertEquals(-1, DateFormatUtil.getDate("2024-3-5"));
        // just after midnight local time is already the next day, though GMT is still on the 4th
        assertEquals(20240305, DateFormatUtil.getServerTimeDate(MARCH_5_0030));
        // The instant is 30 minutes (1800000 ms) past local midnight, so the start of its local
        // day is that much earlier.
        assertEquals(MARCH_5_0030 - 1800000L, DateFormatUtil.getCurentDayMills(MARCH_5_0030));
        // The next day key becomes its own local midnight, exactly one day (86400000 ms) after the
        // current day's midnight.
        assertEquals(MARCH_5_0030 - 1800000L + 86400000L, DateFormatUtil.getNextDayMills(20240305));
        // Day steps roll over month ends, including a leap February, and year ends, instead of
        // adding one to the int.
        assertEquals(20240301, DateFormatUtil.getNextDay(20240229));
        assertEquals(20250101, DateFormatUtil.getNextDay(20241231));
    }

    @Test
    public void listTextsDropOnlyTheMonthsLeadingZero() {
        // Only the month loses its leading zero; the day, hour and minute keep two digits.
        assertEquals("3-05 00:30", DateFormatUtil.getlistTimeShowText(MARCH_5_0030));
        // Adding 275 whole days lands in a two-digit month, which keeps both digits, and the local
        // time of day is unchanged.
        assertEquals("12-05 00:30",
                DateFormatUtil.getlistTimeShowText(MARCH_5_0030 + 275L * 86400000L));
        assertEquals("00:30", DateFormatUtil.getTimeShowText(MARCH_5_0030));
        // The token form keeps the zero-padded month, unlike the list text.
        assertEquals("2024-03-05", DateFormatUtil.getServerTimeToken(MARCH_5_0030));
    }
}
