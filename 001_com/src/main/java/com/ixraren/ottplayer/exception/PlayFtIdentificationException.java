/*
 * BaseCodeException that ApiError.getExceptionCode maps to playFtIdentificationException (133).
 */
package com.ixraren.ottplayer.exception;

public class PlayFtIdentificationException extends BaseCodeException{

    public PlayFtIdentificationException(String code,String msg) {
        super(code,msg);

    }

}
