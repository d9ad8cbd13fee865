/*
 * Coded exception for a payment failure; ApiError maps it to 2002.
 */
package com.ixraren.ottplayer.player.exception;

public class UserPaymentException extends BaseCodeException {
    public UserPaymentException(String code, String detail) {
        super(code, detail);
    }
}
