/*
 * Process-wide registry that maps each interface class to its FactoryClass and wires each
 * registered factory into the property and remote layers. Registration publishes the config and
 * info sets, lets RemoteFactoryManager replace a remote factory by a proxy, starts the result,
 * then enters it under each name.
 */
package com.ixraren.base.factory;

import android.content.Context;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;

import java.util.HashMap;
import java.util.Map;

public class FactoryManager implements Dumpable {
	private static FactoryManager sInstance = null;

	public static FactoryManager getInstance() {
		return sInstance;
	}

	/**
	 * Must run before the no-argument getInstance is used, since that one only returns the stored
	 * instance.
	 */
	public static synchronized FactoryManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FactoryManager(context);
		}
		return sInstance;
	}

	private Context mContext;
	private PropertyManager mPropertyManager;
	private RemoteFactoryManager mRemoteFactoryManager;

	private Map<Class<? extends IFactory<?>>, FactoryClass<?>> mFactoryClasses = new HashMap<Class<? extends IFactory<?>>, FactoryClass<?>>();

	private FactoryManager(Context context) {
		mContext = context;

		Console.getInstance(context).registerModule("factory", this);

		mPropertyManager = PropertyManager.getInstance(context);
		// Creating RemoteFactoryManager here makes it exist before ProxyFactory reads its static
		// instance.
		mRemoteFactoryManager = RemoteFactoryManager.getInstance(context);
	}

	<I extends IFactory<I>> void register(Class<I> iface, String[] names, I factory) {
		mPropertyManager.registerContext(factory.getClass().getName(), factory);

		PropertySet s = factory.getConfigSet();

		// Each set is published once per name, under keys such as config|net and info|net.
		if (s != null) {
			for (String name : names) {
				mPropertyManager.register(iface, "config|" + name, s);
			}
		}

		s = factory.getInfoSet();

		if (s != null) {
			for (String name : names) {
				mPropertyManager.register(iface, "info|" + name, s);
			}
		}

		if (factory instanceof IRemoteFactory<?>) {
			@SuppressWarnings("unchecked")
			IRemoteFactory<I> rf = (IRemoteFactory<I>) factory;

			// From here on factory is whatever RemoteFactoryManager returns, the proxy or the
			// factory itself, so startup and the name map use that object.
			factory = mRemoteFactoryManager.register(iface, names, rf);
		}

		factory.startup();
		FactoryClass<I> fc = getFactoryClass(iface);

		for (String name : names) {
			fc.register(name, factory);
		}
	}

	@SuppressWarnings("unchecked")
	synchronized <I extends IFactory<I>> FactoryClass<I> getFactoryClass(Class<I> iface) {
		FactoryClass<I> r = (FactoryClass<I>) mFactoryClasses.get(iface);

		// The first lookup for an interface creates its FactoryClass and registers the interface
		// as a property context named factory/ plus its simple name.
		if (r == null) {
			r = new FactoryClass<I>(mContext, iface);
			mFactoryClasses.put(iface, r);
			mPropertyManager.registerContext("factory/" + iface.getSimpleName(), iface);
		}

		return r;
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mFactoryClasses", mFactoryClasses);

		mRemoteFactoryManager.dump(d);
	}
}
