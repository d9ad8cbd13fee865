/*
 * Checked exception for encoding failures, with an optional cause passed through to Exception
 * unchanged.
 */
package com.ixraren.statistic.utils.codec;

/**
 * Thrown by an {@link Encoder} that fails.
 */
public class EncoderException extends Exception {
	public EncoderException(String message) {
		super(message);
	}

	public EncoderException(String message, Throwable cause) {
		super(message, cause);
	}
}
