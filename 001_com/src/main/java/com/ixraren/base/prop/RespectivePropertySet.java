/*
 * Keeps one extra PropertySet per context object alongside the wrapped set, in a map guarded by
 * its own lock. Typed writes and assign go to the set of every context from getContexts, creating
 * any that are missing, and then to the wrapped set. Typed reads use the first context that
 * already has a set, else the wrapped set. The base getContexts returns none, so unless a subclass
 * overrides it every call reaches only the wrapped set.
 */
package com.ixraren.base.prop;

import com.ixraren.base.debug.Dumpper;

import java.util.HashMap;
import java.util.Map;

public class RespectivePropertySet extends ProxyPropertySet {
	public static PropertySet unwrap(PropertySet set) {
		return set instanceof RespectivePropertySet ? ((RespectivePropertySet)set).getImpl() : set;
	}
	
	private Map<Object,PropertySet> mSets;
	
	protected RespectivePropertySet(PropertySet set) {
		super(set);
		mSets = new HashMap<>();
	}
	
	@Override
	public <E> void setProp(PropMutableKey<E> key, E value) {
		for (Object context : getContexts()) {
			getRespectiveSet(context, true).setProp(key, value);
		}
		super.setProp(key, value);
	}

	@Override
	public <E> E getProp(PropKey<E> key) {
		// The first context that has a set decides the result; later contexts and the wrapped set
		// are not consulted.
		for (Object context : getContexts()) {
			PropertySet set = getRespectiveSet(context, false);
			if (set != null) {
				return set.getProp(key);
			}
		}
		return super.getProp(key);
	}
	
	@Override
	public void assign(PropertySet set) {
		for (Object context : getContexts()) {
			getRespectiveSet(context, true).assign(set);
		}
		super.assign(set);
	}
	
	protected PropertySet getRespectiveSet(Object context, boolean auto) {
		// Lookup and creation share one lock so two threads cannot each create a set for the same
		// context.
		synchronized (mSets) {
			PropertySet set = mSets.get(context);
			if (set == null && auto) {
				mSets.put(context, set = new PropertySet(myClass()));
			}
			return set;
		}
	}
	
	protected void clearContext(Object context) {
		synchronized (mSets) {
			mSets.remove(context);
		}
	}

	protected Object[] getContexts() {
		return new Object[] {};
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " - " + super.toString();
	}
	
	@Override
	public void dump(Dumpper dumpper) {
		super.dump(dumpper);
		dumpper.dump("mSets", mSets);
	}
}
