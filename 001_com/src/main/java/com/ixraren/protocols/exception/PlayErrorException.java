/*
 * Checked play exception carrying only a message, which is passed on to the player's exception.
 */
package com.ixraren.protocols.exception;

/**
 * Checked exception with a message only (the player's PlayErrorException, under the name the
 * protocols use).
 */
public class PlayErrorException extends com.ixraren.ottplayer.exception.PlayErrorException {
    public PlayErrorException(String detailMessage) {
        super(detailMessage);
    }
}
