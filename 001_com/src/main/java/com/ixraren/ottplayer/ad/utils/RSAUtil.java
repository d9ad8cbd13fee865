/*
 * Encrypts request parameters with an embedded RSA public key and returns the result as Base64
 * text. encrypt turns the string into UTF-8 bytes, decodes the Base64 key, and passes both to
 * encryptByPublicKeyForSpilt. That method cuts input longer than one RSA block into pieces,
 * encrypts each piece through encryptByPublicKey, and joins the results with a separator. Each
 * block builds its own KeyFactory, key and Cipher, so calls share no state.
 */
package com.ixraren.ottplayer.ad.utils;

import android.util.Base64;

import com.ixraren.protocols.utils.LogUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA公钥（分块）加密
 */
public class RSAUtil {

    /**
     * The block limit below is derived from this size, since a 1024-bit key has a 128-byte
     * modulus.
     */
    public static final int DEFAULT_KEY_SIZE = 1024;
    public static final byte[] DEFAULT_SPLIT = "#PART#".getBytes(); // 当要加密的内容超过bufferSize，则采用partSplit进行分块加密
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, so a 128-byte modulus carries at most 117
     * bytes of data per encryption.
     */
    public static final int DEFAULT_BUFFERSIZE = 128 - 11;// 当前生效的RSA_INPUT_MAX_SIZE

    private static final String RSA = "RSA";

    /**
     * With RSA, ECB just means one block per doFinal call; spreading data across several blocks is
     * done by hand in encryptByPublicKeyForSpilt.
     */
    private static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";// 加密填充方式
    private static final String CHARSET_NAME = "UTF-8";
    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP1Kih/K38O5JKETk5bTWQerfE3fxHffwIaz/GTECPC8SsywzwTZexB/BpJqGck9I35Jp4RsD2BlJldLiOEgRlA1bdmY/SOSyxTY9Hkh+vFqADQVo8vWtnLOwloNRkhp5kQiQxEyGEr6zJRd+DLVyFYuhgzlqOhyIS8XYkLnyZqwIDAQAB";// 公钥，用于加密

    /**
     * Returns an empty string on any failure, including a null input, so callers cannot tell a
     * failure apart from an empty result. The result goes into a url's query, so it has no line breaks.
     */
    public static String encrypt(String httpParams) {
        byte[] httpParamsBytes = null;

        try {
            // The key string is decoded with Base64.DEFAULT, while the encrypted bytes are encoded
            // with NO_WRAP.
            httpParamsBytes =
                    Base64.encode(encryptByPublicKeyForSpilt(httpParams.getBytes(CHARSET_NAME), Base64.decode(PUBLIC_KEY.getBytes(),
                            Base64.DEFAULT)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.error("rsa encrypt error", e);
        }
        if (httpParamsBytes == null) {
            return "";
        }
        return new String(httpParamsBytes);
    }

    /**
     * <P>
     * 公钥加密
     * </p>
     *
     * @param data 源数据
     * @param key  公钥
     * @return
     * @throws NoSuchPaddingException
     */
    private static byte[] encryptByPublicKey(byte[] data, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 得到公钥
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(key);
        // The key bytes must be an X.509 SubjectPublicKeyInfo encoding; anything else makes
        // generatePublic throw InvalidKeySpecException.
        KeyFactory kf = KeyFactory.getInstance(RSA);
        PublicKey keyPublic = kf.generatePublic(x509EncodedKeySpec);
        // 加密数据
        Cipher cp = Cipher.getInstance(ECB_PKCS1_PADDING);
        cp.init(Cipher.ENCRYPT_MODE, keyPublic);
        // With a 1024-bit key, the output is 128 bytes for any input of up to 117 bytes, and a
        // longer input makes doFinal throw.
        return cp.doFinal(data);

    }

    /**
     * 公钥分块加密
     *
     * @param data
     * @param key
     * @return
     * @throws NoSuchPaddingException
     */
    public static byte[] encryptByPublicKeyForSpilt(byte[] data, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Input that fits in one block is encrypted directly with no separator; for example, 100
        // bytes give a single 128-byte block with a 1024-bit key.
        int dataLen = data.length;
        if (dataLen <= DEFAULT_BUFFERSIZE) {
            return encryptByPublicKey(data, key);
        }
        ArrayList<Byte> allBytes = new ArrayList<Byte>(2048);
        int bufIndex = 0;
        int subDataLoop = 0;
        byte[] buf = new byte[DEFAULT_BUFFERSIZE];
        for (int i = 0; i < dataLen; i++) {
            buf[bufIndex] = data[i];
            // A block is closed when the buffer fills or the last byte is reached. Tracing 300
            // bytes: blocks close at i = 116 and i = 233 with 117 bytes each, and at i = 299 with
            // the remaining 66.
            if (++bufIndex == DEFAULT_BUFFERSIZE || i == dataLen - 1) {
                subDataLoop++;
                // The separator goes before every block except the first, so n blocks get n - 1
                // separators; the 300-byte case yields 3 × 128 + 2 × 6 = 396 bytes with a 1024-bit
                // key.
                if (subDataLoop != 1) {
                    for (byte b : DEFAULT_SPLIT) {
                        allBytes.add(b);
                    }
                }
                byte[] encryptBytes = encryptByPublicKey(buf, key);
                for (byte b : encryptBytes) {
                    allBytes.add(b);
                }
                bufIndex = 0;
                if (i == dataLen - 1) {
                    buf = null;
                } else {
                    // The next buffer is sized to what remains because encryptByPublicKey encrypts
                    // the whole array. A 117-byte buffer holding the last 66 bytes would also
                    // encrypt 51 trailing zeros.
                    buf = new byte[Math.min(DEFAULT_BUFFERSIZE, dataLen - i - 1)];
                }
            }
        }
        // Unboxes the collected bytes into the returned array.
        byte[] bytes = new byte[allBytes.size()];
        {
            int i = 0;
            for (Byte b : allBytes) {
                bytes[i++] = b.byteValue();
            }
        }
        return bytes;
    }

}
