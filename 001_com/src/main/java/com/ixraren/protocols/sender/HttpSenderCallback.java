/*
 * Default no-op callback for sender results: the three-argument onSuccess calls the two-argument
 * one, which calls onSuccess(result), so a subclass may override whichever level it needs.
 */
package com.ixraren.protocols.sender;

import java.util.Date;

public class HttpSenderCallback<T> implements HttpSenderCallbackInterface<T> {

    public HttpSenderCallback() {
        super();
    }

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onFail(ErrorResponseModel error) {
    }
    
    public void onSuccess(T result, Date time) {
        onSuccess(result);
    }
    
    public void onSuccess(T result, Date time, Object[] objs) {
        onSuccess(result, time);
    }
}
