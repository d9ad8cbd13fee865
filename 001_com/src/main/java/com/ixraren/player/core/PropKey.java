/*
 * Names a property with an optional description and an optional fixed list of allowed values.
 * getDesc falls back to the name, and keys order by name alone.
 */
package com.ixraren.player.core;

public class PropKey<E> implements Comparable<PropKey<E>> {
	private String mName;
	private String mDesc;
	private E[] mValues;
	
	public PropKey(String name) {
		mName = name;
	}

	public PropKey(String name, E[] values) {
		mName = name;
		mValues = values;
	}

	public PropKey(String name, String desc) {
		mName = name;
		mDesc = desc;
	}

	public PropKey(String name, String desc, E[] values) {
		mName = name;
		mDesc = desc;
		mValues = values;
	}

	public String getName() {
		return mName;
	}
	
	public String getDesc() {
		return mDesc == null ? mName : mDesc;
	}
	
	public E[] getValues() {
		return mValues;
	}

	@Override
	public int compareTo(PropKey<E> other) {
		return mName.compareTo(other.mName);
	}
}
