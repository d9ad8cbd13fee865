package com.ixraren.ottplayer.exception;

/**
 * The user is not correct, such as not buy or deadline
 * 
 */
public class UserPaymentException extends BaseCodeException {

	/**
	 * ApiError maps this to PaymentException (132).
	 */
	public UserPaymentException(String code, String msg) {
		super(code, msg);
	}
}
