/*
 * Unchecked exception with the standard Throwable constructor set: none, message, message with
 * cause, and cause alone. It can be thrown without being declared and can wrap an underlying
 * cause.
 */
package com.ixraren.protocols.exception;

public class PlayParameterErrorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PlayParameterErrorException() {
        super();
    }

    public PlayParameterErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PlayParameterErrorException(String detailMessage) {
        super(detailMessage);
    }

    public PlayParameterErrorException(Throwable throwable) {
        super(throwable);
    }

}
