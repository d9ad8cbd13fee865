/*
 * Forwards each write made through this proxy to the wrapped set and then to every registered
 * target in turn. Reads are not overridden here.
 */
package com.ixraren.base.prop;

import com.ixraren.base.debug.Dumpper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A proxy of one set whose writes also go to every set added to it (the remote copies of the set).
 */
public class BroadcastPropertySet extends ProxyPropertySet {
	/**
	 * CopyOnWriteArrayList lets setProp iterate while other threads add or remove targets; each
	 * write sees the target list as it stood when its loop began.
	 */
	private final List<PropertySet> mTargets = new CopyOnWriteArrayList<PropertySet>();

	public static BroadcastPropertySet wrap(PropertySet set) {
		return set == null ? null : new BroadcastPropertySet(set);
	}

	public static PropertySet unwrap(PropertySet set) {
		return set instanceof BroadcastPropertySet ? ((BroadcastPropertySet) set).getImpl() : set;
	}

	private BroadcastPropertySet(PropertySet set) {
		super(set);
	}

	public void add(PropertySet target) {
		// Adding the proxy to itself would make setProp call itself without end, so that case and
		// duplicates are ignored.
		if (target != this && !mTargets.contains(target)) {
			mTargets.add(target);
		}
	}

	public void remove(PropertySet target) {
		mTargets.remove(target);
	}

	@Override
	public <E> void setProp(PropKey<E> key, E value) {
		super.setProp(key, value);
		for (PropertySet target : mTargets) {
			if (key instanceof PropMutableKey) {
				// Mutable keys go over as keys; other keys are sent by name.
				target.setProp((PropMutableKey<E>) key, value);
			} else {
				target.setProp(key.getName(), value);
			}
		}
	}

	@Override
	public void dump(Dumpper d) {
		super.dump(d);
		d.dump("mTargets", mTargets);
	}
}
