/*
 * Moves typed values between an Android Bundle and Key objects, picking the Bundle getter or
 * putter from the key's generic class. Enum values travel as their name() strings: putValue writes
 * name(), putStringValue stores the given text as is, and getValue turns the string back into a
 * constant with Enum.valueOf. The overloads without itemName use key.getName() as the entry name
 * and delegate to the overloads that take one. The two list converters apply the same enum-to-name
 * and name-to-enum step to whole lists and pass other types through. A null bundle, key or put
 * value is logged and gives a null return rather than an exception.
 */
package com.ixraren.framework.util;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import com.ixraren.framework.tv.Key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BundleUtil {

	private static final String TAG = BundleUtil.class.getSimpleName();

	/**
	 * Only enum keys change the list: each element is replaced by its name() in a new list, so
	 * [RED, BLUE] becomes ["RED", "BLUE"]. Every other class, whether it hits an empty branch or
	 * none, returns the same list object it was given. A null key fails at getGenericClass.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <E> List convertServerListValues(List value, Key<E> key) {
		Class<E> clazz = key.getGenericClass();
		if (clazz == Integer.class) {
		} else if (Enum.class.isAssignableFrom(clazz)) {
			List<String> stringValues = new ArrayList<String>(value.size());
			// The cast assumes every element is an Enum, so any other element throws
			// ClassCastException. An empty list yields an empty new list.
			for (Enum e : (List<Enum>) value) {
				stringValues.add(e.name());
			}
			// Reassigning the parameter leaves the caller's list untouched and returns the new
			// string list instead.
			value = (List<E>) stringValues;
		} else if (clazz == String.class) {
		} else if (clazz == Boolean.class) {
		} else if (clazz == Double.class) {
		} else if (clazz == Byte.class) {
		} else if (clazz == Character.class) {
		} else if (clazz == Short.class) {
		} else if (clazz == Long.class) {
		} else if (clazz == Float.class) {
		} else if (clazz == CharSequence.class) {
		} else if (clazz == Parcelable.class) {
		} else if (clazz == Parcelable[].class) {
		} else if (clazz == Serializable.class) {
		} else if (clazz == boolean[].class) {
		} else if (clazz == byte[].class) {
		} else if (clazz == short[].class) {
		} else if (clazz == char[].class) {
		} else if (clazz == long[].class) {
		} else if (clazz == float[].class) {
		} else if (clazz == double[].class) {
		} else if (clazz == String[].class) {
		} else if (clazz == CharSequence[].class) {
		} else if (clazz == Bundle.class) {
		} else if (clazz == IBinder.class) {
		}
		return (List<E>) value;
	}

	/**
	 * This is the inverse of convertServerListValues. For an enum key, each string is looked up
	 * with Enum.valueOf, so ["RED"] becomes [RED]. An unknown name throws
	 * IllegalArgumentException, and a null element throws NullPointerException. All other branches
	 * return the input list itself.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <E> List convertListValues(List value, Key<E> key) {
		// This starts as the input so that a class with no branch still returns the list
		// unchanged.
		List<E> objects = (List<E>) value;
		Class<E> clazz = key.getGenericClass();
		if (clazz == Integer.class) {
			objects = (List<E>) value;
		} else if (Enum.class.isAssignableFrom(clazz)) {
			// A fresh list is built, so the caller's list of strings is never modified.
			objects = new ArrayList<E>(value.size());
			for (String valueString : (List<String>) value) {
				objects.add((E) Enum.valueOf((Class<Enum>) clazz, valueString));
			}
		} else if (clazz == String.class) {
			objects = (List<E>) value;
		} else if (clazz == Boolean.class) {
			objects = (List<E>) value;
		} else if (clazz == Double.class) {
			objects = (List<E>) value;
		} else if (clazz == Byte.class) {
			objects = (List<E>) value;
		} else if (clazz == Character.class) {
			objects = (List<E>) value;
		} else if (clazz == Short.class) {
			objects = (List<E>) value;
		} else if (clazz == Long.class) {
			objects = (List<E>) value;
		} else if (clazz == Float.class) {
			objects = (List<E>) value;
		} else if (clazz == CharSequence.class) {
			objects = (List<E>) value;
		} else if (clazz == Parcelable.class) {
			objects = (List<E>) value;
		} else if (clazz == Parcelable[].class) {
			objects = (List<E>) value;
		} else if (clazz == Serializable.class) {
			objects = (List<E>) value;
		} else if (clazz == boolean[].class) {
			objects = (List<E>) value;
		} else if (clazz == byte[].class) {
			objects = (List<E>) value;
		} else if (clazz == short[].class) {
			objects = (List<E>) value;
		} else if (clazz == char[].class) {
			objects = (List<E>) value;
		} else if (clazz == long[].class) {
			objects = (List<E>) value;
		} else if (clazz == float[].class) {
			objects = (List<E>) value;
		} else if (clazz == double[].class) {
			objects = (List<E>) value;
		} else if (clazz == String[].class) {
			objects = (List<E>) value;
		} else if (clazz == CharSequence[].class) {
			objects = (List<E>) value;
		} else if (clazz == Bundle.class) {
			objects = (List<E>) value;
		} else if (clazz == IBinder.class) {
			objects = (List<E>) value;
		}

		return objects;
	}

	/**
	 * get value of key from bundle, the bundle key is defined by key.getName()
	 * 
	 * @param bundle
	 * @param key
	 */
	public static <E> E getValue(Bundle bundle, Key<E> key) {
		E object = null;
		// A null key is logged and yields null here. A null bundle is checked by the
		// three-argument overload.
		if (key == null) {
			Log.e(TAG, "getValue is null as key is null.");
		} else {
			object = getValue(bundle, key, key.getName());
		}
		return object;
	}

	/**
	 * get value of key from bundle, the bundle key is defined by the param
	 * itemName
	 * 
	 * @param bundle
	 * @param key
	 * @param itemName
	 */
	public static <E> E getValue(Bundle bundle, Key<E> key, String itemName) {
		Object object = null;
		if (bundle == null || key == null) {
			Log.e(TAG, "getValue is null as bundle or key is null.");
		} else {
			@SuppressWarnings("unchecked")
			Class<E> clazz = key.getGenericClass();
			// Primitive getters such as getInt, getBoolean and getLong return 0 or false when the
			// entry is missing, boxed into the result. Object getters return null in the same
			// case, so only object types can signal absence. A class with no branch leaves object
			// null.
			if (clazz == Integer.class) {
				object = bundle.getInt(itemName);
			} else if (Enum.class.isAssignableFrom(clazz)) {
				// A missing entry leaves name null and the result null. A stored name that matches
				// no constant throws IllegalArgumentException from Enum.valueOf.
				String name = bundle.getString(itemName);
				if (name != null) {
					@SuppressWarnings({ "unchecked", "rawtypes" })
					Class<Enum> enumClazz = (Class<Enum>) clazz;
					object = Enum.valueOf(enumClazz, name);
				}
			} else if (clazz == String.class) {
				object = bundle.getString(itemName);
			} else if (clazz == Boolean.class) {
				object = bundle.getBoolean(itemName);
			} else if (clazz == Double.class) {
				object = bundle.getDouble(itemName);
			} else if (clazz == Byte.class) {
				object = bundle.getByte(itemName);
			} else if (clazz == Character.class) {
				object = bundle.getChar(itemName);
			} else if (clazz == Short.class) {
				object = bundle.getShort(itemName);
			} else if (clazz == Long.class) {
				object = bundle.getLong(itemName);
			} else if (clazz == Float.class) {
				object = bundle.getFloat(itemName);
			} else if (clazz == CharSequence.class) {
				object = bundle.getCharSequence(itemName);
			} else if (clazz == Parcelable.class) {
				object = bundle.getParcelable(itemName);
			} else if (clazz == Parcelable[].class) {
				object = bundle.getParcelableArray(itemName);
			} else if (clazz == Serializable.class) {
				object = bundle.getSerializable(itemName);
			} else if (clazz == boolean[].class) {
				object = bundle.getBooleanArray(itemName);
			} else if (clazz == byte[].class) {
				object = bundle.getByteArray(itemName);
			} else if (clazz == short[].class) {
				object = bundle.getShortArray(itemName);
			} else if (clazz == char[].class) {
				object = bundle.getCharArray(itemName);
			} else if (clazz == int[].class) {
				object = bundle.getIntArray(itemName);
			} else if (clazz == long[].class) {
				object = bundle.getLongArray(itemName);
			} else if (clazz == float[].class) {
				object = bundle.getFloatArray(itemName);
			} else if (clazz == double[].class) {
				object = bundle.getDoubleArray(itemName);
			} else if (clazz == String[].class) {
				object = bundle.getStringArray(itemName);
			} else if (clazz == CharSequence[].class) {
				object = bundle.getCharSequenceArray(itemName);
			} else if (clazz == Bundle.class) {
				object = bundle.getBundle(itemName);
			} else if (clazz == IBinder.class) {
				object = bundle.getBinder(itemName);
			}
		}

		// The unchecked cast is only checked where the caller uses the result. If the entry held a
		// different type than the key's class, the failure surfaces there.
		return (E) object;
	}

	/**
	 * save key value into bundle, the item key in bundle is defined by
	 * key.getName
	 * 
	 * @param bundle
	 * @param key
	 * @param value
	 */
	public static <E> Bundle putValue(Bundle bundle, Key<E> key, E value) {

		Bundle retBundle = bundle;
		// A null key returns null instead of the bundle, so a caller chaining on the return value
		// gets null.
		if (key == null) {
			Log.e(TAG, "putBundle error as key is null.");
			retBundle = null;
		} else {
			retBundle = putValue(bundle, key, key.getName(), value);
		}

		return retBundle;
	}

	/**
	 * save key value into bundle, the item key in bundle is defined by param
	 * itemName
	 * 
	 * @param bundle
	 * @param key
	 * @param value
	 */
	@SuppressWarnings("unchecked")
	public static <E> Bundle putValue(Bundle bundle, Key<E> key, String itemName, E value) {

		Bundle retBundle = bundle;
		if (bundle == null || key == null) {
			Log.e(TAG, "putBundle error as bundle or key is null.");
			retBundle = null;
		} else {
			// A null value stores nothing and returns null, even though the bundle itself is
			// valid.
			if (value == null) {
				Log.e(TAG, "value of " + key.getName() + " is null");
				retBundle = null;
			} else {
				Class<E> clazz = key.getGenericClass();
				// Each branch casts value to the type matching clazz. A value whose runtime type
				// differs throws ClassCastException, and nothing is stored.
				if (clazz == Integer.class) {
					bundle.putInt(itemName, (Integer) value);
				} else if (Enum.class.isAssignableFrom(clazz)) {
					// Storing name() keeps the entry readable by getValue, which rebuilds the
					// constant with Enum.valueOf.
					bundle.putString(itemName, ((Enum<?>) value).name());
				} else if (clazz == String.class) {
					bundle.putString(itemName, (String) value);
				} else if (clazz == Boolean.class) {
					bundle.putBoolean(itemName, (Boolean) value);
				} else if (clazz == Double.class) {
					bundle.putDouble(itemName, (Double) value);
				} else if (clazz == Byte.class) {
					bundle.putByte(itemName, (Byte) value);
				} else if (clazz == Character.class) {
					bundle.putChar(itemName, (Character) value);
				} else if (clazz == Short.class) {
					bundle.putShort(itemName, (Short) value);
				} else if (clazz == Long.class) {
					bundle.putLong(itemName, (Long) value);
				} else if (clazz == Float.class) {
					bundle.putFloat(itemName, (Float) value);
				} else if (clazz == CharSequence.class) {
					bundle.putCharSequence(itemName, (CharSequence) value);
				} else if (clazz == Parcelable.class) {
					bundle.putParcelable(itemName, (Parcelable) value);
				} else if (clazz == Parcelable[].class) {
					bundle.putParcelableArray(itemName, (Parcelable[]) value);
				} else if (clazz == Serializable.class) {
					bundle.putSerializable(itemName, (Serializable) value);
				} else if (clazz == boolean[].class) {
					bundle.putBooleanArray(itemName, (boolean[]) value);
				} else if (clazz == byte[].class) {
					bundle.putByteArray(itemName, (byte[]) value);
				} else if (clazz == short[].class) {
					bundle.putShortArray(itemName, (short[]) value);
				} else if (clazz == char[].class) {
					bundle.putCharArray(itemName, (char[]) value);
				} else if (clazz == int[].class) {
					bundle.putIntArray(itemName, (int[]) value);
				} else if (clazz == long[].class) {
					bundle.putLongArray(itemName, (long[]) value);
				} else if (clazz == float[].class) {
					bundle.putFloatArray(itemName, (float[]) value);
				} else if (clazz == double[].class) {
					bundle.putDoubleArray(itemName, (double[]) value);
				} else if (clazz == String[].class) {
					bundle.putStringArray(itemName, (String[]) value);
				} else if (clazz == CharSequence[].class) {
					bundle.putCharSequenceArray(itemName, (CharSequence[]) value);
				} else if (clazz == Bundle.class) {
					bundle.putBundle(itemName, (Bundle) value);
				} else if (clazz == IBinder.class) {
					bundle.putBinder(itemName, (IBinder) value);
				} else {
					// An unrecognised class stores nothing but still returns the bundle, so only
					// the log shows the miss.
					Log.e(TAG, "putBundle unrecognized object:" + value);
				}
			}
		}

		return retBundle;
	}

	/**
	 * 
	 * @param bundle
	 * @param key
	 * @param value
	 *            the string form of the value, converted to the key's type
	 *            before it is put into the bundle
	 * 
	 */
	public static <E> Bundle putStringValue(Bundle bundle, Key<E> key, String value) {
		Log.i(TAG, "BundleUtil put value Integer" + " key=" + (key == null ? null : key.getName()) + " value=" + value);
		Bundle retBundle = bundle;
		if (key == null) {
			Log.e(TAG, "putBundle error as key is null.");
			retBundle = null;
		} else {
			// The text is parsed according to the key's class in the four-argument overload.
			retBundle = putStringValue(bundle, key, key.getName(), value);
		}

		return retBundle;
	}

	/**
	 * cast string value to original type and put into bundle string
	 * 
	 * @param bundle
	 * @param key
	 * @param itemName
	 * @param value
	 */
	@SuppressWarnings("unchecked")
	public static <E> Bundle putStringValue(Bundle bundle, Key<E> key, String itemName, String value) {

		Bundle retBundle = bundle;
		// Empty text is rejected the same way as null and returns null.
		if (bundle == null || key == null || value == null || value.equals("")) {
			Log.e(TAG, "putBundle error as bundle or key is null.");
			retBundle = null;
		} else {
			Class<E> clazz = key.getGenericClass();
			if (clazz == Integer.class) {
				// Parse errors such as "abc" throw NumberFormatException out of this method, since
				// nothing catches them. "42" is stored as int 42.
				bundle.putInt(itemName, Integer.valueOf(value));
			} else if (Enum.class.isAssignableFrom(clazz)) {
				// The name is stored without checking it against the enum. A name that matches no
				// constant only fails later, when getValue calls Enum.valueOf.
				bundle.putString(itemName, value);
			} else if (clazz == String.class) {
				bundle.putString(itemName, value);
			} else if (clazz == Boolean.class) {
				// Boolean.valueOf gives true only for "true" in any letter case. Any other text,
				// such as "yes" or "1", is stored as false.
				bundle.putBoolean(itemName, Boolean.valueOf(value));
			} else if (clazz == Double.class) {
				bundle.putDouble(itemName, Double.valueOf(value));
			} else if (clazz == Byte.class) {
				// Byte.valueOf accepts only -128 to 127, so "200" throws NumberFormatException.
				bundle.putByte(itemName, Byte.valueOf(value));
			} else if (clazz == Character.class) {
				// Only the first character is kept, so "abc" is stored as 'a'. The empty-string
				// check above guarantees that index 0 exists.
				bundle.putChar(itemName, value.toCharArray()[0]);
			} else if (clazz == Short.class) {
				bundle.putShort(itemName, Short.valueOf(value));
			} else if (clazz == Long.class) {
				bundle.putLong(itemName, Long.valueOf(value));
			} else if (clazz == Float.class) {
				bundle.putFloat(itemName, Float.valueOf(value));
			} else if (clazz == CharSequence.class) {
				// The Parcelable, array, Bundle and IBinder classes fall into empty branches
				// below. Nothing is stored and nothing is logged, yet the bundle is returned.
				bundle.putCharSequence(itemName, value);
			} else if (clazz == Parcelable.class) {
			} else if (clazz == Parcelable[].class) {
			} else if (clazz == Serializable.class) {
			} else if (clazz == boolean[].class) {
			} else if (clazz == byte[].class) {
			} else if (clazz == short[].class) {
			} else if (clazz == char[].class) {
			} else if (clazz == int[].class) {
			} else if (clazz == long[].class) {
			} else if (clazz == float[].class) {
			} else if (clazz == double[].class) {
			} else if (clazz == String[].class) {
			} else if (clazz == CharSequence[].class) {
			} else if (clazz == Bundle.class) {
			} else if (clazz == IBinder.class) {
			} else {
				// An unmatched class logs the text, stores nothing and still returns the bundle.
				Log.e(TAG, "putBundle unrecognized object:" + value);
			}
		}

		return retBundle;
	}
}
