/*
 * Coded exception for invalid play XML; ApiError maps it to 2000.
 */
package com.ixraren.ottplayer.player.exception;

public class PlayXmlInvalidException extends BaseCodeException {
    public PlayXmlInvalidException(String code, String detail) {
        super(code,detail);
    }
}
