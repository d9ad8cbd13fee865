/*
 * Converts timestamps between several fixed text patterns and epoch values, and derives playback
 * offsets, spans, weekday names and period start dates from them. Shared static DateFormat
 * instances hold the patterns, and most conversions parse with one and format with another,
 * returning null or 0 when parsing fails instead of throwing. Methods that take either form decide
 * by whether the string contains ':': text with a colon goes through getDate as "yyyy-MM-dd
 * HH:mm:ss", and anything else is read as an epoch number. utc2Local and Local2utc build their own
 * formatters per call with explicit zones.
 */
package com.ixraren.protocols.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	
	public static String TAG = "DateUtil";
	/**
	 * Public and the only shared formatter set to UTC; the other shared formatters keep whatever
	 * zone was the default when the class loaded.
	 */
	public static final DateFormat FORMATOR_YMDH_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	static {
		// The 'Z' marks UTC, so the pattern is read and written in UTC, not the device's zone.
		FORMATOR_YMDH_TZ.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	/**
	 * Has no literal 'Z' and no zone set, so it reads and writes local time.
	 */
	public static final DateFormat FORMATOR_YMDH_T = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private static final DateFormat FORMATOR = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
	private static final DateFormat FORMATOR_YMD = new SimpleDateFormat( "yyyy-MM-dd");
	private static final DateFormat FORMATOR_SIMPLE = new SimpleDateFormat("yyyyMMddHHmmss");
	private static final DateFormat FORMATOR_YMDHm = new SimpleDateFormat( "yyyy-MM-dd HH:mm");
	private static final DateFormat FORMATOR_MD=new SimpleDateFormat("MM-dd HH:mm");
	public static DateFormat getFORMATOR() {
		return FORMATOR;
	}
	public static DateFormat getFormatorYmd() {
		return FORMATOR_YMD;
	}
	public static DateFormat getFormatorSimple() {
		return FORMATOR_SIMPLE;
	}
	public static DateFormat getFORMATOR_YMDHm() {
		return FORMATOR_YMDHm;
	}
	public static DateFormat getFormatorMd() {
		return FORMATOR_MD;
	}
	/**
	 * 获取直播的当前时间，是进行到哪里了
	 * @param beginStr
	 * @param endStr
	 * @return 已播放毫秒数；未开始返回-2000，已结束返回-1000
	 */
	public static long getTimeDif(String beginStr,String endStr){
		// Empty input returns 0, the same value as a time lying exactly on a boundary.
		if(TextUtils.isEmpty(beginStr)||TextUtils.isEmpty(endStr)){
			LogUtils.d(TAG, "[DateUtil][getTimeDif] TextUtils.isEmpty(beginStr) || TextUtils.isEmpty(endStr)");
			
			return 0;
		}
		// Colon strings are test-parsed first so unparsable text yields 0, while a non-numeric
		// string without a colon still reaches Long.parseLong and throws NumberFormatException.
		if ((beginStr.contains(":") && getDate(beginStr) == null) || (endStr.contains(":") && getDate(endStr) == null)) {
			return 0;
		}
		// The sn carousel readers keep times as milliseconds, the others as "yyyy-MM-dd HH:mm:ss" (as getTimeSpan takes both)
		long beginTime = beginStr.contains(":") ? getDate(beginStr).getTime() : Long.parseLong(beginStr);
		long endTime = endStr.contains(":") ? getDate(endStr).getTime() : Long.parseLong(endStr);
		long nowTime = System.currentTimeMillis();
		LogUtils.d(TAG, "[DateUtil][getTimeDif] nowTime:"+nowTime+",beginTime:"+beginTime+",endTime:"+endTime);
		
		
		// Example with begin "1000", end "5000" and now 3000: the first branch gives 2000. If now
		// equals begin or end, no branch matches and 0 is returned.
		long  playtime=0;
		if(nowTime > beginTime  && nowTime < endTime){
			LogUtils.d(TAG, "[DateUtil][getTimeDif] nowTime > beginTime && nowTime < endTime");
			playtime=nowTime-beginTime;
		}
		else if(nowTime < beginTime )
		{
			LogUtils.d(TAG, "[DateUtil][getTimeDif] nowTime < beginTime");
			playtime=-2000;
		}
		else if(nowTime > endTime )
		{
			LogUtils.d(TAG, "[DateUtil][getTimeDif] nowTime > endTime");
			playtime=-1000;
		}
		return playtime;
	}
	
	/**
	 * 根据开始时间和结束时间，判断这段时间有多长（秒）
	 * @param beginStr
	 * @param endStr
	 * @return
	 */
	public static long getTimeSpan(String beginStr,String endStr){
		long span = 0;
		if(TextUtils.isEmpty(beginStr)||TextUtils.isEmpty(endStr)){
			LogUtils.d(TAG, "[DateUtil][getTimeSpan] TextUtils.isEmpty(beginStr) || TextUtils.isEmpty(endStr)");
			
		}else if((!beginStr.contains(":") || getDate(beginStr) != null) && (!endStr.contains(":") || getDate(endStr) != null)){
			span = 0;
			long beginTime = 0, endTime = 0; 
			if(beginStr.contains(":")) {
				
				beginTime = getDate(beginStr).getTime();
			} else {
			
				beginTime = Long.parseLong(beginStr);
			}
			
			if(endStr.contains(":")) {
				
				endTime = getDate(endStr).getTime();
			} else {
			
				endTime = Long.parseLong(endStr);
			}
			
			LogUtils.d(TAG, "[DateUtil][getTimeSpan] liveTime=="+beginTime+"matchTime=="+endTime);
			// Integer division truncates, so begin "1000" and end "91500" give 90; an end before
			// the begin gives a negative span.
			span = (endTime-beginTime)/1000;
		}
		
		return span;
	
	}
	
	/**
	 * 判断两个时间是否不在同一天
	 * @param currentTime
	 * @param nextTime
	 * @return
	 */
	public static boolean isDifferentDay(String currentTime, String nextTime) {
		if(TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(nextTime)) {
			
			LogUtils.d(TAG, "[DateUtil][isDifferentDay] TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(nextTime)");
			return false;
		}
		
		LogUtils.d(TAG, "[DateUtil][isDifferentDay][currentTime]=="+currentTime+"--[nextTime]=="+nextTime);
	
		
		// Both inputs must match "yyyy-MM-dd HH:mm:ss"; a failed parse yields null here and the
		// method reports the same day.
		String currentDay = DateUtil.getYMDDateStrFormYMDHS(currentTime);
		String nextDay = DateUtil.getYMDDateStrFormYMDHS(nextTime);
		
		if(TextUtils.isEmpty(currentDay) || TextUtils.isEmpty(nextDay)) {
			
			return false;
		}
				
		LogUtils.d(TAG, "[DateUtil][isDifferentDay][currentDay]=="+currentDay+"--[nextDay]=="+nextDay);
	
		// Compares date-only strings in the local zone, so times one minute apart across local
		// midnight count as different days.
		if(!currentDay.equals(nextDay)) {
			
			return true;
		}else {
			
			return false;
		}
	}
	public static String getString(Date date) {
		return FORMATOR.format(date);
	}
	/**
	 * 获得xxxx-xx-xx 日期
	 * @param date
	 * @return
	 */
	public static String getStringYMD(Date date) {
		return FORMATOR_YMD.format(date);
	}
	/**
	 * 转换成yyyyMMddHHmmss的日期
	 * @param date
	 * @return
	 */
	public static String getSimpleString(Date date) {
		return FORMATOR_SIMPLE.format(date);
	}
	
	public static String getString(long time) {
		return FORMATOR.format(new Date(time));
	}
	
	/**
	 * Same result as getString(long).
	 */
	public static String getString_new(long time) {
		return FORMATOR.format(new Date(time));
	}
	/**显示 月-日 时:分*/
	public static String getStringByMD(long time) {
		return FORMATOR_MD.format(new Date(time));
	}
	/**
	 * Parse failure yields null rather than an exception, which is what the null checks in
	 * getTimeDif and getTimeSpan test for.
	 */
	public static Date getDate(String pushtime) {
		Date d=null;
		try{
		d =  FORMATOR.parse(pushtime);
		}catch(ParseException e){
			
		}
		return d;
	}
	public static long getDateLong(String date, DateFormat format) {
		// Returns seconds: a 13-digit value is taken as milliseconds and divided by 1000, a
		// 10-digit value as seconds, and any other length or non-numeric text gives 0.
		if (!date.contains(":")) {
			try {
				if (date.length() == 13) {
					return Long.parseLong(date) / 1000;
				} else if (date.length() == 10) {
					return Long.parseLong(date);
				}
				return 0;
			} catch (NumberFormatException e) {
				return 0;
			}
		} else {
			try {
				// A colon string is parsed with the caller's format; failure falls through to 0.
				return format.parse(date).getTime() / 1000;
			} catch (ParseException e) {
			}
		}
		
		return 0;	
	}
	public static String getHourStr(String pushtime) {
		// For "yyyy-MM-dd HH:mm:ss", characters 11 to 15 are "HH:mm"; a string shorter than 16
		// characters throws StringIndexOutOfBoundsException.
		return pushtime.substring(11, 16);
	}
	public static String getDateStr(String pushtime) {
		String time=null;
		try {
			// Reformats without seconds; unparsable input returns null.
			Date date=FORMATOR.parse(pushtime);
			time=FORMATOR_YMDHm.format(date);
		} catch (ParseException e) {
			
		}
		return time;
	}
	
	public static String getDateStrFormT(String pushtime) {
		String time=null;
		try {
			// Reads the text as UTC but writes it in local time, so the zone changes as well as
			// the pattern.
			Date date=FORMATOR_YMDH_TZ.parse(pushtime);
			time=FORMATOR_YMDHm.format(date);
		} catch (ParseException e) {
			
		}
		return time;
	}
	
	public static String getDateStrFromT1(String pushtime) {
		String time=null;
		try {
			// Parsing then formatting with the same pattern normalises the text; the default
			// lenient parse rolls out-of-range fields, so month 13 becomes January of the next
			// year.
			Date date=FORMATOR_YMDH_T.parse(pushtime);
			time=FORMATOR_YMDH_T.format(date);
		} catch (ParseException e) {
			
		}
		return time;
	}
	public static String getUTCDateStrFormT(String pushtime) {
		String time=null;
		try {
			Date date=FORMATOR_YMDH_TZ.parse(pushtime);
			time=FORMATOR_YMDH_TZ.format(date);
		} catch (ParseException e) {
			
		}
		return time;
	}
	
	public static String getUTCDateStrFormYMDHS(String pushtime) {
		String time=null;
		try {
			Date date=FORMATOR_YMDH_TZ.parse(pushtime);
			// Parsed as UTC but the date is printed in the local zone, so near midnight the day
			// can differ from the UTC text.
			time=FORMATOR_YMD.format(date);
		} catch (ParseException e) {
			
		}
		return time;
	}
	
	
	public static String getYMDDateStrFormYMDHS(String pushtime) {
		String time=null;
		try {
			Date date=FORMATOR.parse(pushtime);
			time=FORMATOR_YMD.format(date);
		} catch (ParseException e) {
			
		}
		return time;
	}
	/**
	 * 判断时间是否过期
	 * @param createTime
	 * @param validity
	 * @return
	 */
	public static boolean isExpired(String createTime,long validity){
		boolean isExpired=false;
		// A validity of 0 means the item never expires.
		if(validity!=0){
			long time=0; 
			try{
			// Unparsable createTime leaves 0, the epoch, so any positive validity reports expired.
			time=Long.parseLong(createTime);
			}
			catch(NumberFormatException e){
				
			}
			Date dt=new Date(time);
			
			// Validity is in days and is long, so the product is computed in long; 1 adds
			// 86,400,000 ms.
			isExpired=(dt.getTime()+24*validity*60*60*1000)<(new Date()).getTime();
		}
		return isExpired;
	}
	
	public static long getLongUsePatten(String nd , String pattern) {  
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH );  
		// On failure the epoch Date is kept, so the result is 0.
		Date date = new Date(0);  
		try {  
			date = sdf.parse(nd);  
		} catch (ParseException e) {  
			ThrowableExtension.printStackTrace(e);
		}  
		return date.getTime();  
	}
	
	public static long getLongForm(String date){
		long l=0;
		try {
			// The parse stops after the minutes, so a trailing ":ss" is ignored, which lets
			// getMinDate pass seconds through; failure returns 0.
			Date d=FORMATOR_YMDHm.parse(date);
			l=d.getTime();
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return l;
	}

	public static String getSimpleStringFormLong(long date) {
		// Takes seconds and multiplies by 1000 before formatting.
		return FORMATOR_YMDHm.format(new Date(date*1000));
	}
	public static String getDateStringFormLong(long date) {
		// Takes milliseconds, unlike getSimpleStringFormLong.
		return FORMATOR_YMDH_TZ.format(new Date(date));
	}
	
	public static String getYMDDateStringFormLong(long date) {
		return FORMATOR_YMD.format(new Date(date));
	}
	
	public static String getDateStringFormDate(Date date) {
		return FORMATOR_YMDH_TZ.format(date);
	}
	
	public static long getLongFormTZ(String date){
		long l=0;
		try {
			Date d=FORMATOR_YMDH_TZ.parse(date);
			l=d.getTime();
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return l;
	}
	
	public static String getLastSevenDays(){
		// Seven days is 604,800,000 ms, which fits in the int arithmetic of these literals.
		long l=System.currentTimeMillis()-7*24*3600*1000;
		return FORMATOR_YMD.format(new Date(l));
	}
	
	
	public static String getLastMonthData(){
		long startDate=System.currentTimeMillis();
		
		String endTime=FORMATOR_YMD.format(new Date(startDate));
	
		 // Steps back 20 days and then 10 more, so the returned date is 30 days before now; each
		 // product stays within int range.
		 startDate=startDate-20*24*3600*1000;
		
		 endTime=FORMATOR_YMD.format(new Date(startDate));
		
		 startDate=startDate-1*10*24*3600*1000;
		
		return FORMATOR_YMD.format(new Date(startDate));
	}
	
	public static String getNowWeekBegin()
	  {
	    Calendar calendar = Calendar.getInstance();
	    // Field 7 is Calendar.DAY_OF_WEEK with Sunday as 1, so day runs from 0 for Sunday to 6 for
	    // Saturday.
	    int day = calendar.get(7) - 1;

	    // Offset to this week's Monday: Wednesday gives 1 - 3 = -2, and Sunday goes back 6 days.
	    int diffDay = day == 0 ? -6 : 1 - day;
	    GregorianCalendar gc = new GregorianCalendar();
	    // Field 5 is DAY_OF_MONTH; add crosses month and year boundaries as needed.
	    gc.add(5, diffDay);
	    Date d = gc.getTime();

	    // The date is the local one, and "T00:00:00Z" is appended as text rather than converting
	    // local midnight to UTC.
	    return FORMATOR_YMD.format(d) + "T00:00:00Z";
	  }
	
	public static String getMonthFirstDay(){
		Calendar calendar=Calendar.getInstance();
		int first = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, first);
		return getStringYMD(calendar.getTime())+"T00:00:00Z";
	}
	
	public static String getBeforeThreeMonthFirstDay(){
		Calendar calendar=Calendar.getInstance();
		int first = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, first);
		// Sets the first of the current month and then moves back two months, so the range covers
		// three months including the current one; Calendar handles the year change.
		calendar.add(Calendar.MONTH, -2);
		return getStringYMD(calendar.getTime())+"T00:00:00Z";
	}
	/**测试用*/
	public static void main(String[] args) {
		long l=getLongForm("2013-1-15 20:10");
			System.out.println("重 "+l);
	}
	
	public static String getMinDate(ArrayList<String> ndate) {
		// Entries are converted from UTC to local text and reparsed; unparsable ones are skipped,
		// and if none parse, Long.MAX_VALUE is formatted as is.
		long min = Long.MAX_VALUE;
		for (int i = 0; i < ndate.size(); i++) {
			String date = utc2Local(ndate.get(i), "yyyy-MM-dd'T'HH:mm:ss'Z'",
					"yyyy-MM-dd HH:mm:ss");
			if (date == null) {
				continue;
			}
			long ytime = getLongForm(date);
			if (ytime < min) {
				min = ytime;
			}
		}
		return getString_new(min);
	}

	
	public static String getWeek(String ntp) { 
        String week = null; 
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
        Calendar calendar=Calendar.getInstance();
        // The UTC text becomes a local date string, which is reparsed at local midnight only to
        // read the weekday.
        String ymd = getUTCDateStrFormYMDHS(ntp);
        if (ymd == null) {
        	return week;
        }
        try {
			calendar.setTime(df.parse(ymd));
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
        // DAY_OF_WEEK minus one maps Sunday to 0 through Saturday to 6, each turned into its
        // Chinese weekday character; a failed reparse leaves the calendar at the current time.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1; 
        switch (dayOfWeek) { 
        case 0: 
                week = "日"; 
                break; 
        case 1: 
                week = "一"; 
                break; 
        case 2: 
                week = "二"; 
                break; 
        case 3: 
                week = "三"; 
                break; 
        case 4: 
                week = "四"; 
                break; 
        case 5: 
                week = "五"; 
                break; 
        case 6: 
                week = "六"; 
                break; 
        } 
        return week; 
	} 
	public static String utc2LocalWithYMDHS(String utcTime){
		return utc2Local(utcTime, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm");
	}
	/** 本地时间转UTC时间 */
	public static String Local2utc(String localTime, String utcTimePatten,	String localTimePatten) {
		String time = null;
		// Formatters are created per call, so the zones set here never touch the shared ones.
		SimpleDateFormat timeFormatter = new SimpleDateFormat(localTimePatten);
		timeFormatter.setTimeZone(TimeZone.getDefault());
		Date d = null;
		try {
			d = timeFormatter.parse(localTime);
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
			d = null;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(utcTimePatten);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Unparsable local text returns null after printing the stack trace.
		if (d != null) {
			time = sdf.format(d.getTime());
			Log.d("debug", "utc time:" + time);
		}
		return time;
	}
	/** UTC时间转本地时间 */
	public static String utc2Local(String utcTime, String utcTimePatten,
			String localTimePatten) {
		SimpleDateFormat utcFormater = new SimpleDateFormat(utcTimePatten);
		utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date gpsUTCDate = null;
		try {
			gpsUTCDate = utcFormater.parse(utcTime);
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		SimpleDateFormat localFormater = new SimpleDateFormat(localTimePatten);
		localFormater.setTimeZone(TimeZone.getDefault());
		// Unparsable UTC text returns null after the stack trace is printed.
		if (gpsUTCDate == null) {
			return null;
		}
		String localTime = localFormater.format(gpsUTCDate.getTime());
		return localTime;
	}	
}
