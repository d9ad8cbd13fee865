/*
 * Unchecked exception for play parameter errors, so methods may throw it undeclared; it offers
 * no-argument, message, cause and message-with-cause constructors.
 */
package com.ixraren.ottplayer.exception;

public class PlayParameterErrorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PlayParameterErrorException() {
	}

	public PlayParameterErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PlayParameterErrorException(String detailMessage) {
		super(detailMessage);
	}

	public PlayParameterErrorException(Throwable throwable) {
		super(throwable);
	}
}
