/*
 * Coded exception for an invalid play xml; the code and message are passed on.
 */
package com.ixraren.protocols.exception;

/**
 * Coded play error; ApiError maps it to its own code.
 */
public class PlayXmlInvalidException extends BaseCodeException {
    public PlayXmlInvalidException(String code, String msg) {
        super(code, msg);
    }
}
