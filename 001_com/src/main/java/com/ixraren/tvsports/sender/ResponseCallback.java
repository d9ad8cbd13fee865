package com.ixraren.tvsports.sender;

/**
 * 异步请求执行完毕的回调接口。
 */
public interface ResponseCallback<T> {
}
