/*
 * Binds one key to its owning PropertySet, reading and writing through the owner and keeping the
 * type the owner reports for the key at construction. getValues offers choices: the key's own list
 * first, otherwise enum constants or false and true for Boolean, else null.
 */
package com.ixraren.player.core;

import java.lang.reflect.Type;

public class Property<E> {
	private PropertySet mOwner;
	private PropKey<E> mKey;
	private Type mType;
	
	public Property(PropertySet owner, PropKey<E> key) {
		mOwner = owner;
		mKey = key;
		mType = owner.getPropType(key);
	}
	
	public E get() {
		return mOwner.getProp(mKey);
	}
	
	public void set(E value) {
		mOwner.setProp(mKey, value);
	}
	
	public E[] getValues() {
		Object[] values;
		if (mKey.getValues() != null) {
			values = mKey.getValues();
		} else if (mType == null) {
			values = null;
		} else if (mType instanceof Class) {
			Class<?> clazz = (Class<?>)mType;
			if (clazz.isEnum()) {
				values = clazz.getEnumConstants();
			} else if (clazz == Boolean.class) {
				values = new Boolean[] {false, true};
			} else {
				values = null;
			}
		} else {
			values = null;
		}
		return (E[]) values;
	}
	
	@Override
	public String toString() {
		return mKey.getDesc();
	}
}
