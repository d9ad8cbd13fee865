/*
 * Passes the query unchanged to RSAUtil.encrypt and returns its result.
 */
package com.ixraren.ottplayer.ad.utils;

/**
 * Encrypts the query of an ad request with the ad server's public key (RSAUtil).
 */
public class RequestEncryptUtil {
    public static String encryptRequest(String query) {
        return RSAUtil.encrypt(query);
    }
}
