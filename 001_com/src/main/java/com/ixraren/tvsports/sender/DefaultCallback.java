/*
 * Repeats BaseCallback's delegation chain with empty one-argument onSuccess and onFail, so a
 * subclass can override just the overload whose arguments it needs and ignore failures by default.
 */
package com.ixraren.tvsports.sender;

import java.util.Date;

/**
 * {@link BaseCallback}默认实现，包实现了{@link #onSuccess(Object)}方法，供选择性覆写。
 *
 * @see ResponseCallback
 */
public class DefaultCallback<T> extends BaseCallback<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onFail(ErrorResponseModel errorResponse) {
    }

    @Override
    public void onSuccess(T data, Date serverDate) {
        onSuccess(data);
    }

    @Override
    public void onSuccess(T data, Date serverDate, Object[] params) {
        onSuccess(data, serverDate);
    }

}
