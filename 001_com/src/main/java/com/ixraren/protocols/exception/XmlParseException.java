/*
 * Coded exception for play xml parse failures; the code and message are passed on.
 */
package com.ixraren.protocols.exception;

/**
 * Coded play error; ApiError maps it to its own code.
 */
public class XmlParseException extends BaseCodeException {
    public XmlParseException(String code, String msg) {
        super(code, msg);
    }
}
