/*
 * Marks a mutable key as one whose value the archives store as text; each constructor only passes
 * its arguments to PropMutableKey.
 */
package com.ixraren.base.prop;

/**
 * A mutable key whose value is also loaded from and saved to the property archives as text.
 */
public class PropConfigurableKey<E> extends PropMutableKey<E> {
	public PropConfigurableKey() {
	}

	public PropConfigurableKey(String name) {
		super(name);
	}

	public PropConfigurableKey(String name, String title) {
		super(name, title);
	}

	@SafeVarargs
	public PropConfigurableKey(String name, E... values) {
		super(name, values);
	}

	@SafeVarargs
	public PropConfigurableKey(String name, String title, E... values) {
		super(name, title, values);
	}
}
