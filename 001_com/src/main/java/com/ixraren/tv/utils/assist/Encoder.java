package com.ixraren.tv.utils.assist;

import java.io.IOException;
import java.io.OutputStream;

/**
 * all character encoding schemes must minimally implement this interface.
 */
public interface Encoder {
	/** encode the input data writing the result to the given output stream. */
	public int encode(byte[] data, int off, int length, OutputStream out)
			throws IOException;

	/** decode the string data writing the result to the given output stream. */
	public int decode(String data, OutputStream out) throws IOException;

	/** decode the byte[] data writing the result to the given output stream. */
	public int decode(byte[] data, int off, int length, OutputStream out)
			throws IOException;
}
