/*
 * Holds the binder interface it will work through, passed in with setProxy.
 */
package com.ixraren.framework.tv.policy;

/**
 * A local object that works through a binder interface of the TV service once it is handed one.
 */
public interface Proxy<T> {
    void setProxy(T proxy);
}
