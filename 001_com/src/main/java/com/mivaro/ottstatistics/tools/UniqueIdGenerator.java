/*
 * Builds hex MD5 ids from the current time in milliseconds, a random six-digit number and an
 * optional seed.
 */
package com.mivaro.ottstatistics.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * <p>
 *     唯一ID生成工具
 * </p>
 *
 */
public final class UniqueIdGenerator {

    /**
     * 创建唯一ID
     */
    public static String generateId(String seed) {

        // A null or empty seed adds nothing.
        String random = TextUtils.isEmpty(seed) ? "" : seed;
        // nextInt(899999) gives 0 to 899998, so the number runs from 100000 to 999998 and always
        // has six digits.
        String ts = String.valueOf((new Random().nextInt(899999)) + 100000);

        StringBuilder session = new StringBuilder();
        session.append(String.valueOf(System.currentTimeMillis())).append(ts).append(random);

        // The result is 32 lowercase hex characters, or null if md5Hex fails.
        return md5Hex(session.toString());
    }

    /**
     * md5摘要
     *
     * @return 失败时返回null
     */
    private static String md5Hex(String str) {
        byte[] digest;
        // Either checked exception makes the method return null instead of a digest.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte aDigest : digest) {
            // Masking gives 0 to 255. Values below 0x10 get a leading 0 so that each byte adds two
            // characters: 0x0a becomes 0a.
            int i = aDigest & 0xFF;
            if (i < 0x10) {
                hexString.append('0');
            }
            hexString.append(Integer.toHexString(i));
        }

        return hexString.toString();
    }
}
