package com.ixraren.protocols.exception;

/**
 * Carries a service error code as a string next to the message.
 */
public class BaseCodeException extends Exception {
    public String code;

    public BaseCodeException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
