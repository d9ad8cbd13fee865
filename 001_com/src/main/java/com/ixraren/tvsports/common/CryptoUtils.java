/*
 * Builds hybrid-encrypted request parameters. buildEncryptedParams makes a fresh Triple DES key
 * and IV, encrypts the parameter string with TripleDesEncryptor, and protects "key,iv" with RSA
 * through RsaUtils using an embedded public key. Both results are URL-encoded into a map.
 * encryptWithPublicKey and encryptQuietly are RSA wrappers that differ only in where the key comes
 * from.
 */
package com.ixraren.tvsports.common;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.URLEncoder;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;

public class CryptoUtils {

    /**
     * 创建指定长度的随机字符串（数字与大写字母）
     *
     * @param length 字符串长度
     */
    public static String randomString(int length) {
        StringBuffer buffer = new StringBuffer();
        String strTable = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Each character is drawn uniformly from the 36-character table, so length 8 gives 8
        // characters, and a length of 0 or less gives an empty string.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            buffer.append(strTable.charAt(random.nextInt(strTable.length())));
        }
        return buffer.toString();
    }

    public static Key generateDesKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance("DESede");
        keyGen.init(168);// 112或168
        return keyGen.generateKey();
    }

    private static String bytesToHex(byte[] bytes) {
        String hexStr = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; a single
            // digit such as "a" is padded to "0a", and the whole string is upper-cased at the end.
            String stmp = Integer.toHexString(bytes[n] & 0xFF);
            hexStr = (stmp.length() == 1) ? (hexStr + "0") + stmp : hexStr
                + stmp;
        }
        return hexStr.toUpperCase();
    }

    public static Map<String, String> buildEncryptedParams(String params) {
        Map<String,String> map = new HashMap<>();
        try {

            // A 168-bit DESede key encodes to 24 bytes, so this is 48 hex characters.
            String key = bytesToHex(generateDesKey().getEncoded());

            // Eight random characters of one byte each give 16 hex characters, which matches the
            // 8-byte block that CBC needs in TripleDesEncryptor.
            String iv = bytesToHex(randomString(8).getBytes());
            String cipher = URLEncoder.encode(encryptWithPublicKey(key + "," + iv), "UTF-8");
            map.put("cipher", cipher);
            Log.e("sss", "cipher = " + cipher);

            String encryParams = new TripleDesEncryptor(key, iv).encrypt(params);
            String encryptParams = URLEncoder.encode(encryParams, "UTF-8");
            map.put("encryptParams", encryptParams);
            Log.e("sss", "encryptParams = " + encryptParams);
        } catch (Exception e) {
            Log.e("sss", "e = " + e.toString());
        }
        return map;
    }

    public static String encryptWithPublicKey(String plainText) {
        // Encrypt with PublicKey
        String cipherText = "";
        try {
            String publicKey =
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB";
            cipherText = RsaUtils.rsaEncrypt(plainText, publicKey);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cipherText;
    }

    public static String encryptQuietly(final String plainText, String rsaKey) {
        // Encrypt with PublicKey
        String cipherText = "";
        try {
            cipherText = RsaUtils.rsaEncrypt(plainText, rsaKey);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cipherText;
    }
}
