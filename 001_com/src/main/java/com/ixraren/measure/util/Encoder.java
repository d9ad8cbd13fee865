package com.ixraren.measure.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A simpler interface for dealing with binary data encoding and decoding.
 */
public interface Encoder {

    /**
     * Encodes a byte array into Base64 format.
     *
     * @param in  An array containing the data bytes to be encoded.
     * @param iOff Offset of the first byte to encode.
     * @param iLen Number of bytes to process in <code>in</code>.
     * @param out OutputStream to place encoded data
     * @return an <code>int</code> value
     * @exception java.io.IOException e
     */
    public int encode(byte[] in, int iOff, int iLen, OutputStream out) throws IOException;

    /**
     * Decodes a Base64 string into octets written to the given stream.
     *
     * @param s  Base64 string to decode
     * @param os OutputStream to place decoded data
     * @return an <code>int</code> value
     */
    int decode(String s, OutputStream os) throws IOException;

    /**
     * Decodes Base64 bytes into octets.
     *
     * @param in  byte array to decode
     * @param iOff Offset of the first byte in <code>in</code> to be processed.
     * @param iLen Number of bytes to process in <code>in</code>, starting at <code>iOff</code>.
     * @param out OutputStream to place decoded data.
     * @return an <code>int</code> value
     */
    int decode(byte[] in, int iOff, int iLen, OutputStream out) throws IOException;

}
