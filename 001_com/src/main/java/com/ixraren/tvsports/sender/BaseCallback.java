/*
 * Chains the onSuccess overloads downward: the three-argument form drops params and the
 * two-argument form drops serverDate, so overriding the one-argument form catches all three entry
 * points.
 */
package com.ixraren.tvsports.sender;

import java.util.Date;

/**
 * {@link ResponseCallback}的基础实现类，定义了{@link #onFail(ErrorResponseModel)}默认处理方法，供继承。
 */
public class BaseCallback<T> extends ResponseCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFail(ErrorResponseModel errorResponse) {
    }

    public void onSuccess(T data, Date serverDate) {
        onSuccess(data);
    }

    public void onSuccess(T data, Date serverDate, Object[] params) {
        this.onSuccess(data, serverDate);
    }

}
