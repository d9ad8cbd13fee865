/*
 * Converts between raw bytes and hex text by handing every call to one shared HexEncoder. Methods
 * that return byte[] collect the output in a fresh ByteArrayOutputStream and rethrow any
 * IOException as a RuntimeException. The OutputStream variants let IOException propagate and
 * return the encoder's int result unchanged.
 */
package com.ixraren.tv.utils.assist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A wrapper class to convert between strings and bytes using a Hex encoding. */

public class Hex {

	/**
	 * Single instance shared by every static method of this class.
	 */
	private static final Encoder encoder = new HexEncoder();

	public static byte[] encode(byte[] data) {
		// Covers the whole array; a null array throws NullPointerException at data.length.
		return encode(data, 0, data.length);
	}

	public static byte[] encode(byte[] data, int off, int length) {

		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		try {
			encoder.encode(data, off, length, bOut);
		} catch (IOException e) {
			// The checked failure becomes unchecked, so callers of this byte[] form need no throws
			// clause.
			throw new RuntimeException("exception encoding Hex string: " + e);
		}
		return bOut.toByteArray();
	}

	public static int encode(byte[] data, OutputStream out) throws IOException {
		return encoder.encode(data, 0, data.length, out);
	}

	public static int encode(byte[] data, int off, int length, OutputStream out)
			throws IOException {
		return encoder.encode(data, off, length, out);
	}

	public static byte[] decode(byte[] data) {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		try {
			encoder.decode(data, 0, data.length, bOut);
		} catch (IOException e) {
			throw new RuntimeException("exception decoding Hex string: " + e);
		}
		return bOut.toByteArray();
	}

	/** decode the Hex encoded String data. */
	public static byte[] decode(String data) {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		try {
			encoder.decode(data, bOut);
		} catch (IOException e) {
			throw new RuntimeException("exception decoding Hex string: " + e);
		}

		return bOut.toByteArray();
	}

	/**
	 * decode the Hex encoded string data writing it to the given output stream.
	 */
	public static int decode(String data, OutputStream out) throws IOException {
		return encoder.decode(data, out);
	}
}
