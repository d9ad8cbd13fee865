/*
 * Checked exception for decoding failures, with an optional cause passed through to Exception
 * unchanged.
 */
package com.ixraren.statistic.utils.codec;

/**
 * Thrown by an {@link Decoder} that fails.
 */
public class DecoderException extends Exception {
	public DecoderException(String message) {
		super(message);
	}

	public DecoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
