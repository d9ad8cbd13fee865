/*
 * Checked exception for failed data service requests; each constructor passes its message and
 * cause straight to the player's exception.
 */
package com.ixraren.protocols.exception;

/**
 * Checked exception for a failed data service request: the player's DataServiceException, under
 * the name the protocols use.
 */
public class DataServiceException extends com.ixraren.ottplayer.exception.DataServiceException {
    /**
     * No message and no cause; the details come only from the type.
     */
    public DataServiceException() {
    }

    public DataServiceException(String detailMessage) {
        super(detailMessage);
    }

    public DataServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DataServiceException(Throwable throwable) {
        super(throwable);
    }
}
