/*
 * Compares part by part as integers, so "1.10" is newer than "1.9".
 */
package com.ixraren.epg.utils;

/**
 * Compares dotted version names such as "1.2.10".
 */
public class VersionUtils {

	/** Positive when v1 is newer than v2, negative when older, 0 when equal; missing parts count as 0. */
	public static int compareVersion(String v1, String v2) {
		String[] a = v1 == null ? new String[0] : v1.split("\\.");
		String[] b = v2 == null ? new String[0] : v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static int parse(String s) {
		try {
			// Non-digits are removed first, so "2-beta" counts as 2 and a part with no digits as
			// 0.
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
