/*
 * Computes MD5 digests as 32-character lowercase hex, from UTF-8 text, from raw bytes, or from a
 * file streamed in 1 KB chunks. The byte path hex-encodes inline, and the file path uses
 * bufferToHex. Both index the shared hexDigits table.
 */
package com.ixraren.epg.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class DigestUtils  {
	

	public static String getMD5(String text){
		String streamTemp = "";
		try {
			// Text is encoded as UTF-8 first. If that encoding is unavailable, the result stays
			// "".
			streamTemp = getMD5(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return streamTemp;
	}
	
	public static String getMD5(File file) {
		String streamTemp = "";
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int numRead = 0;
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// read returns -1 at end of stream, which stops the loop, and short reads hash only
			// numRead bytes. The file is never held in memory at once.
			do {
				numRead = inputStream.read(buffer);
				if (numRead > 0) {
					md5.update(buffer, 0, numRead);
				}
			} while (numRead != -1);
			// Any exception leaves "" as the result, and the finally block still closes the
			// stream.
			streamTemp = bufferToHex(md5.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return streamTemp;
	}

	
	public static String getMD5(byte[] bytes) {
		MessageDigest md5 = null;
		String str = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(bytes);
			byte[] digest = md5.digest();
			char[] hexChars = new char[32];
			int i;
			int j;
			int k;
			// Each pass writes the high and low nibbles of one digest byte at j and j+1, and k
			// then moves j ahead by two, so 16 bytes fill 32 chars. Example: byte 0xA3 (-93)
			// shifts right with sign extension, and & 0xF keeps 10, giving 'a'; its low nibble 3
			// gives '3'.
			for (i = 0, j = 0; i < 16; j = k) {
				byte b = digest[i];	
				k = j + 1;
				hexChars[j] = hexDigits[(b >> 4 & 0xF)]; 
				hexChars[k] = hexDigits[(b & 0xF)]; 
				k++;
				i++;
			}
			str = new String(hexChars);
		} catch (Exception e) {
		}
		// Null when the MD5 algorithm cannot be obtained.
		return str;

	}
	
	private static String bufferToHex(byte[] bytes) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	/**
	 * m is the start offset and n is the count of bytes, so each call yields 2 * n chars.
	 */
	private static String bufferToHex(byte[] bytes, int m, int n) {
		StringBuffer buffer = new StringBuffer(2 * n);
		int k = m + n;
		for (int i = m; i < k; i++) {
			appendHexPair(bytes[i], buffer);
		}
		return buffer.toString();
	}

	private static void appendHexPair(byte b,
			StringBuffer buffer) {
		char c1 = hexDigits[((b & 0xF0) >> 4)];
		char c2 = hexDigits[(b & 0xF)];
		buffer.append(c1);
		buffer.append(c2);
	}
	
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	
}
