package com.ixraren.ottplayer.exception;

/**
 * the state is illegal when call the control function 
 *
 */
public class ControlIllegalStateException extends Exception {
	private static final long serialVersionUID = 1L;
	public ControlIllegalStateException(String detailMessage) {
		super(detailMessage);
	}
}
