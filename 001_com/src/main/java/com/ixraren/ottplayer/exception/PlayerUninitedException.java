/*
 * Checked exception with no-argument, message, cause and message-with-cause constructors;
 * getExceptionCode has no branch for it, so it gets 128.
 */
package com.ixraren.ottplayer.exception;

public class PlayerUninitedException extends Exception {
	private static final long serialVersionUID = 1L;
	public PlayerUninitedException() {
	}

	public PlayerUninitedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PlayerUninitedException(String detailMessage) {
		super(detailMessage);
	}

	public PlayerUninitedException(Throwable throwable) {
		super(throwable);
	}
}
