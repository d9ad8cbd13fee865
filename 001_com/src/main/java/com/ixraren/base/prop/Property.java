/*
 * Pairs one set with one key so menus and lists can read, change, offer choices for and show a
 * single value. Every call forwards to the owner set, which holds the value, and the key's type is
 * looked up once, when this object is built.
 */
package com.ixraren.base.prop;

import java.lang.reflect.Type;

/**
 * One key of one set, as the property menus and lists show and change it.
 */
public class Property<E> {
	private PropertySet mOwner;
	private PropKey<E> mKey;
	private Type mType;

	public Property(PropertySet owner, PropKey<E> key) {
		mOwner = owner;
		mKey = key;
		mType = owner.getPropType(key);
	}

	public PropKey<E> getKey() {
		return mKey;
	}

	public E get() {
		return mOwner.getProp(mKey);
	}

	@SuppressWarnings("unchecked")
	public void set(E value) {
		// Menus set any key they show, so the value goes in by name past the mutable check.
		mOwner.setProp(mKey.getName(), value);
	}

	/**
	 * The values to choose from, as the set gives them; null for a free value.
	 */
	public E[] getValues() {
		return mOwner.getPropValues(mKey);
	}

	public String valueToString(E value) {
		return mKey.valueToString(value);
	}

	public String getValueTitle(E value) {
		return mOwner.getValueTitle(mKey, value);
	}

	public E valueFromString(String text) {
		return mOwner.valueFromString(mKey, text);
	}

	@SuppressWarnings("unchecked")
	public static String valueToString(PropertySet set, PropKey<?> key, Object value) {
		return ((PropKey<Object>) key).valueToString(value);
	}

	@SuppressWarnings("unchecked")
	public static Object valueFromString(PropertySet set, PropKey<?> key, String text) {
		// With no key the text is parsed with no type; otherwise the set's valueFromString, which
		// a set may override, parses it.
		return key == null ? PropValue.fromString(null, text) : set.valueFromString((PropKey<Object>) key, text);
	}

	@Override
	public String toString() {
		// Lists that render items through toString show the key's title.
		return mKey.getTitle();
	}
}
