/*
 * Unchecked exception for methods called on the wrong thread; the message is passed on to the
 * player's exception.
 */
package com.ixraren.protocols.exception;

/**
 * Unchecked, thrown when a method is called on a thread it must not run on (the player's
 * exception, under the name the protocols use).
 */
public class MethodInWrongThreadException extends com.ixraren.ottplayer.exception.MethodInWrongThreadException {
    public MethodInWrongThreadException(String detailMessage) {
        super(detailMessage);
    }
}
