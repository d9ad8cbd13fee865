/*
 * The fields are public and nothing here sets them, so whoever builds one assigns code and message
 * directly. toString prints both fields on one line.
 */
package com.ixraren.tvsports.sender;

/**
 * A failed request, handed to the callbacks' onFail: the HTTP code (0 when no response came) and
 * the message.
 */
public class ErrorResponseModel {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponseModel{code=" + code + ", message='" + message + "'}";
    }
}
