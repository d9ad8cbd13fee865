/*
 * Thin static wrapper: the result, and any caching or failure, come from ProxyFactory.getProxy
 * with the same class and handler.
 */
package com.ixraren.tvsports.sender;

import java.lang.reflect.InvocationHandler;

/**
 * Hands out the proxy that implements a sender interface through the given handler (see
 * ProxyFactory, which keeps one proxy per interface).
 */
public class BeanFactory {
    public static <T> T getInstance4Interface(Class<T> clazz, InvocationHandler handler) {
        return ProxyFactory.getProxy(clazz, handler);
    }
}
