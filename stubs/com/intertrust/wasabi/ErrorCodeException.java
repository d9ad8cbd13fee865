/*
 * Stand-in for the Intertrust Wasabi DRM SDK (closed vendor SDK, served by no registry). It has
 * no licences and no licence service: licence checks and service tokens are always refused
 * (ErrorCodeException), and the playlist proxy hands back the source URL unchanged.
 */
package com.intertrust.wasabi;

public class ErrorCodeException extends Exception {
    private final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
