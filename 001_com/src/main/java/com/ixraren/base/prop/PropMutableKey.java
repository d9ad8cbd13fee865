/*
 * Marks a key as writable by holders of its set; its constructors only pass name, title and
 * allowed values through to PropKey.
 */
package com.ixraren.base.prop;

/**
 * A key whose value anyone holding the set may change through the public setProp.
 */
public class PropMutableKey<E> extends PropKey<E> {
	public PropMutableKey() {
	}

	public PropMutableKey(String name) {
		super(name);
	}

	public PropMutableKey(String name, String title) {
		super(name, title);
	}

	@SafeVarargs
	public PropMutableKey(String name, E... values) {
		super(name, values);
	}

	@SafeVarargs
	public PropMutableKey(String name, String title, E... values) {
		super(name, title, values);
	}
}
