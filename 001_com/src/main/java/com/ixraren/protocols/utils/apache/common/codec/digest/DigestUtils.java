/*
 * Gives the MD5 of a string as lower-case hex by passing the call straight to the Commons Codec
 * DigestUtils.
 */
package com.ixraren.protocols.utils.apache.common.codec.digest;

/**
 * Digests as hex strings; hands on to Apache Commons Codec.
 */
public class DigestUtils {
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
