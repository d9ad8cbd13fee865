/*
 * Formats with Locale.US, so digits and decimal separators don't change with the device language.
 */
package com.ixraren.tv.utils;

import java.util.Locale;

/**
 * Text formatting independent of the device language.
 */
public class UtilsCharset extends AbsUtil {

	public static String formatString(String format, Object... args) {
		return String.format(Locale.US, format, args);
	}
}
