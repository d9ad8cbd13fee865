package com.ixraren.protocols.sender;

/**
 * Failure handed to HttpSenderCallback.onFail: HTTP or service code and its message.
 */
public class ErrorResponseModel {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "ErrorResponseModel{code=" + code + ", message='" + message + "'}";
    }
}
