/*
 * Wraps one shared Encoder as static helpers. The byte-array forms collect the output in an
 * in-memory buffer and rethrow any IOException unchecked. The stream forms write to the caller's
 * OutputStream and let IOException propagate.
 */
package com.ixraren.measure.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encode/decode helpers backed by {@link Base64Encoder}.
 */
public class Base64 {

    /**
     * Created once and used by every method here; these methods add no locking of their own.
     */
    private static final Encoder encoder = new Base64Encoder();

    public static byte[] encode(byte[] data) {
        // Capacity hint for the encoded size: each started group of 3 input bytes becomes 4
        // characters, so 5 bytes give (5+2)/3*4 = 8.
        int expec_size = (data.length + 2) / 3 * 4;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(expec_size);
        try {
            encoder.encode(data, 0, data.length, bos);
        } catch (IOException ex) {
            throw new RuntimeException("exception encoding base64 string: " + ex);
        }
        return bos.toByteArray();
    }

    public static int encode(byte[] data, OutputStream out) throws IOException {
        // Encodes the whole array; the returned count is whatever the encoder reports.
        return encoder.encode(data, 0, data.length, out);
    }

    public static int encode(byte[] data, int off, int len, OutputStream out) throws IOException {
        return encoder.encode(data, off, len, out);
    }

    public static byte[] decode(byte[] s) {
        // Only a starting capacity: 8 input bytes give 8/4*3 = 6, and ByteArrayOutputStream grows
        // if the decoder writes more.
        int expec_size = s.length / 4 * 3;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(expec_size);
        try {
            encoder.decode(s, 0, s.length, bos);
        } catch (IOException ex) {
            throw new RuntimeException("exception decoding base64 string: " + ex);
        }
        return bos.toByteArray();
    }

    public static byte[] decode(String s) {
        int expec_size = s.length() / 4 * 3;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(expec_size);
        try {
            // The string goes to the encoder's String overload unchanged.
            encoder.decode(s, bos);
        } catch (IOException ex) {
            throw new RuntimeException("exception decoding base64 string: " + ex);
        }
        return bos.toByteArray();
    }

    public static int decode(String s, OutputStream out) throws IOException {
        return encoder.decode(s, out);
    }
}
