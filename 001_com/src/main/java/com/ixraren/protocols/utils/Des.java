/*
 * Encrypts and decrypts byte arrays with DES in CBC mode with PKCS5 padding, and converts bytes to
 * uppercase hex and back so ciphertext can travel as text. Both cipher methods take the key and
 * the IV from the password's bytes in the platform default charset, so both sides need the same
 * password and charset. encrypt reports any failure as null, while decrypt throws.
 */
package com.ixraren.protocols.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des {
	/**
	 * DES/CBC 加密，密码同时用作密钥和IV
	 * @param datasource byte[]
	 * @param password String
	 * @return byte[]，失败时为 null
	 */
	public static byte[] encrypt(byte[] datasource, String password) {
		try{
			// CBC needs an 8-byte IV and DESKeySpec needs at least 8 key bytes, so init succeeds
			// only when the password encodes to exactly 8 bytes.
			byte[] bytes=password.getBytes();
			IvParameterSpec zeroIv = new IvParameterSpec(bytes);			
	        DESKeySpec desKey = new DESKeySpec(bytes);			
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");			
			SecretKey securekey = keyFactory.generateSecret(desKey);			
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");			
			cipher.init(Cipher.ENCRYPT_MODE, securekey, zeroIv);			
			return cipher.doFinal(datasource);
		}catch(Throwable e){
			// Throwable is caught, so any error, including a password of the wrong length, becomes
			// a null return.
			ThrowableExtension.printStackTrace(e);
		}
		return null;	
	}		
	/**
	 * DES/CBC 解密，密码同时用作密钥和IV
	 * @param src byte[]
	 * @param password String
	 * @return byte[]
	 */
	public static byte[] decrypt(byte[] src, String password) 
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Uses the same key and IV derivation as encrypt. Here errors propagate; for example, a
		// wrong password usually surfaces as BadPaddingException.
		byte[] bytes=password.getBytes();
		IvParameterSpec zeroIv = new IvParameterSpec(bytes); 
		DESKeySpec desKey = new DESKeySpec(bytes);		
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);		
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");		
		cipher.init(Cipher.DECRYPT_MODE, securekey, zeroIv);		
		return cipher.doFinal(src);	
	}		
	
	// 字节数组转大写16进制字符串
    public static String parseByte2HexStr(byte buf[]) {  
            StringBuffer sb = new StringBuffer();  
            for (int i = 0; i < buf.length; i++) {  
                    // Masking with 0xFF prevents sign extension, so -1 becomes "ff" rather than
                    // "ffffffff".
                    String hex = Integer.toHexString(buf[i] & 0xFF);  
                    if (hex.length() == 1) {  
                            // Pads single digits to two characters, so 10 becomes "0A".
                            hex = '0' + hex;  
                    }  
                    sb.append(hex.toUpperCase());  
                }  
                return sb.toString();  
        }  
   
        // 16进制字符串转字节数组，空串返回 null
        public static byte[] parseHexStr2Byte(String hexStr) {  
                if (hexStr.length() < 1)  
                        return null;  
                // Odd-length input drops its last character, and non-hex characters make parseInt
                // throw.
                byte[] result = new byte[hexStr.length() / 2];  
                for (int i = 0; i < hexStr.length() / 2; i++) {  
                        int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);  
                        int low = Integer  
                                        .parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);  
                        // For example, "FF" gives 15*16+15 = 255, which the cast stores as -1.
                        result[i] = (byte) (high * 16 + low);  
                }  
                return result;  
        }  
	
	

}
