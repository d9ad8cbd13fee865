package com.ixraren.base.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Lookup shared by ClassWrapper and ObjectWrapper.
 */
final class Reflect {
	private Reflect() {
	}

	/**
	 * The first method of that name, in cls or its superclasses, that takes args; with null args
	 * any of that name.
	 */
	static Method findMethod(Class<?> cls, String name, Object[] args) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && (args == null || matches(m.getParameterTypes(), args))) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(cls.getName() + "." + name);
	}

	static boolean matches(Class<?>[] types, Object[] args) {
		int n = args == null ? 0 : args.length;
		if (types.length != n) {
			return false;
		}
		for (int i = 0; i < n; i++) {
			Object arg = args[i];
			Class<?> type = box(types[i]);
			if (arg instanceof ObjectWrapper) {
				Class<?> declared = ((ObjectWrapper<?>) arg).getType();
				if (declared != null ? !type.isAssignableFrom(box(declared)) : types[i].isPrimitive()) {
					return false;
				}
			} else if (arg == null) {
				if (types[i].isPrimitive()) {
					return false;
				}
			} else if (!type.isInstance(arg)) {
				return false;
			}
		}
		return true;
	}

	static Object[] unwrap(Object[] args) {
		if (args == null) {
			return new Object[0];
		}
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = args[i] instanceof ObjectWrapper ? ((ObjectWrapper<?>) args[i]).getObject() : args[i];
		}
		return values;
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		} else if (type == int.class) {
			return Integer.class;
		} else if (type == long.class) {
			return Long.class;
		} else if (type == boolean.class) {
			return Boolean.class;
		} else if (type == float.class) {
			return Float.class;
		} else if (type == double.class) {
			return Double.class;
		} else if (type == byte.class) {
			return Byte.class;
		} else if (type == short.class) {
			return Short.class;
		} else if (type == char.class) {
			return Character.class;
		}
		return Void.class;
	}

	@SuppressWarnings("unchecked")
	static <X extends Throwable> void sneakyThrow(Throwable t) throws X {
		throw (X) t;
	}
}
