package com.ixraren.base.prop;

import android.content.Context;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One per process: the property sets by scope (context object) and name, and the configurable
 * values read from the property archives, which reach each set registered under the same name.
 * The null scope is the global one.
 */
public class PropertyManager implements Dumpable {
	private static final String TAG = "PropertyManager";

	/**
	 * The named sets of one scope.
	 */
	public static class PropContext implements Dumpable {
		private String mName;
		private final Object mScope;
		private final Map<String, PropertySet> mProps = new LinkedHashMap<String, PropertySet>();

		PropContext(String name, Object scope) {
			mName = name;
			mScope = scope;
		}

		public String getName() {
			return mName;
		}

		public Object getScope() {
			return mScope;
		}

		public Map<String, PropertySet> getProps() {
			return mProps;
		}

		@Override
		public void dump(Dumpper d) {
			d.dump("mName", mName);
			d.dump("mProps", mProps);
		}
	}

	private static PropertyManager sInstance;

	private Context mContext;
	private final Map<Object, PropContext> mContexts = new LinkedHashMap<Object, PropContext>();
	/**
	 * Configurable values loaded from archives, by set name.
	 */
	private final Map<String, Map<String, String>> mConfigs = new HashMap<String, Map<String, String>>();

	public static synchronized PropertyManager getInstance() {
		if (sInstance == null) {
			sInstance = new PropertyManager();
		}
		return sInstance;
	}

	public static synchronized PropertyManager getInstance(Context context) {
		PropertyManager pm = getInstance();
		if (pm.mContext == null && context != null) {
			pm.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		return pm;
	}

	private PropertyManager() {
	}

	private static String nameOf(Object scope) {
		if (scope == null) {
			return "";
		} else if (scope instanceof String) {
			return (String) scope;
		} else if (scope instanceof Class) {
			return ((Class<?>) scope).getName();
		} else {
			return scope.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(scope));
		}
	}

	private PropContext context(Object scope, boolean auto) {
		PropContext context = mContexts.get(scope);
		if (context == null && auto) {
			context = new PropContext(nameOf(scope), scope);
			mContexts.put(scope, context);
		}
		return context;
	}

	/**
	 * Names the scope; the name is how remote processes reach its sets.
	 */
	public synchronized void registerContext(String name, Object scope) {
		context(scope, true).mName = name;
	}

	public synchronized PropContext getContext(Object scope) {
		return context(scope, false);
	}

	public void register(String name, PropertySet set) {
		register(null, name, set);
	}

	/**
	 * Adds set under name in scope and gives it the configurable values loaded for that name.
	 */
	public void register(Object scope, String name, PropertySet set) {
		Map<String, String> config;
		synchronized (this) {
			context(scope, true).mProps.put(name, set);
			config = mConfigs.get(name);
		}
		if (config != null) {
			set.loadProperties(config);
		}
	}

	public synchronized void unregister(Object scope, String name) {
		PropContext context = context(scope, false);
		if (context != null) {
			context.mProps.remove(name);
		}
	}

	/**
	 * The global set of that name, or null.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends PropertySet> T getPropertySet(String name) {
		PropContext context = context(null, false);
		return context == null ? null : (T) context.mProps.get(name);
	}

	/**
	 * The set of that name in the first of the scopes that has one, else the global one.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends PropertySet> T getPropertySet(String name, Object[] scopes) {
		if (scopes != null) {
			for (Object scope : scopes) {
				PropContext context = context(scope, false);
				if (context != null && context.mProps.containsKey(name)) {
					return (T) context.mProps.get(name);
				}
			}
		}
		return getPropertySet(name);
	}

	/**
	 * The text of a value named "set:key", or "key" in any set, looked up in the scopes and then
	 * globally; null if none has it.
	 */
	public String getPropertyValue(Object[] scopes, String name) {
		// The sets are copied under the lock that guards their registration, and read from the copies.
		List<Map<String, PropertySet>> contexts = new ArrayList<Map<String, PropertySet>>();
		synchronized (this) {
			if (scopes != null) {
				for (Object scope : scopes) {
					PropContext context = context(scope, false);
					if (context != null) {
						contexts.add(new LinkedHashMap<String, PropertySet>(context.mProps));
					}
				}
			}
			PropContext global = context(null, false);
			if (global != null) {
				contexts.add(new LinkedHashMap<String, PropertySet>(global.mProps));
			}
		}
		int dot = name.indexOf(':');
		for (Map<String, PropertySet> props : contexts) {
			if (dot > 0) {
				PropertySet set = props.get(name.substring(0, dot));
				String value = set == null ? null : set.getProp(name.substring(dot + 1));
				if (value != null) {
					return value;
				}
			}
			for (PropertySet set : props.values()) {
				String value = set.getProp(name);
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * Reads an archive and hands its values to the sets registered under each name.
	 */
	public void load(File file) {
		Log.d(TAG, "load " + file);
		Map<String, Map<String, String>> ins = new LinkedHashMap<String, Map<String, String>>();
		PropArchive.get(file).load(ins);
		List<PropertySet> sets = new ArrayList<PropertySet>();
		List<Map<String, String>> configs = new ArrayList<Map<String, String>>();
		synchronized (this) {
			for (Map.Entry<String, Map<String, String>> entry : ins.entrySet()) {
				Map<String, String> config = mConfigs.get(entry.getKey());
				if (config == null) {
					mConfigs.put(entry.getKey(), config = new LinkedHashMap<String, String>());
				}
				config.putAll(entry.getValue());
				for (PropContext context : mContexts.values()) {
					PropertySet set = context.mProps.get(entry.getKey());
					if (set != null) {
						sets.add(set);
						configs.add(entry.getValue());
					}
				}
			}
		}
		for (int i = 0; i < sets.size(); i++) {
			sets.get(i).loadProperties(configs.get(i));
		}
	}

	/**
	 * Writes the configurable values of every registered set, by set name.
	 */
	public void save(File file) {
		Log.d(TAG, "save " + file);
		Map<String, Map<String, String>> outs = new LinkedHashMap<String, Map<String, String>>();
		synchronized (this) {
			for (PropContext context : mContexts.values()) {
				for (Map.Entry<String, PropertySet> entry : context.mProps.entrySet()) {
					Map<String, String> map = outs.get(entry.getKey());
					if (map == null) {
						outs.put(entry.getKey(), map = new LinkedHashMap<String, String>());
					}
					entry.getValue().storeProperties(map);
				}
			}
		}
		PropArchive.get(file).save(outs);
	}

	/**
	 * Loads the archives named name: the system one (/system/etc/prop) when system is set, then
	 * the one this app saved in its cache directory ("prop/name.xml"), which wins.
	 */
	public void loadAll(String name, boolean system) {
		List<File> files = new ArrayList<File>();
		if (system) {
			files.add(new File("/system/etc/prop", name + ".xml"));
		}
		if (mContext != null) {
			files.add(new File(mContext.getCacheDir(), "prop/" + name + ".xml"));
		}
		for (File file : files) {
			if (file.isFile()) {
				load(file);
			}
		}
	}

	@Override
	public synchronized void dump(Dumpper d) {
		for (PropContext context : mContexts.values()) {
			d.dump(context.getName(), context);
		}
	}
}
