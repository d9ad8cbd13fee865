/*
 * Reaches optional classes by name through reflection, so callers compile without them.
 */
package com.ixraren.protocols.utils;

import java.lang.reflect.Method;

/**
 * Calls classes that may be absent from a build (for example the P2P engine) by name.
 */
public class ReflectUtil {

    /** Invokes a static method; null when the class or method is missing or the call fails. */
    public static Object invokeStaticMethod(String className, String methodName, Class[] paramTypes, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            // getDeclaredMethod finds only methods declared in that class itself, not inherited
            // ones. setAccessible lets private methods be called too.
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            LogUtils.e("ReflectUtil", "invokeStaticMethod " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }
}
