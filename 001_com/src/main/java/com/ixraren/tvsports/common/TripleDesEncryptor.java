/*
 * Encrypts strings with Triple DES in CBC mode with PKCS5 padding. The constructor stores the
 * hex-encoded key and IV, and encrypt converts both to bytes through hexToBytes and returns the
 * Base64 ciphertext.
 */
package com.ixraren.tvsports.common;

import android.util.Log;

import com.ixraren.tvsports.common.utils.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesEncryptor {
    private String key;

    private String iv;

    public TripleDesEncryptor(String key, String iv){
        this.key = key;
        this.iv = iv;
    }

    public String encrypt( String content) {
        String base64 = "";
        try {
            // DESedeKeySpec reads the first 24 bytes, so the key must be at least 48 hex
            // characters. A shorter key, or odd-length hex, throws, and encrypt then returns an
            // empty string.
            DESedeKeySpec dks = new DESedeKeySpec(hexToBytes(key));

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey            secretKey    = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("desede" + "/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(hexToBytes(iv)));
            byte [] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            base64 = Base64Codec.encode(encrypted) ;
        }catch (Exception  e){
            Log.e("sss", e.toString());
        }
        return base64;
    }


    private byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] arr = hex.toCharArray();
        byte[] b = new byte[hex.length() / 2];
        // i advances twice per pass, once inside the pair read and once in the update, while j
        // advances once; "0AFF" gives {0x0A, (byte) 0xFF}.
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            String swap = "" + arr[i++] + arr[i];
            int byteInt = Integer.parseInt(swap, 16) & 0xFF;
            b[j] = new Integer(byteInt).byteValue();
        }
        return b;
    }

}
