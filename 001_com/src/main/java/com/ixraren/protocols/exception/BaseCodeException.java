/*
 * Coded exception carrying a service error code string and a message, inheriting all behaviour
 * from the player's class.
 */
package com.ixraren.protocols.exception;

/**
 * Carries a service error code as a string next to the message (the player's BaseCodeException,
 * under the name the protocols use).
 */
public class BaseCodeException extends com.ixraren.ottplayer.exception.BaseCodeException {
    public BaseCodeException(String code, String msg) {
        super(code, msg);
    }
}
