/*
 * Decrypts Base64 text with single DES, using the provider's default mode and padding for the
 * plain "DES" transformation, and decodes the result as UTF-8. The public decrypt decodes the
 * Base64, runs the private byte-level decrypt and builds the string. The private encrypt performs
 * the reverse cipher step with the same key setup.
 */
package com.ixraren.protocols.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

	private final static String DES = "DES";
	/**
	 * Charset used for the Base64 input bytes, for the key bytes and for the decrypted text.
	 */
	private static final String ENCODE = "utf-8";

	private static final String defaultKey = "abcxxxxx";

	private static final String TAG=DesUtil.class .getSimpleName();

	/**先 base64 解码，再 des 解密*/
	public static String decrypt(String data, String key)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		LogUtils.d(TAG, "decrypt"+" Data="+data);
		// A null data or key returns null. Otherwise, Base64 and cipher errors propagate to the
		// caller.
		if (data != null && key != null) {

			byte[] srouandkeybyte = Base64.decode(data.getBytes(ENCODE), Base64.DEFAULT);
			// DESKeySpec uses the first 8 key bytes and rejects fewer, so the key must encode to
			// at least 8 UTF-8 bytes.
			byte[] keybyte = key.getBytes(ENCODE);
			byte[] result = decrypt(srouandkeybyte, keybyte);

			return new String(result, ENCODE);
		}
		return null;
	}
	
	/**
	 * Uses the same key setup as decrypt below; the SecureRandom is only passed to cipher.init.
	 */
	private static byte[] encrypt(byte[] data, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom sr = new SecureRandom();

		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(DES);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
		return cipher.doFinal(data);
	}

	private static byte[] decrypt(byte[] data, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(DES);
		// The key setup matches encrypt, so data it produced decrypts with the same key bytes. A
		// wrong key usually surfaces as BadPaddingException.
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return cipher.doFinal(data);
	}	
}
