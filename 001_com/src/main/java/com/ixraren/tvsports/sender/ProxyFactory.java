/*
 * Builds JDK dynamic proxies for service interfaces and keeps one per interface name in a static
 * map, so repeated getProxy calls return the same object.
 */
package com.ixraren.tvsports.sender;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用动态代理构建对象，Service接口的实现类动态生成。
 */
public class ProxyFactory {

    private static Map<String, Object> cache = new HashMap<String, Object>();

    /**
     * 获取委托类型的代理实例
     *
     * @param clazz       接口类型
     * @param interceptor 代理的处理方法
     */
    public static <T> T getProxy(Class<T> clazz, InvocationHandler interceptor) {
        Object serviceObj = null;
        String className = clazz.getName();
        // Lookup is by class name only: once a proxy exists, the handler passed on later calls is
        // ignored and the first handler keeps serving that proxy.
        if (cache.containsKey(className)) {
            serviceObj = cache.get(className);
        } else {
            serviceObj = createProxy(clazz, interceptor);
            cache.put(className, serviceObj);
        }
        return (T) serviceObj;
    }

    /**
     * 临时生成代理对象
     */
    private static <T> T createProxy(Class<T> clazz, InvocationHandler handler) {
        T serviceImp = (T) Proxy.newProxyInstance(clazz
                .getClassLoader(), new Class[]{clazz},
                handler
        );
        return serviceImp;
    }

}
