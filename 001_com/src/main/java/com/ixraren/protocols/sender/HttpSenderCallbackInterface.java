/*
 * Callback of one sender request: onSuccess receives the parsed result of type T, and onFail
 * receives the error model.
 */
package com.ixraren.protocols.sender;

/**
 * Result of a proxied sender call.
 */
public interface HttpSenderCallbackInterface<T> {
    void onSuccess(T result);

    void onFail(ErrorResponseModel error);
}
