/*
 * Registry and base class for cache factories. The static block registers an "empty" and a "local"
 * factory by name, and createCache looks a factory up by name and asks it for a Cache. Each
 * factory instance owns its own CacheConfig, which subclasses read when they build a cache. The
 * base create returns null.
 */
package com.ixraren.base.util.cache;

import android.content.Context;

import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.Factory;
import com.ixraren.base.factory.FactoryClass;
import com.ixraren.base.prop.PropertySet;

public class CacheFactory extends Factory<ICacheFactory> implements ICacheFactory {
	private static FactoryClass<ICacheFactory> sFactoryClass = FactoryClass.get(ICacheFactory.class);
	static {
		register("empty", new EmptyCache.Factory());
		register("local", new LocalCache.Factory());
	}
	
	public static Cache createCache(Context context, String name) {
		Log.d("CacheFactory", "CacheFactory :: createCache() ---" + name);
		return sFactoryClass.get(name).create(context);
	}
	
	/**
	 * Built per factory instance, so changing one factory's config does not affect another's.
	 */
	protected PropertySet mConfig = new CacheConfig(); 
	
	@Override
	public PropertySet getConfigSet() {
		return mConfig;
	}

	@Override
	public String getDisplayName() {
		return null;
	}
	
	@Override
	public Cache create(Context context) { return null; }
}
