/*
 * Lets callers read back the interface that was passed to setProxy.
 */
package com.ixraren.framework.tv.policy;

/**
 * A Proxy that also gives back the binder interface it works through.
 */
public interface RemoteProxy<T> extends Proxy<T> {
    T getProxy();
}
