/*
 * Both overloads return "" for null input or any failure, never null.
 */
package com.ixraren.epg.utils;

import java.security.MessageDigest;

/**
 * MD5 as 32 lower-case hex characters.
 */
public class MD5Utils {

	public static String MD5_32(String text) {
		if (text == null) {
			return "";
		}
		try {
			return MD5_32(text.getBytes("UTF-8"));
		} catch (Exception e) {
			return "";
		}
	}

	public static String MD5_32(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte gives two digits, high nibble first, and the masks stop negative bytes
				// from sign-extending: byte 0xA5 gives "a5".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
