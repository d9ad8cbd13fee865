/*
 * Carries one property value of any type through a Parcel and converts values to and from text.
 * Writing uses writeValue, followed for object arrays by the component class name. Reading mirrors
 * that order and rebuilds an array of that element type. fromString picks a parser by reflection:
 * primitives, enums, arrays in the "[a, b]" form toString produces, or a String constructor or
 * static valueOf.
 */
package com.ixraren.player.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;

public class PropValue implements Parcelable {
	
	private static final String TAG = "PropValue";
	private Object mPropValue;
	
	public PropValue() {
	}
	
	public PropValue(Object value) {
		mPropValue = value;
	}
	
	public Object getPropValue() {
		return mPropValue;
	}
	
	public void setPropValue(Object value) {
		mPropValue = value;
	}
	
	public static String toString(Object propValue) {
		// Object arrays use deepToString so nested arrays show their contents; each primitive
		// array kind needs its own overload, and any other array kind yields null.
		if (propValue instanceof Object[]) {
			return Arrays.deepToString((Object[])propValue);
		} else if (propValue != null && propValue.getClass().isArray()) {
			if (propValue instanceof boolean[]) {
				return Arrays.toString((boolean[])propValue);
			} else if (propValue instanceof char[]) {
				return Arrays.toString((char[])propValue);
			} else if (propValue instanceof byte[]) {
				return Arrays.toString((byte[])propValue);
			} else if (propValue instanceof short[]) {
				return Arrays.toString((short[])propValue);
			} else if (propValue instanceof int[]) {
				return Arrays.toString((int[])propValue);
			} else if (propValue instanceof long[]) {
				return Arrays.toString((long[])propValue);
			} else if (propValue instanceof float[]) {
				return Arrays.toString((float[])propValue);
			} else if (propValue instanceof double[]) {
				return Arrays.toString((double[])propValue);
			} else {
				return null;
			}
		} else {
			// A null value becomes the text "null".
			return String.valueOf(propValue);
		}
	}
	
	public static Object readValueFromParcel(Parcel in) {
		// The value is read first because writeValueToParcel writes the value before the class
		// name.
		Object obj = in.readValue(PropValue.class.getClassLoader());
		try {
			if(obj instanceof Object[]) {
				String className=in.readString();
				// If loading the class fails, the warning is logged and the array is returned as
				// read.
				Class class1 = Class.forName(className, true, PropValue.class.getClassLoader());
				if(class1!=null){
					Object[] objs=(Object[])(obj);
					// Copies the elements into an array of the recorded component type, so a
					// String[] value is rebuilt as a String[].
					Object[] result=(Object[])(Array.newInstance(class1, objs.length));
					for (int i=0;i<objs.length;i++) {
						result[i]=objs[i];
					}
					obj=result;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "readValueFromParcel", e);
		}
		return obj;
	}
	
	public static void writeValueToParcel(Parcel dest, Object propValue) {
		dest.writeValue(propValue);
		// The class name follows the value so readValueFromParcel can restore the element type;
		// non-array values write nothing extra.
		if(propValue instanceof Parcelable[]) {
			dest.writeString(propValue.getClass().getComponentType().getName());
		} else if(propValue instanceof Object[]) {
			dest.writeString(propValue.getClass().getComponentType().getName());
		}
	}

	@Override
	public String toString () {
		return toString(mPropValue);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeValueToParcel(dest, mPropValue);
	}
	
	private PropValue(Parcel in) {
		mPropValue = readValueFromParcel(in);
	}
	
	public static final Parcelable.Creator<PropValue> CREATOR =
			new Parcelable.Creator<PropValue>() {
		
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
	 * Returns null when no branch applies or any step throws; the exception is logged, not
	 * rethrown.
	 */
	public static Object fromString(Type type, String value) {
		Object propValue = null;
		Log.d(TAG, "fromString type=" + type + ", value=" + value);
		try {
			if (type instanceof Class) {
				Class<?> clazz = (Class<?>)type;
				if (clazz.isPrimitive()) {
					Log.d(TAG, "fromString isPrimitive");
					propValue = fromStringPrimitive(clazz, value);
				} else if (clazz.isEnum()) {
					Log.d(TAG, "fromString isEnum");
					// Enum.valueOf needs the exact constant name.
					propValue = Enum.valueOf((Class)clazz, value);
				} else if (clazz.isArray()) {
					Log.d(TAG, "fromString isArray");
					propValue= fromStringArray(clazz.getComponentType(), value);
				} else {
					Log.d(TAG, "fromString other");
					Constructor<?> constructor = null;
					try {
						// A public String constructor wins over a static valueOf(String); Integer,
						// for example, takes the constructor path, so valueOf is tried only for
						// types without one.
						constructor = clazz.getConstructor(String.class);
					} catch (Exception e) {
						Log.w(TAG, "fromString", e);
					}
					if (constructor != null) {
						Log.d(TAG, "fromString constructor");
						propValue = constructor.newInstance(value);
					} else {
						Method method = null;
						try {
							method = clazz.getMethod("valueOf", String.class);
						} catch (Exception e) {
							Log.w(TAG, "fromString", e);
						}
						if (method != null && Modifier.isStatic(method.getModifiers())){
							Log.d(TAG, "fromString valueOf");
							propValue = method.invoke(null, value);
						}
					}
				}
			} else if (type instanceof GenericArrayType) {
				Log.d(TAG, "fromString GenericArrayType");
				propValue = fromStringArray(((GenericArrayType)type).getGenericComponentType(), value);
			}
		} catch (Exception e) {
			Log.w(TAG, "fromString", e);
		}
		return propValue;
	}
	
	/**
	 * char takes the first character, so an empty string throws, and fromString catches it; a
	 * class matching no branch gives null.
	 */
	public static Object fromStringPrimitive(Class<?> clazz, String value) {
		Object propValue = null;
		if (clazz == Boolean.class || clazz == boolean.class) {
			propValue = Boolean.valueOf(value);
		} else if (clazz == Character.class || clazz == char.class) {
			propValue = value.charAt(0);
		} else if (clazz == Byte.class || clazz == byte.class) {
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
		Log.d(TAG, "fromStringArray componentType=" + componentType + ", value=" + value);
		// Only text wrapped in brackets with a Class component type is parsed; anything else gives
		// null.
		if (componentType instanceof Class && value.startsWith("[") && value.endsWith("]")) {
			Class<?> componentClass = (Class<?>)componentType;
			// Splits on a comma with an optional space, e.g. "[1, 2,3]" gives "1", "2" and "3",
			// each parsed by fromString as the component type.
			String[] array = value.substring(1, value.length() - 1).split(", ?");
			propValue = Array.newInstance(componentClass, array.length);
			for (int i = 0; i < array.length; i++) {
				Array.set(propValue, i, fromString(componentType, array[i]));
			}
		}
		return propValue;
	}
}
