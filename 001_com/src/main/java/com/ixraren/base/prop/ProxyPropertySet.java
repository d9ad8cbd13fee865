/*
 * Wraps another PropertySet and passes every property read, write, merge, store, string and dump
 * call through to it, so the wrapped set holds all state.
 */
package com.ixraren.base.prop;

import com.ixraren.base.debug.Dumpper;

import java.util.Map;

public class ProxyPropertySet extends PropertySet {
	private PropertySet mImpl;
	
	protected ProxyPropertySet(PropertySet impl) {
		// Takes the wrapped set's class, so myClass reports the same class as impl; a null impl
		// throws here.
		super(impl.myClass());
		mImpl = impl;
	}

	public PropertySet getImpl() {
		return mImpl;
	}
	
	@Override
	public <E> void setProp(PropKey<E> key, E value) {
		mImpl.setProp(key, value);
	}

	@Override
	public <E> E getProp(PropKey<E> key) {
		return mImpl.getProp(key);
	}

	@Override
	public void assign(PropertySet src) {
		mImpl.assign(src);
	}

	@Override
	public void clearProps() {
		mImpl.clearProps();
	}

	@Override
	public boolean isEmpty() {
		return mImpl.isEmpty();
	}

	@Override
	public boolean hasProp(PropKey<?> key) {
		return mImpl.hasProp(key);
	}

	@Override
	public void storeProperties(Map<String, String> map) {
		mImpl.storeProperties(map);
	}

	@Override
	public void applyMerge(PropertySet set, boolean override, int policy) {
		mImpl.applyMerge(set, override, policy);
	}
	
	@Override
	public String toString() {
		return mImpl.toString();
	}

	@Override
	public void dump(Dumpper d) {
		// Dumps only the wrapped set's properties through dumpProperties, not the wrapped set's
		// own dump.
		mImpl.dumpProperties(d);
	}
}
