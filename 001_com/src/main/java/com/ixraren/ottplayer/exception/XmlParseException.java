/*
 * BaseCodeException that ApiError.getExceptionCode maps to playXmlParseException (134).
 */
package com.ixraren.ottplayer.exception;

public class XmlParseException extends BaseCodeException {
    public XmlParseException(String code, String msg) {
        super(code, msg);
    }
}
