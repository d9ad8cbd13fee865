/*
 * Computes MD5 digests as lowercase hex strings, either of a file's contents or of a string's
 * bytes. The file is streamed through a DigestInputStream in 5 KB reads. Both methods return null
 * when the file is missing or hashing fails.
 */
package com.ixraren.tvsports.common.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5File(File file) {
        String md5 = null;
        // A missing file returns null without opening anything.
        if (!file.exists()) {
            return md5;
        }

        MessageDigest digest;
        InputStream in = null;
        DigestInputStream dis = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            dis = new DigestInputStream(in, digest);

            // read the file and update the hash calculation
            final int BUFFER_SIZE = 5 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            // The loop body is empty because DigestInputStream updates the digest as a side effect
            // of every read.
            while (dis.read(buffer, 0, BUFFER_SIZE) != -1) {
            }

            // This is reached only after end of file; an IOException skips it and leaves md5 null.
            md5 = toHex(digest.digest());

        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e1) {
            ThrowableExtension.printStackTrace(e1);
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(dis != null) {
                    dis.close();
                }
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
        return md5;
    }

    public static String md5String(String string) {
        String md5 = null;
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] bytes = string.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            md5 = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return md5;
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The OR sets the upper 24 bits so toHexString always yields eight digits, and
            // substring(6) keeps the last two. This keeps the leading zero: byte 0x0A becomes
            // "ffffff0a", then "0a".
            sb.append(Integer.toHexString((b & 0xFF) | 0xFFFFFF00).substring(6));
        }
        return sb.toString();
    }
}
