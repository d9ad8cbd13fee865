/*
 * Keeps one process-wide registry that maps module classes to a single instance each.
 * getInstance(Context) creates the singleton on first call with the application context. The
 * context-free getInstance and getModule return null until that has happened. get creates a
 * missing module through reflection, passing the stored context to its constructor, and caches it,
 * so each class is built at most once as long as creation succeeds.
 */
package com.ixraren.player.module;

import android.content.Context;
import android.util.Log;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.util.reflect.ClassWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ModuleManager implements Dumpable {
	private static String TAG = "ModuleManager";

    private static ModuleManager sInstance = null ;
    private Context mContext ;
    ModuleManager(Context context) {
        mContext = context ;
    }
    
    public static synchronized ModuleManager getInstance() {
      return sInstance ;
    }
    
    public static synchronized ModuleManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ModuleManager(context.getApplicationContext());
        }
        return sInstance ;
    }

    public static <E extends IModule> E getModule(Context context, Class<E> aClass) {
    	ModuleManager manager = getInstance(context);
        return manager.get(aClass);
    }
    
    public static synchronized <E extends IModule> E getModule(Class<E> aClass) {
        return sInstance == null ? null : sInstance.get(aClass);
    }
    
    /**
     * Keyed by the object's runtime class; if that class is already registered, the new object is
     * dropped and the first one stays.
     */
    public <E extends IModule> void add(E target) {
    	if (!mModules.containsKey(target.getClass()))
    		mModules.put(target.getClass(), target);
    }
    
    /**
     * Forces the module to be created and cached now, discarding the result.
     */
    public <E extends IModule> void add(Class<E> aClass) {
    	get(aClass);
    }

    private Map<Class <? extends IModule>, IModule> mModules = new HashMap<Class<? extends IModule>, IModule>();

	@Override
	public void dump(Dumpper dumpper) {
		for (IModule mod : mModules.values()) {
			dumpper.dump(null, mod);
		}
	}

	/**
	 * Lookup uses the exact class passed in, so an object added under a subclass is not found by
	 * its parent class. If creation yields null, nothing is cached, so the next call tries again.
	 */
	public <E extends IModule> E get(Class<E> aClass) {
		@SuppressWarnings("unchecked")
		E module = (E)mModules.get(aClass);
		if (module == null) {
			module = new ClassWrapper<E>(aClass).newInstance(mContext);
			if (module != null)
				mModules.put(aClass, module);
			else
				Log.w(TAG, "get module instance failed!");
		}
		return module;
	}

	/**
	 * Returns the map's live values view, not a copy.
	 */
	public Collection<IModule> getModules() {
		return mModules.values();
	}
}
