/*
 * Hashes text as UTF-8 and formats the 16-byte digest as hex. Null text and any failure both give
 * "".
 */
package com.ixraren.protocols.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as hex strings.
 */
public class MD5 {

    /** 32-character lower-case hex MD5 of the UTF-8 text. */
    public static String MD5_32(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so -1 prints as "ff". %02x
                // pads small values, such as 10 to "0a", which gives 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("MD5", "MD5_32 error", e);
            return "";
        }
    }
}
