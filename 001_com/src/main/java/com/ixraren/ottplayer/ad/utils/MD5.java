/*
 * Hashes the UTF-8 bytes of a string with the JDK MessageDigest and formats the digest as
 * lower-case hex.
 */
package com.ixraren.ottplayer.ad.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex strings.
 */
public class MD5 {
    /**
     * The 32-character lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String MD5_32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff stops sign extension, so byte -1 becomes "ff", not "ffffffff".
                // The 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions are wrapped in an unchecked one. A null text throws
            // NullPointerException earlier.
            throw new IllegalStateException(e);
        }
    }
}
