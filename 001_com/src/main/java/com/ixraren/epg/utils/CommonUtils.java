/*
 * Static helpers for the current date and time, for reading Android system properties and for
 * lenient parsing of text. System properties are read by reflection on the hidden
 * android.os.SystemProperties class. Every parse helper returns a fallback value instead of
 * throwing.
 */
package com.ixraren.epg.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class CommonUtils
{
  public static final String cStandarPatten = "yyyy-MM-dd HH:mm:ss";

  public static String getCurrentDate()
  {
    // A new formatter is built on each call, using the default time zone, so calls never share
    // formatter state.
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  }

  public static long getCurrentTime() {
    return System.currentTimeMillis();
  }
    /**
     * 获取系统属性
     *
     * @param key
     * @return
     */
    public static String getSystemPropty(String key) {
        String value = null;
        try {
            Class<?> classType = null;
            Method getMethod = null;
            {
                // The class is hidden from the public SDK, so it is reached by reflection. Any
                // failure prints the stack trace and leaves the result null.
                classType = Class.forName("android.os.SystemProperties");
                getMethod = classType.getDeclaredMethod("get", String.class);
            }
            // get is static, so the receiver argument is ignored.
            value = (String) getMethod.invoke(classType, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 获取系统属性
     *
     * @param key
     * @return
     */
    public static String getSystemPropty(String key, String default_value) {
        // Performs the lookup twice; a null or empty result falls back to default_value.
        return !TextUtils.isEmpty(getSystemPropty(key))?getSystemPropty(key):default_value;
    }
    public static int getSystemProptyGetInt(String key,int default_value) {
        int value = default_value;
        try {
            Class<?> classType = null;
            Method getMethod = null;
            {
                classType = Class.forName("android.os.SystemProperties");
                getMethod = classType.getDeclaredMethod("getInt", String.class, int.class);
            }
            // The boxed Integer result is unboxed here. On any reflection failure, value keeps
            // default_value.
            value = (int) getMethod.invoke(classType, key,default_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
  public static boolean parseBoolean(String s, boolean defaultValue)
  {
    try
    {
      // Boolean.parseBoolean returns false for null or any text other than "true" in any case. For
      // example, parseBoolean("yes", true) gives false.
      defaultValue = Boolean.parseBoolean(s);
      return defaultValue;
    } catch (Exception e) {
    }
    return defaultValue;
  }

  public static float parseFloat(String s)
  {
    try
    {
      return Float.parseFloat(s);
    } catch (Exception e) {
    }
    // Null or unparsable text, such as "abc", gives 0.0.
    return 0.0F;
  }

  public static int parseInt(String s)
  {
    return parseInt(s, 0);
  }

  public static int parseInt(String s, int defaultValue)
  {
    try
    {
      // Example: parseInt("12a", 5) throws NumberFormatException inside the try and returns 5.
      // Null input also returns 5.
      defaultValue = Integer.parseInt(s);
      return defaultValue;
    } catch (Exception e) {
    }
    return defaultValue;
  }

  public static long parseLong(String s, long defaultValue)
  {
    try
    {
      defaultValue = Long.parseLong(s);
      return defaultValue;
    } catch (Exception e) {
    }
    return defaultValue;
  }

  public static boolean tryParseInt(String s)
  {
    boolean isNumber = false;
		try{
			// "[0-9]*" matches the empty string, so "" gives true. "12345678901" also gives true,
			// although it exceeds the int range. Null makes matcher throw and gives false.
			Pattern pattern = Pattern.compile( "[0-9]*" );
			isNumber = pattern.matcher( s ).matches();
		} catch (Exception e) {
		}
    return isNumber;
  }

  public static long tryParseLong(String date, String patten)
  {
    try {
      SimpleDateFormat format = new SimpleDateFormat(patten);
      // Null date returns 0 before parsing. Unparsable text returns 0 through the catch. Parsing
      // uses the default time zone.
      return date == null ? 0L : format.parse(date).getTime();
    } catch (ParseException e) {
    }
    return 0L;
  }
}
