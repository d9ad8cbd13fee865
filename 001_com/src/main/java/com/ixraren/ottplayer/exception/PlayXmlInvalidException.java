/*
 * BaseCodeException that ApiError.getExceptionCode maps to PlayXmlInvalidException (130).
 */
package com.ixraren.ottplayer.exception;

public class PlayXmlInvalidException extends BaseCodeException {
    public PlayXmlInvalidException(String code, String msg) {
        super(code, msg);
    }
}
