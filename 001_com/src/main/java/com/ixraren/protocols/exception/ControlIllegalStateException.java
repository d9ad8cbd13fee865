/*
 * Checked exception that carries only a detail message, so every caller must catch or declare it.
 */
package com.ixraren.protocols.exception;

/**控制器调用异常简单封装*/
public class ControlIllegalStateException extends Exception {

	private static final long serialVersionUID = 1L;

	public ControlIllegalStateException(String detailMessage) {
		super(detailMessage);
	}
}
