/*
 * Result sink for requests: one success value of type T, or an int code with a message.
 */
package com.ixraren.account.datacontract;

public interface IDataLoaderCallback<T> {
    /**
     * Use this when get success result.
     */
    void onLoadSuccess(T t);
    /**
     * if error, callback here with status code and message.
     */
    void onLoadError(int code, String msg);

}
