package com.ixraren.protocols.exception;

/**
 * Unchecked, thrown when a method is called on a thread it must not run on.
 */
public class MethodInWrongThreadException extends RuntimeException {
    public MethodInWrongThreadException(String detailMessage) {
        super(detailMessage);
    }
}
