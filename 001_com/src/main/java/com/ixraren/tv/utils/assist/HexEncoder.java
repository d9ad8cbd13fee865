/*
 * Encodes each byte as two lower-case hex digits and decodes them back. Decoding pairs digits as
 * they come, so whitespace anywhere between them is ignored.
 */
package com.ixraren.tv.utils.assist;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Lower-case hex for {@link Hex}; decoding skips whitespace.
 */
public class HexEncoder implements Encoder {
	private static final byte[] DIGITS = "0123456789abcdef".getBytes();

	@Override
	public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
		for (int i = off; i < off + length; i++) {
			// Masking after the shift keeps negative bytes in range: 0xA5 writes 'a' then '5'.
			out.write(DIGITS[(data[i] >> 4) & 0xf]);
			out.write(DIGITS[data[i] & 0xf]);
		}
		return length * 2;
	}

	@Override
	public int decode(String data, OutputStream out) throws IOException {
		byte[] bytes = data.getBytes("US-ASCII");
		return decode(bytes, 0, bytes.length, out);
	}

	@Override
	public int decode(byte[] data, int off, int length, OutputStream out) throws IOException {
		int written = 0;
		int high = -1;
		for (int i = off; i < off + length; i++) {
			if (Character.isWhitespace(data[i])) {
				continue;
			}
			// Any character that isn't whitespace or a hex digit stops decoding with an
			// IOException.
			int v = Character.digit(data[i], 16);
			if (v < 0) {
				throw new IOException("invalid hex character " + data[i]);
			}
			// high holds the first digit of a pair until the second arrives. A lone final digit is
			// left unwritten and isn't counted.
			if (high < 0) {
				high = v;
			} else {
				out.write(high << 4 | v);
				written++;
				high = -1;
			}
		}
		return written;
	}
}
