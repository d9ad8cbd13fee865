package com.ixraren.base.util.reflect;

import com.ixraren.base.debug.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection on a class that may be hidden or absent: its constructors, static methods and static
 * fields, found by the arguments given. An argument wrapped by ObjectWrapper.wrap(type, value)
 * matches parameters of that type. A failure returns null, or is thrown after
 * setThrowException(true).
 */
public class ClassWrapper<T> {
	private static final String TAG = "ClassWrapper";

	private Class<T> mClass;
	private boolean mThrowException;

	public static <T> ClassWrapper<T> wrap(Class<T> cls) {
		return new ClassWrapper<T>(cls);
	}

	public static <T> ClassWrapper<T> wrap(String className) {
		return new ClassWrapper<T>(className);
	}

	public ClassWrapper(Class<T> cls) {
		mClass = cls;
	}

	@SuppressWarnings("unchecked")
	public ClassWrapper(String className) {
		try {
			mClass = (Class<T>) Class.forName(className);
		} catch (Throwable t) {
			Log.w(TAG, "<init> " + className + ": " + t);
		}
	}

	public Class<T> getWrappedClass() {
		return mClass;
	}

	public String getName() {
		return mClass == null ? null : mClass.getName();
	}

	public void setThrowException(boolean throwException) {
		mThrowException = throwException;
	}

	public boolean hasConstructor(Class<?>... types) {
		if (mClass == null) {
			return false;
		}
		try {
			mClass.getDeclaredConstructor(types);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	public boolean hasMethod(String name) {
		return mClass != null && Reflect.findMethod(mClass, name, null) != null;
	}

	@SuppressWarnings("unchecked")
	public T newInstance(Object... args) {
		try {
			if (mClass == null) {
				throw new ClassNotFoundException("class not found");
			}
			Constructor<?> found = null;
			for (Constructor<?> c : mClass.getDeclaredConstructors()) {
				if (Reflect.matches(c.getParameterTypes(), args)) {
					found = c;
					break;
				}
			}
			if (found == null) {
				throw new NoSuchMethodException(mClass.getName() + ".<init>");
			}
			found.setAccessible(true);
			return (T) found.newInstance(Reflect.unwrap(args));
		} catch (Throwable t) {
			return fail("newInstance", t);
		}
	}

	/**
	 * Calls a static method.
	 */
	public Object invoke(String name, Object... args) {
		try {
			if (mClass == null) {
				throw new ClassNotFoundException("class not found");
			}
			Method method = Reflect.findMethod(mClass, name, args);
			if (method == null) {
				throw new NoSuchMethodException(mClass.getName() + "." + name);
			}
			return method.invoke(null, Reflect.unwrap(args));
		} catch (Throwable t) {
			return fail(name, t);
		}
	}

	/**
	 * The value of a static field.
	 */
	public Object get(String name) {
		try {
			if (mClass == null) {
				throw new ClassNotFoundException("class not found");
			}
			Field field = Reflect.findField(mClass, name);
			return field.get(null);
		} catch (Throwable t) {
			return fail(name, t);
		}
	}

	private <R> R fail(String what, Throwable t) {
		if (t instanceof InvocationTargetException && t.getCause() != null) {
			t = t.getCause();
		}
		if (mThrowException) {
			Reflect.<RuntimeException>sneakyThrow(t);
		}
		Log.w(TAG, what + " " + (mClass == null ? "?" : mClass.getName()) + ": " + t);
		return null;
	}

	@Override
	public String toString() {
		return "ClassWrapper(" + getName() + ")";
	}
}
