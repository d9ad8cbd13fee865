package com.ixraren.base.util.network;

import java.io.IOException;

/**
 * 
 * @ClassName: HttpResponseException
 */
public class HttpResponseException extends IOException {

    private static final long serialVersionUID = 1255763857738573341L;

    /**
     * Status code of the failed response, kept apart from the message text.
     */
    private int mStatusCode;

    /**
     * Creates a new HttpResponseException with the specified statusCode and
     * message.
     * @param statusCode the status code for the response that resulted in an
     *            error. Can be retrieved by the caller via
     *            {@link #getStatusCode}
     * @param s a custom message describing the error
     */
    public HttpResponseException(int statusCode, String s) {
        super(s);
        mStatusCode = statusCode;
    }

    /**
     * Returns the HTTP status code
     * @return the status code
     */
    public int getStatusCode() {
        return mStatusCode;
    }

}
