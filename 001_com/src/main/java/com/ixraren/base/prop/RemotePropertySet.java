/*
 * Wraps a PropertySet so that property traffic goes to a RemotePropertyManager under a context
 * name and a set name. The context name is either passed in or looked up once from a context
 * object through the manager, then kept. Typed-key writes update both the wrapped set and the
 * manager, while typed-key reads and generic reads come only from the manager. String-named access
 * uses the wrapped set when it already holds the key and the manager otherwise. sync pushes the
 * whole wrapped set to the manager.
 */
package com.ixraren.base.prop;

import com.ixraren.base.debug.Dumpper;

public class RemotePropertySet extends ProxyPropertySet {
	private static final String TAG = "RemotePropertySet";
	
	/**
	 * Returns null for a null set, so optional sets can be passed in without a check; the string
	 * overload below behaves the same.
	 */
	public static RemotePropertySet wrap(RemotePropertyManager manager,
			Object context, String name, PropertySet set) {
		return set == null ? null : new RemotePropertySet(manager, context, name, set);
	}
	
	public static RemotePropertySet wrap(RemotePropertyManager manager,
		String context, String name, PropertySet set) {
		return set == null ? null : new RemotePropertySet(manager, context, name, set);
	}
	
	public static PropertySet unwrap(PropertySet set) {
		return set instanceof RemotePropertySet ? ((RemotePropertySet)set).getImpl() : set;
	}
	
	/**
	 * Sentinel compared by reference in context(); a String made with new is a distinct object, so
	 * a name given to the string constructor never matches it.
	 */
	private static final String EMPTY = new String();
	
	private RemotePropertyManager	mManager;
	private Object					mContext;
	private String 					mContextName = EMPTY;
	private String					mName;
	
	private RemotePropertySet(RemotePropertyManager manager, Object context, String name, PropertySet set) {
		super(set);
		mManager = manager;
		mContext = context;
		mName = name;
	}
	
	private RemotePropertySet(RemotePropertyManager manager,
		String context, String name, PropertySet set) {
		super(set);
		mManager = manager;
		mContextName = context;
		mName = name;
	}
	
	@Override
	public <E> void setProp(PropMutableKey<E> key, E value) {
		super.setProp(key, value);
		// Write-through: the local copy changes first, then the manager receives the same value
		// under the key's name.
		mManager.setProp(context(), mName, key.getName(), value == null ? null : (Object)value);
	}

	@Override
	public <E> E getProp(PropKey<E> key) {
		// The wrapped set is not consulted here, so a value set only locally is not visible
		// through a typed read.
		return mManager.getProp(context(), mName, key.getName());
	}

	@Override
	public <E> void setProp(String name, E value) {
		// Keys the wrapped set already has stay local; any other name is written only to the
		// manager.
		if (super.hasKey(name)) {
			super.setProp(name, value);
		}
		else {
			mManager.setProp(context(), mName, name, value);
		}
	}	

	@SuppressWarnings("unchecked")
	@Override	
	public <E> E getProp(String name, E defaultValue) {
		Object result = mManager.getProp(context(), mName, name);
		return result != null ? (E)result : defaultValue;
	}

	@Override	
	public void setProp(String name, String value) {
		if (super.hasKey(name)) {
			super.setProp(name, value);
		}
		else {
			mManager.setProp(context(), mName, name, value);
		}
	}
	
	@Override
	public String getProp(String name) {
		String value = null;
		if (super.hasKey(name)) {
			value = super.getProp(name);
		}
		else {
			// Casting null to Object selects the generic overload, which reads from the manager
			// and yields null when it has no value.
			Object result = getProp(name, (Object)null);
			if (result != null) {
				value = PropValue.toString(result);
			}
		}
		return value;
	}
	
	protected void sync() {
		mManager.sync(context(), mName, getImpl());
	}
	
	/**
	 * Runs the manager lookup only while the field still holds the sentinel; later calls reuse the
	 * stored name.
	 */
	private String context() {
		if (mContextName == EMPTY) {
			mContextName = mManager.getContextName(mContext);
		}
		return mContextName;
	}

	@Override
	public String toString() {
		return "RemotePropertySet" + " - " + super.toString();
	}

	@Override
	public void dump(Dumpper dumpper) {
		super.dump(dumpper);
		dumpper.dump("mContext", mContext);
		dumpper.dump("mContextName", mContextName);
		dumpper.dump("mName", mName);
	}
}
