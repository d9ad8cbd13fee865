/*
 * Keeps a cache from original property sets to wrappers, and registers those wrappers with a
 * PropertyManager under a scope and a name. Local registration wraps CallingPropertySet.I sets.
 * Remote registration wraps sets in RemotePropertySet, and for a null scope also registers a
 * BroadcastPropertySet that fans out to the remote wrappers. Subclasses supply the transport
 * through setPropValue, getPropValue and syncProps, which setProp, getProp and sync call after
 * wrapping values in PropValue.
 */
package com.ixraren.base.prop;

import android.content.Context;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

import java.util.HashMap;
import java.util.Map;

public abstract class RemotePropertyManager implements Dumpable, IRemotePropertyManager {
	private PropertyManager mManager;
	/**
	 * Keyed by the unwrapped original set, so each set is wrapped once and get can map it to its
	 * wrapper later.
	 */
	private Map<PropertySet, PropertySet> mSets;
	
	/**
	 * Transport that ignores writes and syncs, and whose getPropValue always returns null.
	 */
	public static class LocalManager extends RemotePropertyManager {

		public LocalManager(Context context) {
			super(context);
		}

		@Override
		public void setPropValue(String scope, String context, String name,
				PropValue value) {
		}

		@Override
		public PropValue getPropValue(String scope, String context, String name) {
			return null;
		}

		@Override
		public void syncProps(String scope, String context, PropValue propSet) {
		}
	}
	
	public RemotePropertyManager(Context context) {
		mSets = new HashMap<PropertySet, PropertySet>();
		mManager = PropertyManager.getInstance(context);
	}
	
	/**
	 * 这里仅仅是注册域，没有任何远程和分享机制。
	 * @param scope 属性域
	 */
	public void setupLocal(Object scope) {
		// A missing context or a null props map leaves everything unregistered.
		PropertyManager.PropContext context = mManager.getContext(scope);
		if (context != null && context.getProps() != null) {
			for (Map.Entry<String, PropertySet> entry : context.getProps().entrySet()) {
				registerLocal(scope, entry.getKey(), entry.getValue());
			}
		}
	}
	
	/**
	 * Names absent from the context are skipped; a null names array throws once the context and
	 * its props exist.
	 */
	public void setupLocal(Object scope, String[] names) {
		PropertyManager.PropContext context = mManager.getContext(scope);
		Map<String, PropertySet> sets = context != null ? context.getProps() : null;
		if (context != null && sets != null) {
			for (String key : names) {
				PropertySet set = sets.get(key);
				if (set != null) {
					registerLocal(scope, key, set);
				}
			}
		}
	}
	
	public void setupRemote(Object scope) {
		PropertyManager.PropContext context = mManager.getContext(scope);
		if (context != null && context.getProps() != null) {
			for (Map.Entry<String, PropertySet> entry : context.getProps().entrySet()) {
				registerRemote(scope, entry.getKey(), entry.getValue());
			}
		}
	}

	public void setupRemote(Object scope, String[] names) {
		PropertyManager.PropContext context = mManager.getContext(scope);
		Map<String, PropertySet> sets = context != null ? context.getProps() : null;
		if (context != null && sets != null) {
			for (String key : names) {
				PropertySet set = sets.get(key);
				if (set != null) {
					registerRemote(scope, key, set);
				}
			}
		}
	}
	
	/**
	 * 注意：参数set只用于比较，如果提供了实际值，那么应该用返回值
	 * @param scope 属性域
	 * @param name 属性对象名
	 * @param set 属性对象
	 */
	public synchronized PropertySet registerLocal(Object scope, String name, PropertySet set) {
		// Without a creator class the argument is returned unchanged and nothing is registered.
		// Only CallingPropertySet.I sets get a wrapper, so other sets keep a null target and are
		// neither cached nor registered.
		if (set.myClass().getCreatorClass() != null) {
			PropertySet target = mSets.get(set);
			if (target == null) {
				if (set instanceof CallingPropertySet.I) {
					target = CallingPropertySet.wrap(set);
				}
				if (target != null) {
					mSets.put(set, target);
				}
			}
			if (target != null) {
				mManager.register(scope, name, target);
				set = target;
			}
		}
		return set;
	}
	
	public synchronized PropertySet registerRemote(Object scope, String name, PropertySet set) {
		if (set.myClass().getCreatorClass() != null) {
			// Sets that are already remote are returned as they are. A BroadcastPropertySet is
			// first unwrapped, so the cache is keyed by its inner set.
			if (!(set instanceof RemotePropertySet)) {
				BroadcastPropertySet bcast = null;
				if (set instanceof BroadcastPropertySet) {
					bcast = (BroadcastPropertySet)set;
					set = BroadcastPropertySet.unwrap(bcast);
				}
				PropertySet inner = set;
				PropertySet target = mSets.get(inner);
				if (target == null) {
					set = RemotePropertySet.wrap(this, scope, name, inner);
					mSets.put(inner, set);
				} else {
					set = target;
				}
				// A null scope means broadcast. If no broadcaster was passed in, a new one over
				// the inner set is registered under the name. The remote wrapper is then added to
				// the broadcaster, and the method returns that wrapper, not the broadcaster.
				if (scope == null) {
					if (bcast == null) {
						bcast = BroadcastPropertySet.wrap(inner);
						mSets.put(inner, set);
						mManager.register(scope, name, bcast);
					}
					bcast.add(set);
				} else {
					mManager.register(scope, name, set);
				}
			}
		}
		return set;
	}
	
	public PropertySet get(PropertySet set) {
		// Returns the cached wrapper, or set itself when it was never wrapped.
		PropertySet target = mSets.get(set);
		return target==null ? set : target;
	}
	
	<E> void setProp(String scope, String context, String name, E prop) {
		setPropValue(scope, context, name, PropValue.wrap(prop, 256));
	}
	
	<E> E getProp(String scope, String context, String name) {
		return PropValue.unwrap(getPropValue(scope, context, name));
	}
	
	void sync(String scope, String context, PropertySet set) {
		// An empty set sends nothing, so a cleared set does not reach the transport.
		if (!set.isEmpty()) {
			syncProps(scope, context, PropValue.wrap(set, 256));
		}
	}
	
	protected void syncProps() {
		// Only RemotePropertySet values are synced; a CallingPropertySet wrapper stored by
		// registerLocal is skipped.
		for (PropertySet set : mSets.values()) {
			if (set instanceof RemotePropertySet) {
				((RemotePropertySet)set).sync();
			}
		}
	}
	
	String getContextName(Object scope) {
		// A scope with no context throws NullPointerException here.
		return mManager.getContext(scope).getName();
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mSets", mSets);
	}
}
