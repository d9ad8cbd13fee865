/*
 * Classifies a live programme as upcoming, playing or past by comparing its start and end with the
 * current time shifted by an offset. livePlayStatus returns the Chinese label and
 * getlivePlayStatus the matching code 11, 12 or 13. getlivePlayStatus2 does the same on
 * millisecond timestamps, using CacheUtil's offset.
 */
package com.ixraren.tvsports.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("UseValueOf")
public class LiveUtils {
	public final static String LIVE_LOOKBACK = "回看";
	public final static String LIVE_SUBSCRIBE = "预约";
	public final static String LIVE_PLAYING = "播放";
	
	public final static int STATUS_LOOKBACK = 13;
	public final static int STATUS_SUBSCRIBE = 11;
	public final static int STATUS_PLAYING = 12;


	private LiveUtils() {
	}

	public static String livePlayStatus(String startTime, String endTime, String dataFormatString, long nonStandardTime)
			throws ParseException {
		// Formatting and then parsing the shifted time drops the milliseconds, so the comparison
		// works at one-second resolution.
		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long l = new Long(System.currentTimeMillis() + nonStandardTime);
		String format = timestampFormat.format(l);
		Date nonStandardDate = timestampFormat.parse(format);
		Date st = ParseUtil.parseDate(startTime, dataFormatString);
		Date et = ParseUtil.parseDate(endTime, dataFormatString);
		if (st != null && et != null) {
			// A start equal to now counts as started, and an end equal to now counts as finished.
			if (st.compareTo(nonStandardDate) > 0) {
				return LIVE_SUBSCRIBE;
			} else {
				// 比较结束时间与当前时间
				if (et.compareTo(nonStandardDate) > 0) {
					return LIVE_PLAYING;
				} else {
					return LIVE_LOOKBACK;
				}
			}
		} else {
			return null;
		}
	}

	@SuppressLint("UseValueOf")
	public static int getlivePlayStatus(String startTime, String endTime, String dataFormatString, long nonStandardTime)
			throws ParseException {
		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Long l = new Long(System.currentTimeMillis() + nonStandardTime);
		String format = timestampFormat.format(l);
		Date nonStandardDate = timestampFormat.parse(format);
		Date st = ParseUtil.parseDate(startTime, dataFormatString);
		Date et = ParseUtil.parseDate(endTime, dataFormatString);
		if (st != null && et != null) {
			if (st.compareTo(nonStandardDate) > 0) {
				return 11;
			} else {
				// 比较结束时间与当前时间
				if (et.compareTo(nonStandardDate) > 0) {
					return 12;
				} else {
					return 13;
				}
			}
		} else {
			// 0 reports an unreadable date and differs from all three status codes.
			return 0;
		}
	}

	@SuppressLint("UseValueOf")
	public static int getlivePlayStatus2(long st, long et) {
		// A zero start or end is treated as past, so it shows as lookback.
		if (st == 0 || et ==0){
			return STATUS_LOOKBACK;
		}
		Long nonStandardDate = new Long(System.currentTimeMillis() + CacheUtil.getTimePad());
		// Example with offset 0: start 1000, end 2000 and now 1500 give STATUS_PLAYING, while now
		// 2000 gives STATUS_LOOKBACK because the end bound is exclusive.
		if (nonStandardDate < st) {
			//预约
			return STATUS_SUBSCRIBE;
		} else if (nonStandardDate < et) {
			//播放
			return STATUS_PLAYING;
		} else {
			//回看
			return STATUS_LOOKBACK;
		}
	}

}
