/*
 * Hashes text with MD5 over its UTF-8 bytes and writes each of the 16 digest bytes as two hex
 * digits, high nibble first.
 */
package com.ixraren.tv.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class UtilsMD5 extends AbsUtil {

	/**
	 * The MD5 of the UTF-8 bytes of text, or null if text is null.
	 */
	public static String encodeMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking after the shift drops the sign bits of negative bytes, so byte -1 gives
				// "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
