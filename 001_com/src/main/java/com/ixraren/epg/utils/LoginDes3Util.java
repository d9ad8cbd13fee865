/*
 * setKey must run before decode for any decryption to happen; key and iv are static, so one
 * setting serves every later call.
 */
package com.ixraren.epg.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Decodes the sign-in data the passport service sends: Base64 text, 3DES (CBC) encrypted with the
 * passport's key and iv. The key belongs to the passport service and is not part of this code; it
 * is set with setKey. Without one the data is taken as plain text.
 */
public class LoginDes3Util {
	private static byte[] key;
	private static byte[] iv;

	/** Passport key (24 bytes) and iv (8 bytes). */
	public static void setKey(byte[] desKey, byte[] desIv) {
		key = desKey;
		iv = desIv;
	}

	public static String decode(String encryptText) throws Exception {
		if (encryptText == null || key == null || iv == null) {
			return encryptText;
		}
		SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// A key or iv of the wrong length, bad Base64 or bad padding all throw out of decode to
		// the caller; nothing is caught here.
		cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESedeKeySpec(key)), new IvParameterSpec(iv));
		return new String(cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT)), "UTF-8");
	}
}
