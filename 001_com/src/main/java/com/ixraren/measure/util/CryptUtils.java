/*
 * Triple-DES encryption with a key given as a hex string; the key setting is read once, when the
 * class loads.
 */
package com.ixraren.measure.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES for the measure server's token.
 */
public class CryptUtils {
    /**
     * The measure server's 3DES key (24 bytes, as hex), from the "com.ixraren.measure.sk"
     * setting; null when unset, and then the token is left empty.
     */
    public static String sk = System.getProperty("com.ixraren.measure.sk");

    /**
     * DESede/ECB/PKCS5Padding of data with the hex key.
     */
    public static byte[] encrypt3DES(byte[] data, String key) {
        // Hex to bytes, two characters per byte: "0A1B" gives 10 and 27. An odd last character is
        // ignored, and a pair that isn't hex throws NumberFormatException before the try, so it is
        // not wrapped.
        byte[] keyBytes = new byte[key.length() / 2];
        for (int i = 0; i < keyBytes.length; i++) {
            keyBytes[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A key of fewer than 24 bytes, like the other cipher failures, comes out here as
            // IllegalArgumentException.
            throw new IllegalArgumentException("encrypt3DES", e);
        }
    }

    private CryptUtils() {
    }
}
