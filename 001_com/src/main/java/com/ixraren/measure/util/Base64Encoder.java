/*
 * Encodes and decodes standard Base64 between byte arrays and an OutputStream; each call returns
 * the number of bytes it wrote.
 */
package com.ixraren.measure.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 (RFC 4648, with '=' padding) for {@link Base64}; decoding skips whitespace.
 */
public class Base64Encoder implements Encoder {
    private static final byte[] TABLE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    /**
     * Reverse of TABLE for ASCII codes: the index of each alphabet character and -1 for every
     * other code, so decode checks a character with one lookup.
     */
    private static final byte[] VALUES = new byte[128];

    static {
        java.util.Arrays.fill(VALUES, (byte) -1);
        for (int i = 0; i < TABLE.length; i++) {
            VALUES[TABLE[i]] = (byte) i;
        }
    }

    @Override
    public int encode(byte[] in, int iOff, int iLen, OutputStream out) throws IOException {
        int written = 0;
        for (int i = iOff; i < iOff + iLen; i += 3) {
            int n = Math.min(3, iOff + iLen - i);
            // Packs up to three bytes into 24 bits, with missing bytes as zero. With n=1 it then
            // writes two characters plus "==", and with n=2 three characters plus "=". Five input
            // bytes give 8 output characters.
            int b = (in[i] & 0xff) << 16 | (n > 1 ? (in[i + 1] & 0xff) << 8 : 0) | (n > 2 ? in[i + 2] & 0xff : 0);
            out.write(TABLE[b >> 18 & 0x3f]);
            out.write(TABLE[b >> 12 & 0x3f]);
            out.write(n > 1 ? TABLE[b >> 6 & 0x3f] : '=');
            out.write(n > 2 ? TABLE[b & 0x3f] : '=');
            written += 4;
        }
        return written;
    }

    @Override
    public int decode(String s, OutputStream os) throws IOException {
        byte[] bytes = s.getBytes("US-ASCII");
        return decode(bytes, 0, bytes.length, os);
    }

    @Override
    public int decode(byte[] in, int iOff, int iLen, OutputStream out) throws IOException {
        int written = 0;
        int bits = 0;
        int count = 0;
        for (int i = iOff; i < iOff + iLen; i++) {
            // Bytes above 127 are negative here, and the c < 0 check catches them before VALUES is
            // indexed.
            int c = in[i];
            // Anything after the first '=' is ignored.
            if (c == '=') {
                break;
            }
            if (c < 0 || c >= 128 || VALUES[c] < 0) {
                if (Character.isWhitespace(c)) {
                    continue;
                }
                throw new IOException("invalid base64 character " + c);
            }
            bits = bits << 6 | VALUES[c];
            // OutputStream.write keeps only the low 8 bits, so each shifted value yields exactly
            // one byte.
            if (++count == 4) {
                out.write(bits >> 16);
                out.write(bits >> 8);
                out.write(bits);
                written += 3;
                bits = 0;
                count = 0;
            }
        }
        // Leftover characters: three carry 18 bits and give two bytes, with the last two bits
        // dropped; two carry 12 bits and give one byte; a single leftover character gives nothing.
        if (count == 3) {
            out.write(bits >> 10);
            out.write(bits >> 2);
            written += 2;
        } else if (count == 2) {
            out.write(bits >> 4);
            written += 1;
        }
        return written;
    }
}
