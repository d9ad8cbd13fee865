/*
 * Moves the default zone eight hours off UTC for the whole class and checks that both DateUtil
 * classes read and write Z stamps in UTC. The old zone is restored afterwards.
 */
package com.ixraren.ottplayer.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** UTC stamps ("...T...Z") on a device whose zone is not UTC (the player's and the protocols' DateUtil). */
public class DateUtilTest {

    private static TimeZone kept;

    @BeforeClass
    public static void awayFromUtc() {
        kept = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterClass
    public static void backHome() {
        TimeZone.setDefault(kept);
    }

    @Test
    public void aUtcStampIsReadAndWrittenInUtc() {
        // At epoch zero, a parse in local time would give -28800000 here instead of 0.
        assertEquals(0L, DateUtil.getLongFormTZ("1970-01-01T00:00:00Z"));
        assertEquals("1970-01-01T00:00:00Z", DateUtil.getDateStringFormLong(0L));
        assertEquals("1970-01-01T00:00:00Z", com.ixraren.protocols.utils.DateUtil.FORMATOR_YMDH_TZ.format(new Date(0L)));
    }
}
