/*
 * Checked exception offering the four usual constructors: none, message, message with cause, and
 * cause alone. Callers must catch or declare it.
 */
package com.ixraren.protocols.exception;

/**播放器未初始化异常*/
public class PlayerUninitedException extends Exception {
	private static final long serialVersionUID = 1L;

	public PlayerUninitedException() {
		super();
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
