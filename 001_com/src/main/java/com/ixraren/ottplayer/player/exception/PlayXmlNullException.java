/*
 * Checked exception for missing play XML, mapped to 2001 by ApiError.getExceptionCode; every
 * constructor delegates to Exception.
 */
package com.ixraren.ottplayer.player.exception;

public class PlayXmlNullException extends Exception {

    public PlayXmlNullException() {
        super();
    }

    public PlayXmlNullException(String message) {
        super(message);
    }

    public PlayXmlNullException(String message, Throwable cause) {
        super(message, cause);
    }

    public PlayXmlNullException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets callers disable suppression or stack-trace capture, as Exception's protected
     * constructor allows.
     */
    public PlayXmlNullException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
