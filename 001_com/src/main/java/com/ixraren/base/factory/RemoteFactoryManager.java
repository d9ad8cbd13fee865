/*
 * Decides per interface whether a remote-capable factory is used directly or through a proxy, and
 * records both under the factory's class name. Each interface is bound to a RemotePropertyManager
 * by enableLocal or enableRemote; register consults that binding, and getFactorySet lets proxies
 * read the wrapped factory's sets through it.
 */
package com.ixraren.base.factory;

import android.content.Context;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.prop.RemotePropertyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RemoteFactoryManager implements Dumpable {
	private static RemoteFactoryManager sInstance = null;

	public static RemoteFactoryManager getInstance() {
		return sInstance;
	}

	public static synchronized RemoteFactoryManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RemoteFactoryManager(context);
		}
		return sInstance;
	}

	private Context mContext;
	private Map<Class<? extends IFactory<?>>, RemotePropertyManager> mRemoteClasses = new HashMap<Class<? extends IFactory<?>>, RemotePropertyManager>();
	private RemotePropertyManager mLocalPropertyManager;
	private Map<String, IRemoteFactory<?>> mRemoteFactories = new TreeMap<String, IRemoteFactory<?>>();
	private Map<String, IFactory<?>> mRealFactories = new TreeMap<String, IFactory<?>>();

	private RemoteFactoryManager(Context context) {
		mContext = context;
	}

	public synchronized <I extends IFactory<I>> void enableLocal(Class<I> cls) {
		// Each call builds a fresh local manager and makes it the one register compares against.
		mLocalPropertyManager = new RemotePropertyManager.LocalManager(mContext);
		mLocalPropertyManager.setupLocal(null);

		mRemoteClasses.put(cls, mLocalPropertyManager);
	}

	public synchronized <I extends IFactory<I>> void enableRemote(Class<I> iface, RemotePropertyManager manager) {
		// Bind before factories of iface register, since register reads the binding only when it
		// is called.
		manager.setupRemote(null);

		mRemoteClasses.put(iface, manager);
	}

	@SuppressWarnings("unchecked")
	public synchronized <I extends IRemoteFactory<I>> I getRemote(String name) {
		// Keyed by the factory's class name, as stored by register, not by registration name.
		return (I) mRemoteFactories.get(name);
	}

	// 返回实际使用的工厂：远程模式下为代理，否则为工厂本身
	@SuppressWarnings("unchecked")
	public synchronized <I extends IFactory<I>, IR extends IRemoteFactory<I>> I register(Class<I> cls, String[] names,
			IR factory) {
		// Entries are keyed by class name, so a second instance of the same class replaces the
		// first one's entries.
		IFactory<I> realFactory = (IFactory<I>) mRemoteFactories.get(factory.getClass().getName());

		// Re-registering the same instance returns the factory returned first, without further setup.
		if (realFactory == factory) {
			return (I) mRealFactories.get(factory.getClass().getName());
		}

		RemotePropertyManager manager = mRemoteClasses.get(cls);
		String[] pnames = new String[names.length * 2];

		for (int i = 0; i < names.length; i++) {
			pnames[i * 2] = "config|" + names[i];
			pnames[i * 2 + 1] = "info|" + names[i];
		}

		// Only a non-local manager leads to a proxy; if asProxy hands back the factory itself, the
		// local setup below runs instead. With no manager bound, neither setup runs and the
		// factory is used as is.
		if (manager != null && manager != mLocalPropertyManager) {
			realFactory = factory.asProxy(mContext);

			if (realFactory != factory) {
				manager.setupRemote(factory);
				manager.setupRemote(cls, names);
			}
		} else {
			realFactory = factory;
		}

		if (realFactory == factory && manager != null) {
			manager.setupLocal(factory);
			manager.setupLocal(cls, names);
		}

		// The original factory is stored here, never the proxy; the returned factory is kept apart.
		mRemoteFactories.put(factory.getClass().getName(), factory);
		mRealFactories.put(factory.getClass().getName(), realFactory);
		return (I) realFactory;
	}

	public synchronized <I extends IFactory<I>> PropertySet getFactorySet(FactoryClass<I> cls,
			IProxyFactory<I> factory, String pre) {
		PropertySet p;

		if ("config".equals(pre)) {
			// Reads the set from the wrapped factory, not the proxy, and any pre other than config
			// picks the info set; a non-null set is wrapped through the interface's manager.
			p = factory.asRemote().getConfigSet();
		} else {
			p = factory.asRemote().getInfoSet();
		}

		return p != null ? mRemoteClasses.get(cls.getInterfaceClass()).get(p) : p;
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mRemoteClasses", mRemoteClasses);
		d.dump("mRemoteFactories", mRemoteFactories);
		d.dump("mLocalPropertyManager", mLocalPropertyManager);
	}
}
