/*
 * Computes an HMAC-SHA1 of a value under a string key and returns it as hex. It builds a new
 * Commons Codec HmacUtils on every call.
 */
package com.ixraren.protocols.utils.apache.common.codec.digest;

import org.apache.commons.codec.digest.HmacAlgorithms;

/**
 * HMAC as hex strings; hands on to Apache Commons Codec.
 */
public class HmacUtils {
    public static String hmacSha1Hex(String key, String valueToDigest) {
        return new org.apache.commons.codec.digest.HmacUtils(HmacAlgorithms.HMAC_SHA_1, key).hmacHex(valueToDigest);
    }
}
