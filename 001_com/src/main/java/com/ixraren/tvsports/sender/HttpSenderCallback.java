/*
 * Supplies no-op defaults for request callbacks, so subclasses override only the methods they
 * need.
 */
package com.ixraren.tvsports.sender;

import java.util.Map;

/**
 * 网络请求回调
 */
public class HttpSenderCallback<T> implements HttpSenderCallbackInterface<T>{

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onFail(ErrorResponseModel errorModel) {

    }

    /**
     * 执行网络请求成功回调后，此方法优先级高于onSuccess，如需调用，请重写本方法
     * @param t
     * @param headersMap
     */
    public void onSuccess(T t, Map<String, String> headersMap) {
        // Forwarding keeps plain onSuccess(T) overrides working, but the headers are dropped.
        onSuccess(t);
    }
}
