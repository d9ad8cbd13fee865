/*
 * RSA public-key encryption for strings of any length. rsaEncrypt converts the text to UTF-8 bytes
 * and decodes the Base64 key, rsaEncryptSegmented cuts the bytes into blocks, and rsaEncryptBlock
 * encrypts each block in turn. The joined ciphertext is returned as Base64. Every block after the
 * first is preceded by SEPARATOR, so the receiver must split on it before decrypting.
 */
package com.ixraren.tvsports.common;

import android.util.Log;

import com.ixraren.tvsports.common.utils.Base64Codec;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {
    /**
     * rsa加密
     *
     * @param orgContent
     *            原长字符串
     * @param key
     *            公钥内容（base64字符串）
     * @return String 加密后的base64字符串
     */
    public static String rsaEncrypt(String orgContent, String key) {

        // Stays null when any step throws, so callers get null rather than an exception.
        String decodedContent = null;
        try {
            byte[] contentBytes = rsaEncryptSegmented(orgContent.getBytes("UTF-8"), Base64Codec.decode(key));
            decodedContent = Base64Codec.encode(contentBytes);
        } catch (Exception e) {
            Log.e("rsa encrypt error", e.toString());
        }
        return decodedContent;
    }

    /**
     * rsa加密
     * @param content
     *            长度有限制
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    private static byte[] rsaEncryptBlock(byte[] content, byte[] keyBytes)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // keyBytes must be an X.509 SubjectPublicKeyInfo encoding, and the key is rebuilt for
        // every block.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        // PKCS#1 v1.5 padding randomises the output, so the same block encrypts differently on
        // each call, and it adds 11 bytes of overhead per block.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");// 加密填充方式
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);// 设置为加密模式
        return cipher.doFinal(content);
    }

    /**
     * 根据内容的长度进行分段的rsa加密
     *
     * @param content
     *            明文数据
     * @param keyBytes
     *            公钥byte数据
     * @return byte[] 分段后的密文数据
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] rsaEncryptSegmented(byte[] content, byte[] keyBytes)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        int contentLength = content.length;
        // 117 is the PKCS#1 v1.5 plaintext limit for a 1024-bit modulus (128 - 11); with a larger
        // key the blocks still stay at 117 bytes.
        int blockLength = 117;
        // Short input, including empty input, becomes a single block with no separator.
        if (contentLength <= blockLength)
            return rsaEncryptBlock(content, keyBytes);
        List<Byte> encodedBytes = new ArrayList<Byte>(2048);
        byte[] buffer = new byte[blockLength];
        int blockCount = 0;
        int currentLength = 0;
        for (int i = 0; i < contentLength; i++) {
            buffer[currentLength] = content[i];
            ++currentLength;

            if (currentLength == blockLength || i == contentLength - 1) {
                // The separator goes before every block except the first, so n blocks give n - 1
                // separators.
                if (++blockCount != 1) {
                    for (byte b : SEPARATOR)
                        encodedBytes.add(b);
                }

                byte[] encodedBlock = rsaEncryptBlock(buffer, keyBytes);
                for (byte b : encodedBlock)
                    encodedBytes.add(b);

                if (i == contentLength - 1) {
                    buffer = null;
                    currentLength = 0;
                } else {
                    currentLength = 0;
                    // The next buffer is sized to the bytes that remain. For 250 bytes the blocks
                    // are 117, 117 and 16, so no zero padding enters the final block, and the
                    // output is c1, SEPARATOR, c2, SEPARATOR, c3.
                    buffer = new byte[Math.min(blockLength, contentLength - i - 1)];
                }
            }
        }

        // Unboxes the collected List<Byte> into a plain array of the same length.
        byte[] data = new byte[encodedBytes.size()];
        int index = 0;
        Iterator<Byte> iterator = encodedBytes.iterator();
        while (iterator.hasNext()) {
            data[index] = iterator.next();
            ++index;
        }
        return data;
    }

    /**
     * 分段加密分隔符
     */
    public static final byte[] SEPARATOR = "#PART#".getBytes();

}
