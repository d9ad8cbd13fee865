package com.ixraren.protocols.sender;

/**
 * Failure handed to HttpSenderCallback.onFail: HTTP or service code and its message (the app
 * sender's ErrorResponseModel, under the name the protocols use).
 */
public class ErrorResponseModel extends com.ixraren.tvsports.sender.ErrorResponseModel {
}
