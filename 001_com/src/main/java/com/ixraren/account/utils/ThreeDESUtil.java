/*
 * Decrypts text with Triple DES in CBC mode, using a key and an IV obtained from a native library
 * when the class loads. decrypt turns the IV's hex text into bytes. decryptWithKey then decodes
 * the cipher text through StringCodec, builds a DESede key from the key text through KeyCodec,
 * runs the cipher and returns the plain text read as UTF-8. Only the two strings are kept, so each
 * call creates a new key and a new Cipher.
 */
package com.ixraren.account.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ThreeDESUtil {

    static {
        // Static blocks and static fields run in source order, so the library is loaded before
        // secretKey and ivKeyText call their native methods; if loading fails, the class cannot
        // initialise and every use of it throws.
        System.loadLibrary("account-libso");
    }

    private static final String secretKey = getKeyFromJNI();
    private static final String ivKeyText = getIVKeyFromJNI();

    private static native String getKeyFromJNI();
    private static native String getIVKeyFromJNI();

    private static final int VERSION_NUM = 2;

    public static int getVersion() {
        return VERSION_NUM;
    }

    /**
     * Decrypts a DESede/CBC message with the key and IV from the native library.
     *
     * @param message encoded cipher text
     * @return decrypted text
     */
    public static String decrypt(String message, int version) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Only zero or negative versions are rejected; any positive value, such as getVersion's 2,
        // takes the same path.
        if (version <= 0) {
            throw new InvalidParameterException();
        }
        String iv_key_string = ivKeyText;
        // The IV arrives as hex text and must have even length, or hexToBytes throws
        // IllegalArgumentException.
        byte[] iv_key_buf = hexToBytes(iv_key_string);
        return decryptWithKey(message, secretKey, iv_key_buf);
    }

    private static Key toDesedeKey(String keyText) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] key = KeyCodec.decode(keyText);
        // DESedeKeySpec needs at least 24 bytes from KeyCodec, or it throws InvalidKeyException;
        // only the first 24 are used.
        DESedeKeySpec keySpec = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        return keyFactory.generateSecret(keySpec);
    }

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F' };

    private static final byte[] defaultIv = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

    private static IvParameterSpec toIvSpec(byte[] ivData) {
        return new IvParameterSpec(ivData);
    }

    private static byte[] decodeBytes(String text) {
        return StringCodec.decode(text);
    }

    private static String decryptWithKey(String cryptData, String keyText, byte[] iv_key_buf)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] cipherData = decodeBytes(cryptData);
        Key key = toDesedeKey(keyText);
        // An IV that decodes to zero bytes falls back to defaultIv; DESede in CBC mode needs
        // exactly 8 IV bytes, or init throws InvalidAlgorithmParameterException.
        IvParameterSpec iv_spec = iv_key_buf.length != 0 ? toIvSpec(iv_key_buf)
                : toIvSpec(defaultIv);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv_spec);
        // A wrong key or corrupted data usually ends in BadPaddingException, and cipher text whose
        // length is not a multiple of 8 throws IllegalBlockSizeException.
        byte[] rawData = cipher.doFinal(cipherData);
        return new String(rawData, "UTF-8");
    }

    private static byte[] hexToBytes(String src) {
        // Each byte takes two characters, so an odd length is rejected before any parsing.
        if (src.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] src_chars = src.toCharArray();
        byte[] dest = new byte[src.length() / 2];
        int n = 0;
        int end = src.length();
        int i = 0;
        while (i < end) {
            // The even-length check keeps the second i++ in range; a non-hex pair makes parseInt
            // throw NumberFormatException.
            String hex = "" + src_chars[i++] + src_chars[i++];
            int val = Integer.parseInt(hex, 16);
            val &= 0x000000ff;
            // Values from 128 to 255 wrap to negative bytes: "FF" parses to 255, keeps 255 after
            // the mask and becomes -1, while "0A" becomes 10.
            dest[n++] = new Integer(val).byteValue();
        }
        return dest;
    }
}
