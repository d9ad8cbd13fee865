/*
 * Looks up a public no-argument method by name on the target's runtime class and calls it. A
 * missing method, an exception thrown by the method, or a null target all give null.
 */
package com.ixraren.tv.utils;

import java.lang.reflect.Method;

/**
 * Calls hidden methods by reflection.
 */
public class UtilsReflection extends AbsUtil {

	/**
	 * Calls the named no-argument method of target, or null if that fails.
	 */
	public static Object methodReflexInvoke(String methodName, Object target) {
		try {
			Method method = target.getClass().getMethod(methodName);
			method.setAccessible(true);
			return method.invoke(target);
		} catch (Exception e) {
			return null;
		}
	}
}
