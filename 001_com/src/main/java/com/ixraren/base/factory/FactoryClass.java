/*
 * Holds, for one interface class, the map from registration names to factories, guarded by this
 * object's lock; FactoryManager creates one per interface and fills it during registration.
 */
package com.ixraren.base.factory;

import android.content.Context;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryClass<I extends IFactory<I>> implements Dumpable {
	private static FactoryManager sManager = FactoryManager.getInstance();

	public static <I extends IFactory<I>> FactoryClass<I> get(Class<I> cls) {
		return sManager.getFactoryClass(cls);
	}

	private Class<I> mInterface;
	private Map<String, I> mFactories = new HashMap<String, I>();

	FactoryClass(Context context, Class<I> iface) {
		mInterface = iface;
	}

	public Class<I> getInterfaceClass() {
		return mInterface;
	}

	public synchronized void register(String name, I factory) {
		// A repeated name replaces the earlier factory.
		mFactories.put(name, factory);
	}

	public synchronized I get(String name) {
		return mFactories.get(name);
	}

	public synchronized Collection<String> getNames() {
		// Returns the map's key view rather than a copy, so later registrations show up in it.
		return mFactories.keySet();
	}

	public synchronized Collection<String> getDisplayNames() {
		List<String> names = new ArrayList<String>();

		for (Map.Entry<String, I> entry : mFactories.entrySet()) {
			// Null keys and keys starting with "@" are hidden; a factory with display name X under
			// key net is listed as X(net).
			if (entry.getKey() != null && !entry.getKey().startsWith("@"))
				names.add(entry.getValue().getDisplayName() + "(" + entry.getKey() + ")");
		}

		return names;
	}

	public synchronized Collection<I> getFactories() {
		return mFactories.values();
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mInterface", mInterface);
		d.dump("mFactories", mFactories);
	}
}
