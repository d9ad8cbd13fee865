/*
 * Carries one property value across processes in a Parcel and converts values to and from text. A
 * Parcelable value is written as marker 1, its class name and its own fields, and rebuilt through
 * that class's CREATOR. Anything else is written as marker 0 followed by Parcel.writeValue, plus
 * the component class name for object arrays so the array comes back with its real type. Classes
 * are resolved through sLoader, which falls back to the plugin loaders set by setClassLoaders.
 * toString and fromString give the text forms.
 */
package com.ixraren.base.prop;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One property value that can cross a process boundary in a Parcel, with the text forms used by
 * the archives and menus.
 */
public class PropValue implements Parcelable {

	private static final String TAG = "PropValue";

	/**
	 * Class loaders of the loaded plugins, tried after this class's own loader when a value is
	 * read back.
	 */
	private static volatile List<ClassLoader> sClassLoaders = new ArrayList<ClassLoader>();

	/**
	 * Parent-first: findClass runs only after PropValue's own loader fails, then tries each plugin
	 * loader in turn, and the first that has the class wins.
	 */
	private static final ClassLoader sLoader = new ClassLoader(PropValue.class.getClassLoader()) {
		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			for (ClassLoader loader : sClassLoaders) {
				try {
					return loader.loadClass(name);
				} catch (ClassNotFoundException ignored) {
				}
			}
			throw new ClassNotFoundException(name);
		}
	};

	private Object mPropValue;
	private int mFlags;

	public PropValue() {
	}

	public PropValue(Object value) {
		mPropValue = value;
	}

	public static PropValue wrap(Object value) {
		return wrap(value, 0);
	}

	/**
	 * @param flags the flags a Parcelable value is written with
	 */
	public static PropValue wrap(Object value, int flags) {
		PropValue pv = new PropValue(value);
		pv.mFlags = flags;
		return pv;
	}

	@SuppressWarnings("unchecked")
	public static <E> E unwrap(PropValue value) {
		return value == null ? null : (E) value.mPropValue;
	}

	public static void setClassLoaders(Map<String, ClassLoader> loaders) {
		// A new list replaces the old one instead of being changed in place, so a findClass loop
		// already running keeps iterating its own list.
		sClassLoaders = new ArrayList<ClassLoader>(loaders.values());
	}

	/**
	 * A copy of the array whose type is the elements' own class, so it reads back as that array.
	 */
	public static Parcelable[] copyParcelableArray(Parcelable[] array) {
		Class<?> type = null;
		// Finds the narrowest common superclass of the non-null elements, e.g. elements of classes
		// A and B that both extend a Parcelable P give P[]. If they share only Object, or every
		// element is null, the original component type is kept.
		for (Parcelable p : array) {
			if (p != null) {
				type = type == null ? p.getClass() : common(type, p.getClass());
			}
		}
		if (type == null || !Parcelable.class.isAssignableFrom(type)) {
			type = array.getClass().getComponentType();
		}
		Parcelable[] copy = (Parcelable[]) Array.newInstance(type, array.length);
		// Elements are copied by reference; only the array type changes.
		System.arraycopy(array, 0, copy, 0, array.length);
		return copy;
	}

	private static Class<?> common(Class<?> a, Class<?> b) {
		// Walks up a's superclasses until one accepts b; Object accepts every class, so for two
		// element classes the loop always ends.
		while (!a.isAssignableFrom(b)) {
			a = a.getSuperclass();
		}
		return a;
	}

	public Object getPropValue() {
		return mPropValue;
	}

	public void setPropValue(Object value) {
		mPropValue = value;
	}

	public static String toString(Object propValue) {
		// Object arrays use deepToString so nested arrays print their contents, and primitive
		// arrays pick the matching Arrays.toString, with double[] as the only case left. For
		// example, int[]{1, 2} prints "[1, 2]", which fromStringArray reads back.
		if (propValue instanceof Object[]) {
			return Arrays.deepToString((Object[]) propValue);
		} else if (propValue != null && propValue.getClass().isArray()) {
			if (propValue instanceof boolean[]) {
				return Arrays.toString((boolean[]) propValue);
			} else if (propValue instanceof char[]) {
				return Arrays.toString((char[]) propValue);
			} else if (propValue instanceof byte[]) {
				return Arrays.toString((byte[]) propValue);
			} else if (propValue instanceof short[]) {
				return Arrays.toString((short[]) propValue);
			} else if (propValue instanceof int[]) {
				return Arrays.toString((int[]) propValue);
			} else if (propValue instanceof long[]) {
				return Arrays.toString((long[]) propValue);
			} else if (propValue instanceof float[]) {
				return Arrays.toString((float[]) propValue);
			} else {
				return Arrays.toString((double[]) propValue);
			}
		} else {
			return String.valueOf(propValue);
		}
	}

	public static Object readValueFromParcel(Parcel in) {
		// An object array read here comes back typed Object[], so the component class name written
		// after it is used to rebuild it with its recorded type.
		Object obj = in.readValue(sLoader);
		try {
			if (obj instanceof Object[]) {
				// The name is read before the lookup, so the parcel stays aligned even when the
				// class is missing; the exception is logged and the array is returned as read.
				String className = in.readString();
				Class<?> cls = Class.forName(className, true, sLoader);
				Object[] objs = (Object[]) obj;
				Object[] result = (Object[]) Array.newInstance(cls, objs.length);
				System.arraycopy(objs, 0, result, 0, objs.length);
				obj = result;
			}
		} catch (Exception e) {
			Log.w(TAG, "readValueFromParcel", e);
		}
		return obj;
	}

	public static void writeValueToParcel(Parcel dest, Object propValue) {
		// Must mirror readValueFromParcel: the class name follows the value only for object
		// arrays.
		dest.writeValue(propValue);
		if (propValue instanceof Object[]) {
			dest.writeString(propValue.getClass().getComponentType().getName());
		}
	}

	@Override
	public String toString() {
		return toString(mPropValue);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (mPropValue instanceof Parcelable) {
			// The marker tells the reader which of the two layouts follows, so the reader must
			// consume them in this exact order.
			dest.writeInt(1);
			// The class name goes first so the reader can find the CREATOR before the fields. The
			// value then writes itself with the given flags ORed with those passed to wrap.
			dest.writeString(mPropValue.getClass().getName());
			((Parcelable) mPropValue).writeToParcel(dest, flags | mFlags);
		} else {
			dest.writeInt(0);
			writeValueToParcel(dest, mPropValue);
		}
	}

	private PropValue(Parcel in) {
		if (in.readInt() == 1) {
			String className = in.readString();
			try {
				// CREATOR is looked up by reflection as a public static field; if the class or
				// field is missing, the error is logged and the value stays null.
				Parcelable.Creator<?> creator = (Parcelable.Creator<?>) Class.forName(className, true, sLoader)
						.getField("CREATOR").get(null);
				mPropValue = creator.createFromParcel(in);
			} catch (Exception e) {
				Log.w(TAG, "createFromParcel " + className, e);
			}
		} else {
			mPropValue = readValueFromParcel(in);
		}
	}

	public static final Parcelable.Creator<PropValue> CREATOR = new Parcelable.Creator<PropValue>() {
		@Override
		public PropValue createFromParcel(Parcel in) {
			return new PropValue(in);
		}

		@Override
		public PropValue[] newArray(int size) {
			return new PropValue[size];
		}
	};

	/**
	 * The value of type written as text: a primitive or its box, an enum constant name, an array
	 * as "[a, b]", or any class with a String constructor or a static valueOf(String).
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Object fromString(Type type, String value) {
		Object propValue = null;
		// The text "null" always gives null, whatever the type, which matches how
		// PropKey.valueToString writes null.
		if (value == null || "null".equals(value)) {
			return null;
		}
		try {
			if (type instanceof Class) {
				Class<?> clazz = (Class<?>) type;
				// Number types count as primitive only inside java.lang, so Integer goes to
				// fromStringPrimitive while BigDecimal falls through to its String constructor.
				if (clazz.isPrimitive() || clazz == Boolean.class || clazz == Character.class
						|| Number.class.isAssignableFrom(clazz) && clazz.getName().startsWith("java.lang.")) {
					propValue = fromStringPrimitive(clazz, value);
				} else if (clazz == String.class || clazz == Object.class) {
					propValue = value;
				} else if (clazz.isEnum()) {
					// The text must be the exact constant name; otherwise valueOf throws and null
					// is returned.
					propValue = Enum.valueOf((Class) clazz, value);
				} else if (clazz.isArray()) {
					propValue = fromStringArray(clazz.getComponentType(), value);
				} else {
					// A public String constructor is tried first, as File has. Otherwise a public
					// static valueOf(String) is used; if neither exists the exception is logged
					// and null returned, and a valueOf that is not static leaves null.
					Constructor<?> constructor = null;
					try {
						constructor = clazz.getConstructor(String.class);
					} catch (Exception ignored) {
					}
					if (constructor != null) {
						propValue = constructor.newInstance(value);
					} else {
						Method method = clazz.getMethod("valueOf", String.class);
						if (Modifier.isStatic(method.getModifiers())) {
							propValue = method.invoke(null, value);
						}
					}
				}
			} else if (type instanceof GenericArrayType) {
				// Generic arrays go through fromStringArray, which converts only a plain Class
				// component, so other component types give null.
				propValue = fromStringArray(((GenericArrayType) type).getGenericComponentType(), value);
			} else if (type == null) {
				// A null type keeps the raw text; any other Type, such as a parameterized one,
				// gives null.
				propValue = value;
			}
		} catch (Exception e) {
			Log.w(TAG, "fromString " + type + " " + value, e);
		}
		return propValue;
	}

	public static Object fromStringPrimitive(Class<?> clazz, String value) {
		Object propValue = null;
		if (clazz == Boolean.class || clazz == boolean.class) {
			// Any text other than "true" in any letter case gives false, e.g. "yes" is false.
			propValue = Boolean.valueOf(value);
		} else if (clazz == Character.class || clazz == char.class) {
			// Only the first character is kept, so "abc" gives 'a'; empty text throws
			// StringIndexOutOfBoundsException.
			propValue = value.charAt(0);
		} else if (clazz == Byte.class || clazz == byte.class) {
			// Bad or out-of-range text throws NumberFormatException, e.g. "300" for a byte.
			propValue = Byte.valueOf(value);
		} else if (clazz == Short.class || clazz == short.class) {
			propValue = Short.valueOf(value);
		} else if (clazz == Integer.class || clazz == int.class) {
			propValue = Integer.valueOf(value);
		} else if (clazz == Long.class || clazz == long.class) {
			propValue = Long.valueOf(value);
		} else if (clazz == Float.class || clazz == float.class) {
			propValue = Float.valueOf(value);
		} else if (clazz == Double.class || clazz == double.class) {
			propValue = Double.valueOf(value);
		}
		return propValue;
	}

	public static Object fromStringArray(Type componentType, String value) {
		Object propValue = null;
		// Text not wrapped in brackets, or a component that is not a plain Class, gives null.
		if (componentType instanceof Class && value.startsWith("[") && value.endsWith("]")) {
			Class<?> componentClass = (Class<?>) componentType;
			String body = value.substring(1, value.length() - 1);
			// Splits on a comma with an optional space, matching Arrays.toString: "[1, 2]" becomes
			// "1" and "2", and "[]" makes an empty array rather than one empty element.
			String[] array = body.isEmpty() ? new String[0] : body.split(", ?");
			propValue = Array.newInstance(componentClass, array.length);
			for (int i = 0; i < array.length; i++) {
				// Each element goes back through fromString, so an element that fails to convert
				// becomes null, and for a primitive component a null element makes Array.set
				// throw.
				Array.set(propValue, i, fromString(componentType, array[i]));
			}
		}
		return propValue;
	}
}
