/*
 * Checked exception carrying a string code in addition to its detail message.
 */
package com.ixraren.ottplayer.player.exception;

public class BaseCodeException extends Exception {
    public String code;
    public BaseCodeException(String code,String detail){
        super(detail);
        this.code = code;
    }
}
