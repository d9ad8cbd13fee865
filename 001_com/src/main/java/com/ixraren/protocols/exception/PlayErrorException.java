package com.ixraren.protocols.exception;

/**
 * Checked exception with a message only.
 */
public class PlayErrorException extends Exception {
    public PlayErrorException(String detailMessage) {
        super(detailMessage);
    }
}
