/*
 * Holds a single static conversion that keeps no state.
 */
package com.ixraren.epg.utils;

/**
 * Hex text helpers.
 */
public class Hex {

	/** The UTF-8 text whose bytes the hex string spells, e.g. "616263" gives "abc". */
	public static String hexToString(String hex) {
		if (hex == null) {
			return null;
		}
		// Only whole pairs are read, so an odd trailing character is dropped; a non-hex pair
		// throws NumberFormatException.
		int len = hex.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}
}
