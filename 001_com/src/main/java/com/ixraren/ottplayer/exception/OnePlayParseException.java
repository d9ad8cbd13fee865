/*
 * BaseCodeException for parse failures; getExceptionCode has no branch for it, so it gets 128.
 */
package com.ixraren.ottplayer.exception;

public class OnePlayParseException extends BaseCodeException {
    public OnePlayParseException(String code,String msg) {
        super(code,msg);
    }
}
