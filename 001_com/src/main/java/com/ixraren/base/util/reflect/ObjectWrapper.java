package com.ixraren.base.util.reflect;

import com.ixraren.base.debug.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection on one object: its methods, hidden ones too, found by the arguments given. Made
 * with wrap(type, value) it is also an argument that matches parameters of that type.
 */
public class ObjectWrapper<T> {
	private static final String TAG = "ObjectWrapper";

	private Class<?> mType;
	private T mObject;

	public static <T> ObjectWrapper<T> wrap(T object) {
		return new ObjectWrapper<T>(object);
	}

	/**
	 * An argument of the given parameter type.
	 */
	public static <T> ObjectWrapper<T> wrap(Class<?> type, T object) {
		ObjectWrapper<T> ow = new ObjectWrapper<T>(object);
		ow.mType = type;
		return ow;
	}

	public ObjectWrapper(T object) {
		mObject = object;
		mType = object == null ? null : object.getClass();
	}

	/**
	 * A new instance of cls, made with the constructor that takes args.
	 */
	public ObjectWrapper(Class<T> cls, Object... args) {
		ClassWrapper<T> cw = new ClassWrapper<T>(cls);
		cw.setThrowException(true);
		mObject = cw.newInstance(args);
		mType = cls;
	}

	public T getObject() {
		return mObject;
	}

	public Class<?> getType() {
		return mType;
	}

	public boolean hasMethod(String name) {
		return mObject != null && Reflect.findMethod(mObject.getClass(), name, null) != null;
	}

	public Object invoke(String name, Object... args) {
		try {
			if (mObject == null) {
				throw new NullPointerException("null object");
			}
			Method method = Reflect.findMethod(mObject.getClass(), name, args);
			if (method == null) {
				throw new NoSuchMethodException(mObject.getClass().getName() + "." + name);
			}
			return method.invoke(mObject, Reflect.unwrap(args));
		} catch (Throwable t) {
			if (t instanceof InvocationTargetException && t.getCause() != null) {
				t = t.getCause();
			}
			Log.w(TAG, name + " " + mType + ": " + t);
			return null;
		}
	}

	@Override
	public String toString() {
		return "ObjectWrapper(" + mObject + ")";
	}
}
