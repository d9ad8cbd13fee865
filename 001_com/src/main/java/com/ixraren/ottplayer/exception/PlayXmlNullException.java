package com.ixraren.ottplayer.exception;

/**
 * the response xml is null
 */
public class PlayXmlNullException extends BaseCodeException {
    /**
     * ApiError maps this to PlayXmlNullException (131).
     */
    public PlayXmlNullException(String code, String msg) {
        super(code, msg);
    }
}
