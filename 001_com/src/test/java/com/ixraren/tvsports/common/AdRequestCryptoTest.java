/*
 * Checks the pieces of ad request encryption against the JDK's own ciphers. TripleDesEncryptor
 * output must decrypt with DESede/CBC/PKCS5Padding under the same hex key and iv.
 * CryptoUtils.encryptQuietly's RSA output must split into 128-byte cipher blocks separated by the
 * #PART# bytes. buildEncryptedParams must yield url-encoded Base64 fields of the expected sizes.
 */
package com.ixraren.tvsports.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixraren.tvsports.common.utils.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The encryption of ad request queries (HttpSenderProxy → CryptoUtils.buildEncryptedParams): the
 * query under a fresh triple-DES key, and key + iv under the server's RSA key, split in 117-byte
 * blocks joined by #PART#. Checked by decrypting with a key pair of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestCryptoTest {

    private static final String HEX_KEY = "0123456789ABCDEFFEDCBA987654321089ABCDEF01234567";
    private static final String HEX_IV = "4142434445464748";

    /**
     * Turns two hex digits into each byte, so a 48-digit string gives a 24-byte key and a 16-digit
     * one an 8-byte iv. An odd trailing digit is dropped.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /**
     * Decodes the Base64 first, then decrypts; a wrong key or broken padding throws, which fails
     * the test.
     */
    private static String desDecrypt(String base64, String hexKey, String hexIv) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(hex(hexKey))),
                new IvParameterSpec(hex(hexIv)));
        return new String(c.doFinal(Base64Codec.decode(base64)), "UTF-8");
    }

    @Test
    public void queryIsTripleDesUnderTheHexKeyAndIv() throws Exception {
        String query = "positionId=300001&chid=226001&ver=5.0.1&mac=00:11:22:33:44:55";
        String encrypted = new TripleDesEncryptor(HEX_KEY, HEX_IV).encrypt(query);
        assertEquals(query, desDecrypt(encrypted, HEX_KEY, HEX_IV));
    }

    /**
     * The separator as bytes; all six characters are ASCII, so it is six bytes long.
     */
    private static final byte[] PART = "#PART#".getBytes();

    @Test
    public void rsaSplitsLongTextInBlocksJoinedByPart() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte cipher blocks. With PKCS#1 v1.5 padding taking 11 bytes,
        // each block holds at most 117 bytes of plaintext.
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        String publicKey = Base64Codec.encode(pair.getPublic().getEncoded());
        StringBuilder text = new StringBuilder();
        // 300 ASCII letters make 300 bytes in UTF-8, which needs three blocks.
        for (int i = 0; i < 300; i++) {
            text.append((char) ('a' + i % 26));
        }

        byte[] all = Base64Codec.decode(CryptoUtils.encryptQuietly(text.toString(), publicKey));

        // 300 bytes: blocks of 117, 117 and 66, each 128 bytes of cipher text, with 2 separators
        assertEquals(3 * 128 + 2 * PART.length, all.length);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int block = 0; block < 3; block++) {
            // Block n starts after n cipher blocks and n separators. For example, block 2 starts
            // at 2*(128+6)=268, and its separator fills the 6 bytes before that.
            int start = block * (128 + PART.length);
            if (block > 0) {
                byte[] sep = new byte[PART.length];
                System.arraycopy(all, start - sep.length, sep, 0, sep.length);
                assertArrayEquals(PART, sep);
            }
            byte[] part = new byte[128];
            System.arraycopy(all, start, part, 0, 128);
            // Each 128-byte block decrypts on its own. The concatenated plaintexts must give back
            // the 300 letters in order.
            plain.write(rsa.doFinal(part));
        }
        assertEquals(text.toString(), plain.toString("UTF-8"));
    }

    @Test
    public void encryptedParamsCarryTheCipherAndTheEncryptedQuery() throws Exception {
        Map<String, String> params = CryptoUtils.buildEncryptedParams("positionId=300001&chid=226001");

        // key (48 hex) + "," + iv (16 hex) fits one RSA block of the app's 1024-bit key
        byte[] cipher = Base64Codec.decode(URLDecoder.decode(params.get("cipher"), "UTF-8"));
        assertEquals(128, cipher.length);
        byte[] query = Base64Codec.decode(URLDecoder.decode(params.get("encryptParams"), "UTF-8"));
        // 29 bytes padded to whole DES blocks
        assertEquals(32, query.length);
        // The raw parameter holds no '+' or '/', so those Base64 characters arrive percent-encoded
        // and cannot be misread in a query string.
        assertTrue(!params.get("encryptParams").contains("+") && !params.get("encryptParams").contains("/"));
    }
}
