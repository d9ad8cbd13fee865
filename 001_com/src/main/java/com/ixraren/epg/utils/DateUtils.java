/*
 * Wraps SimpleDateFormat and Calendar with the default locale and time zone; each call makes its
 * own formatter, so the methods can run on any thread.
 */
package com.ixraren.epg.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public class DateUtils {

	public static String dateToString(Date date, String pattern) {
		// An invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** Today 00:00:00.000 in ms. */
	public static long getTodayFirstMillSecond() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
