/*
 * Describes one property: its name, which is the storage key, an optional title, optional allowed
 * values with their titles, and the value type. The name also gives the sort order and the text
 * form of the key.
 */
package com.ixraren.base.prop;

import java.lang.reflect.Type;

/**
 * Names one property of a PropertySet. Values are stored under the name, so two keys with one
 * name reach the same value. A key made without a name takes the name of the static field that
 * holds it (without "PROP_"), and its type from the field's type argument, when its set class is
 * first used.
 */
public class PropKey<E> implements Comparable<PropKey<E>> {
	private String mName;
	private String mTitle;
	private E[] mValues;
	private String[] mValueTitles;
	private Type mType;

	public PropKey() {
	}

	public PropKey(String name) {
		mName = name;
	}

	public PropKey(String name, String title) {
		mName = name;
		mTitle = title;
	}

	@SafeVarargs
	public PropKey(String name, E... values) {
		mName = name;
		mValues = values;
	}

	@SafeVarargs
	public PropKey(String name, String title, E... values) {
		mName = name;
		mTitle = title;
		mValues = values;
	}

	/**
	 * A key with values to choose from, each shown by the title at its index.
	 */
	public PropKey(String name, E[] values, String[] valueTitles) {
		mName = name;
		mValues = values;
		mValueTitles = valueTitles;
	}

	public String getName() {
		return mName;
	}

	protected void setName(String name) {
		mName = name;
	}

	/**
	 * The text shown for the key; its name when no title was given.
	 */
	public String getTitle() {
		return mTitle == null ? mName : mTitle;
	}

	public String getDesc() {
		return getTitle();
	}

	/**
	 * The values to choose from, or null for a free value.
	 */
	public E[] getValues() {
		return mValues;
	}

	/**
	 * The value type, or null while unknown.
	 */
	public Type getType() {
		return mType;
	}

	protected void setType(Type type) {
		mType = type;
	}

	/**
	 * The title given for one of the values, or null.
	 */
	public String getValueTitle(E value) {
		if (mValues != null && mValueTitles != null) {
			for (int i = 0; i < mValues.length && i < mValueTitles.length; i++) {
				// Matches by equals, and a null entry matches a null value. Values and titles pair
				// by index up to the shorter array, so values {1, 2, 3} with titles {"a", "b"}
				// give null for 3.
				if (mValues[i] == null ? value == null : mValues[i].equals(value)) {
					return mValueTitles[i];
				}
			}
		}
		return null;
	}

	/**
	 * The text shown for a value of this key.
	 */
	public String valueToString(E value) {
		// null becomes the text "null", which PropValue.fromString reads back as null.
		return value == null ? "null" : PropValue.toString(value);
	}

	@Override
	public int compareTo(PropKey<E> other) {
		// Sorts by name in String order, e.g. "file_count" before "file_head"; a key whose name is
		// still null throws NullPointerException here.
		return mName.compareTo(other.mName);
	}

	@Override
	public String toString() {
		return getName();
	}
}
