package com.ixraren.tvsports.common.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Reading the exchange codes the server sends: Base64 text, RSA-encrypted with the server's
 * private key, opened with its public key.
 */
public class CipherUtils {

    public static byte[] decode(String base64) {
        return Base64Codec.decode(base64);
    }

    /** The data decrypted with the RSA public key (Base64 X.509); null when that fails. */
    public static byte[] decrypt(byte[] data, String publicKeyBase64) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Codec.decode(publicKeyBase64)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            AppLogger.logError("CipherUtils", "decrypt: " + e);
            return null;
        }
    }
}
