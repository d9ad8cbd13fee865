/*
 * Coded play exception carrying a code and a message, which are passed to BaseCodeException.
 */
package com.ixraren.protocols.exception;

/**
 * Coded play error; ApiError maps it to its own code.
 */
public class PlayFtIdentificationException extends BaseCodeException {
    public PlayFtIdentificationException(String code, String msg) {
        super(code, msg);
    }
}
