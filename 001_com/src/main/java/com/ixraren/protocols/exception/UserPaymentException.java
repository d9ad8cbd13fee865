/*
 * Coded exception for payment failures; the code and message are passed on.
 */
package com.ixraren.protocols.exception;

/**
 * Coded play error; ApiError maps it to its own code.
 */
public class UserPaymentException extends BaseCodeException {
    public UserPaymentException(String code, String msg) {
        super(code, msg);
    }
}
