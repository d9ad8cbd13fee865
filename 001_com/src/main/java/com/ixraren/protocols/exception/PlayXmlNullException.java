/*
 * Coded exception for a play xml that is null; the code and message are passed on.
 */
package com.ixraren.protocols.exception;

/**
 * Coded play error; ApiError maps it to its own code.
 */
public class PlayXmlNullException extends BaseCodeException {
    public PlayXmlNullException(String code, String msg) {
        super(code, msg);
    }
}
