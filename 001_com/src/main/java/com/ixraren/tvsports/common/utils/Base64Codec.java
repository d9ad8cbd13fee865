package com.ixraren.tvsports.common.utils;

/**
 * Base64 编码/解码，使用标准字母表（RFC 4648）
 */

public class Base64Codec {

    /**
     * This array is a lookup table that translates character
     * values in range 0..127 into the base 64 alphabet indexes.
     * e.g. char 'A' is value 0.
     * invalid characters are -1.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    static {
        // initialize all elements to invalid.
        for (int i=0; i<DECODE_TABLE.length; ++i) DECODE_TABLE[i] = -1;
        // fill in known values.
        for (byte b='Z'; b>='A'; --b) DECODE_TABLE[b] = (byte)(b-'A');
        // Lowercase letters follow the 26 uppercase ones, so 'a' maps to 26 and 'z' to 51.
        for (byte b='z'; b>='a'; --b) DECODE_TABLE[b] = (byte)(b-'a'+26);
        for (byte b='9'; b>='0'; --b) DECODE_TABLE[b] = (byte)(b-'0'+52);
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * This array is a lookup table that translates 6-bit
     * positive index values into their "Base 64 Alphabet"
     * equivalents.
     */
    private static final char[] ENCODE_TABLE = new char[64];
    static {
        int i;
        for (i = 0; i <= 25; i++) ENCODE_TABLE[i] = (char) ('A' + i);
        for (i = 26; i <= 51; i++) ENCODE_TABLE[i] = (char) ('a' + i - 26);
        for (i = 52; i <= 61; i++) ENCODE_TABLE[i] = (char) ('0' + i - 52);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isValidChar(char c) {
        // Chars of 128 or above are rejected before indexing, which keeps the table lookup in
        // bounds.
        return (c < 128) && DECODE_TABLE[c] != -1;
    }

    /** Encode bytes using the base64 algorithm.  No blanks or line breaks
     * are inserted.
     * @param bString    source bytes to encode
     * @return output encoded, null if the input is null
     */
    public static String encode(byte[] bString) {
        if (bString == null)
            return null;

        int totalBits    = bString.length*8;
        if (totalBits == 0) return "";
        // Each full 3-byte group yields 4 chars and a partial group yields one more padded quad.
        // For example, 5 bytes give 40 bits, so 1 full group plus 4 chars, 8 chars in all.
        int nEncodedLen     = (totalBits/24)*4;
        int nPrepadding = (totalBits % 24);
        if (nPrepadding != 0) {
            // 1 or 2 pad characters.
            nEncodedLen += 4;
        }

        char[] outBuffer = new char[nEncodedLen];

        int byteIndex = 0;
        byte [] by3 = new byte[3];
        byte b0, b1;        // low bits of byte 0 and byte 1
        byte high0, high1, high2;        // high bits of byte 0, 1, 2 shifted down
        int nCharIndex = 0;

        for (int i=0; i<totalBits/24; ++i) {
            // grab 3 bytes of raw data to process.
            by3[0] = bString[byteIndex++];
            by3[1] = bString[byteIndex++];
            by3[2] = bString[byteIndex++];
            b1 = (byte) (by3[1] & 0x0F);
            b0 = (byte) (by3[0] & 0x03);
            // Java shifts bytes with sign extension, so the XOR clears the copied sign bits and
            // keeps the index within 0..63.
            high0 = (byte) ((by3[0] >= 0) ? (by3[0] >> 2) : ((by3[0] >> 2) ^ 0xC0));
            high1 = (byte) ((by3[1] >= 0) ? (by3[1] >> 4) : ((by3[1] >> 4) ^ 0xF0));
            high2 = (byte) ((by3[2] >= 0) ? (by3[2] >> 6) : ((by3[2] >> 6) ^ 0xFC));

            outBuffer[nCharIndex++] = ENCODE_TABLE[high0]; // 6 bits from byte 0
            outBuffer[nCharIndex++] = ENCODE_TABLE[(b0 << 4) | high1]; // 2 bits from byte 0 + 4 bits from byte 1
            outBuffer[nCharIndex++] = ENCODE_TABLE[(b1 << 2) | high2]; // 4 bits from byte 1 + 2 bits from byte 2
            outBuffer[nCharIndex++] = ENCODE_TABLE[by3[2] & 0x3F]; // 6 bits from byte 2
        }

        // A remainder of 16 bits means 2 leftover bytes and one '=', while 8 bits means 1 byte and
        // two '='.
        if (nPrepadding == 16) {
            by3[0] = bString[byteIndex++];
            by3[1] = bString[byteIndex++];
            b1 = (byte) (by3[1] &0x0F);
            b0 = (byte) (by3[0] &0x03);
            by3[0] = (byte) ((by3[0] >= 0) ? (by3[0] >> 2) : ((by3[0] >> 2) ^ 0xC0));
            by3[1] = (byte) ((by3[1] >= 0) ? (by3[1] >> 4) : ((by3[1] >> 4) ^ 0xF0));

            outBuffer[nCharIndex++] = ENCODE_TABLE[by3[0]];
            outBuffer[nCharIndex++] = ENCODE_TABLE[(b0 << 4) | by3[1]];
            outBuffer[nCharIndex++] = ENCODE_TABLE[b1 << 2];
            outBuffer[nCharIndex++] = '=';
        } else if (nPrepadding == 8) {
            by3[0] = bString[byteIndex++];
            b0 = (byte) (by3[0] &0x03);
            by3[0] = (byte) ((by3[0] >= 0) ? (by3[0] >> 2) : ((by3[0] >> 2) ^ 0xC0));

            outBuffer[nCharIndex++] = ENCODE_TABLE[by3[0]];
            outBuffer[nCharIndex++] = ENCODE_TABLE[b0 << 4];
            outBuffer[nCharIndex++] = '=';
            outBuffer[nCharIndex++] = '=';
        }

        return new String(outBuffer);
    }

    /**
     * Decode the string passed in returning byte[] of the original string bytes.
     * @param encoded Encoded string (we allow whitespace).
     * @return raw data block if decoding was successful, null if failed.
     */
    public static byte[] decode(String encoded) {
        //Fail if null
        if (encoded == null)
            return null;
        //work with chars for this code!
        char[] data = encoded.toCharArray();

        //count of chars left after removing whitespace
        int len = stripWhitespace(data);

        // should have exactly 4n chars,
        // pad characters are required.
        if ((len%4) != 0) {
            return null;//string length is not a multiple of 4.
        }

        //empty?
        if (len == 0) {
            return new byte[0];
        }

        int nFullQuads = len/4;

        byte rawBuf[] = new byte[nFullQuads*3];
        int tripleIndex = 0;

        byte  b1, b2, b3, b4;

        int i=0;
        int quadIndex = 0;
        // All quads but the last are decoded here, since only the last may carry '=' padding.
        for (i=0; i<nFullQuads-1; i++) {//we check on the last quad.
            char c1 = data[quadIndex++];
            if (!isValidChar(c1)) return null;
            char c2 = data[quadIndex++];
            if (!isValidChar(c2)) return null;
            char c3 = data[quadIndex++];
            if (!isValidChar(c3)) return null;
            char c4 = data[quadIndex++];
            if (!isValidChar(c4)) return null;

            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];

            // update the 3 bytes of destination.
            rawBuf[tripleIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            // b2 and b3 come from the table and are never negative, so shifting them right brings
            // in no sign bits.
            rawBuf[tripleIndex++] = (byte) (((b2 & 0x0F) << 4) | ((b3 >> 2) & 0x0F));
            int t = (b3 << 6);
            int u = (b4 & 0xFF);
            int v = t | u;
            rawBuf[tripleIndex++] = (byte) v;

        }
        {
            //check for padding of = chars at end.
            char c1 = data[quadIndex++];
            if (!isValidChar(c1)) return null;
            char c2 = data[quadIndex++];
            if (!isValidChar(c2)) return null;

            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];

            char c3 = data[quadIndex++];
            char c4 = data[quadIndex++];
            if (isValidChar(c3) && isValidChar(c4)) {
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];
                // update the 3 bytes of destination.
                rawBuf[tripleIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                rawBuf[tripleIndex++] = (byte) (((b2 & 0x0F) << 4) | ((b3 >> 2) & 0x0F));
                rawBuf[tripleIndex++] = (byte) ((b3 << 6) | b4);
                return rawBuf;
            }
            // With "==" only one byte is recovered, and the low 4 bits of the second char must be
            // zero.
            if (isPadding(c3) && isPadding(c4)) {
                // case: ==
                if ((b2 & 0x0F) != 0) {
                    return null;  // '=' padding with non-zero bits remaining in odd nibble.
                }

                // shorter final result, drop incomplete 2,3 bytes
                byte[] copy = new byte[(nFullQuads-1)*3 + 1];
                System.arraycopy( rawBuf, 0, copy, 0, (nFullQuads-1)*3 );
                copy[tripleIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                return copy;
            }
            // With a single '=' two bytes are recovered, and the low 2 bits of the third char must
            // be zero.
            if (!isPadding(c3) && isPadding(c4)) {
                // case: =
                b3 = DECODE_TABLE[c3];
                if ((b3 & 0x03) != 0) {
                    return null;  // '=' padding with non-zero bits remaining.
                }

                // shorter final result, drop incomplete 3rd byte.
                byte[] copy = new byte[(nFullQuads-1)*3 + 2];
                System.arraycopy( rawBuf, 0, copy, 0, (nFullQuads-1)*3 );
                copy[tripleIndex]     = (byte) ((b1 << 2) | (b2 >> 4));
                copy[tripleIndex + 1] = (byte) (((b2 & 0x0F) << 4) | ((b3 >> 2) & 0x0F));
                return copy;
            }
        }

        // Reached for invalid endings such as '=' in the third position followed by a data char.
        return null;
    }

    /**
     * Strip whitespace, compressing the array contents.
     * @return count of non-whitespace chars retained in array.
     */
    private static int stripWhitespace(char[] data) {
        int nOut = 0;
        if (data != null) {
            int N = data.length;
            for (int i=0; i<N; ++i) {
                // Compacts in place over the caller's array, so the chars past nOut are leftovers
                // and must not be read.
                if (!isWhitespace(data[i])) data[nOut++] = data[i];
            }
        }
        return nOut;
    }

}
