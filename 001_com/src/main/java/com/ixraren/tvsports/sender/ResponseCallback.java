package com.ixraren.tvsports.sender;

/**
 * 异步请求执行完毕的回调接口。
 */
public abstract class ResponseCallback<T> {
    /** The parsed answer. BaseCallback and the callers' callbacks override what they use. */
    public void onSuccess(T data) {
    }

    public void onFail(ErrorResponseModel errorResponse) {
    }
}
