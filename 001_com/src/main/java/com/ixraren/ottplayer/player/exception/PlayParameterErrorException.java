/*
 * Unchecked exception for a faulty playback parameter or environment, which
 * ApiError.getExceptionCode maps to 1000. Its constructors pass the message and cause straight to
 * RuntimeException.
 */
package com.ixraren.ottplayer.player.exception;

public class PlayParameterErrorException extends RuntimeException {
	/**
	 * auto generate serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	public PlayParameterErrorException() {
		super();
	}

	public PlayParameterErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public PlayParameterErrorException(String message) {
		super(message);
	}

	public PlayParameterErrorException(Throwable cause) {
		super(cause);
	}

}
