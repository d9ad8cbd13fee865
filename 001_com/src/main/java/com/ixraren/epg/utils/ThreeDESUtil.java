/*
 * Encode and Decode look up the key for an index, build a fresh ECB cipher for each call, and
 * convert between UTF-8 text and Base64. A failure is logged and yields null, which differs from
 * the unchanged text returned when no key is set, so callers can tell the two cases apart.
 */
package com.ixraren.epg.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (ECB) with Base64 text for the Way service; the request names the key by its index (1..10).
 * The keys belong to the Way service and are not part of this code; they are set with setKey.
 * For an index without a key the text is passed on as it is.
 */
public class ThreeDESUtil {
	/**
	 * Slots 0..10; setKey with an index outside that range throws ArrayIndexOutOfBoundsException.
	 */
	private static final byte[][] KEYS = new byte[11][];

	public static void setKey(int index, byte[] key) {
		KEYS[index] = key;
	}

	private static Cipher cipher(int mode, int index) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(KEYS[index])));
		return cipher;
	}

	private static boolean hasKey(int index) {
		return index >= 0 && index < KEYS.length && KEYS[index] != null;
	}

	public static String Encode(String text, int index) {
		if (text == null || !hasKey(index)) {
			return text;
		}
		try {
			// NO_WRAP puts the whole Base64 text on one line, with no line breaks.
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, index).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtils.e("ThreeDESUtil", "encode failed", e);
			return null;
		}
	}

	public static String Decode(String text, int index) {
		if (text == null || !hasKey(index)) {
			return text;
		}
		try {
			// DEFAULT decoding also accepts Base64 that is wrapped over several lines.
			return new String(cipher(Cipher.DECRYPT_MODE, index).doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			LogUtils.e("ThreeDESUtil", "decode failed", e);
			return null;
		}
	}
}
