package com.ixraren.ottplayer.base;

/**
 * @param <T> the javabean corresponding to specific interface.
 */
public interface IBaseLoadListener<T> {

    /**
     * forwardOffset is passed along with the loaded bean t.
     */
    void onSuccess(int forwardOffset, T t);

    void onError(String err);

    void onException(String e);

}
