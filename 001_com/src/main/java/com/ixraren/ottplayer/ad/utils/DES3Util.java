/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key and an
 * IV that are each given as hex text. encode turns UTF-8 text into Base64 ciphertext, and decode
 * reverses the process. Both rebuild the key and the cipher on every call from the current fields,
 * so setSecretKey and setIv take effect at the next call. Any failure is logged and produces an
 * empty string.
 */
package com.ixraren.ottplayer.ad.utils;

import android.util.Base64;

import com.ixraren.protocols.utils.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES3Util {
	private static final String encoding = "utf-8";

	private String secretKey;
	private String iv;

	public DES3Util(String secretKey, String iv) {
		this.secretKey = secretKey;
		this.iv = iv;
	}

	/**
	 * 转换成十六进制字符串
	 * 
	 * @param b
	 * @return
	 */
	private String byte2hex(byte[] b) {

		// Each byte becomes two uppercase hex digits, zero-padded, so {0x0A, (byte)0xFF} gives
		// "0AFF".
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toUpperCase();
	}

	private byte[] hex2byte(String s) {
		if ((s.length() % 2) != 0) {
			throw new IllegalArgumentException();
		}
		char[] s2 = s.toCharArray();
		byte[] b = new byte[s.length() / 2];
		// i advances twice per pass, once inside the pair read, so "0AFF" yields {0x0A,
		// (byte)0xFF}; a non-hex character throws NumberFormatException.
		for (int i = 0, j = 0, l = s.length(); i < l; i++) {
			String k = "" + s2[i++] + s2[i];
			int data = Integer.parseInt(k, 0x10) & 0xFF;
			b[j++] = new Integer(data).byteValue();
		}
		return b;
	}

	// 3DES加密
	public String encode(String src) {
		String value = "";
		try {
			// DESedeKeySpec needs at least 24 key bytes, which is 48 hex characters, and the CBC
			// IV must be 8 bytes, which is 16 hex characters; anything shorter throws, and the
			// method returns the empty result.
			DESedeKeySpec dks = new DESedeKeySpec(hex2byte(secretKey));
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("desede");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			IvParameterSpec ips = new IvParameterSpec(hex2byte(iv));
			cipher.init(Cipher.ENCRYPT_MODE, key, ips);
			byte[] valueBtye = cipher.doFinal(src.getBytes(encoding));
			// Base64.DEFAULT wraps long output into lines and ends it with a newline; decode with
			// the same flag accepts that form.
			value = Base64.encodeToString(valueBtye, Base64.DEFAULT);
		} catch (Exception e) {
			LogUtils.error("3des encode error", e);
		}
		return value;
	}

	// 3DES解密
	public String decode(String src) {
		String value = "";
		try {
			DESedeKeySpec dks = new DESedeKeySpec(hex2byte(secretKey));
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("desede");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			IvParameterSpec ips = new IvParameterSpec(hex2byte(iv));
			cipher.init(Cipher.DECRYPT_MODE, key, ips);
			byte[] dec = Base64.decode(src, Base64.DEFAULT);
			byte[] valueBtye = cipher.doFinal(dec);
			value = new String(valueBtye, encoding);
		} catch (Exception e) {
			LogUtils.error("3des decode error", e);
		}
		return value;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getIv() {
		return iv;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}

	public static String getEncoding() {
		return encoding;
	}
}
