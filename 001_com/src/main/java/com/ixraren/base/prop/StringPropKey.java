/*
 * Typed property key built from a name and an explicit value class.
 */
package com.ixraren.base.prop;

public class StringPropKey<E> extends PropKey<E> {
	public StringPropKey(String name, Class<E> type) {
		setName(name);
		setType(type);
	}
}
