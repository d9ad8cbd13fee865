package com.ixraren.protocols.exception;

/**
 * Checked exception for a failed data service request.
 */
public class DataServiceException extends Exception {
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
