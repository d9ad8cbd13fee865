/*
 * Checked exception for data-service failures; ApiError.getExceptionCode tests it first and maps
 * it to P2PDATA_ERROR (139).
 */
package com.ixraren.ottplayer.exception;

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

	/**
	 * enableSuppression false makes addSuppressed a no-op; writableStackTrace false leaves the
	 * stack trace unfilled.
	 */
	public DataServiceException(String detailMessage, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(detailMessage, cause, enableSuppression, writableStackTrace);
	}

}
