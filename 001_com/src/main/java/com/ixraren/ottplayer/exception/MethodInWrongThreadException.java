/*
 * Unchecked exception carrying only a message; callers need not declare it.
 */
package com.ixraren.ottplayer.exception;

public class MethodInWrongThreadException extends RuntimeException {
	public MethodInWrongThreadException(String detailMessage) {
		super(detailMessage);
	}
}
