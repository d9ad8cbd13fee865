/*
 * Wraps the host's application context so that code loaded from a plugin APK sees that APK's own
 * resources, assets, class loader and package name. A separate AssetManager pointed at the APK
 * backs a new Resources object that uses the host's display metrics and configuration. Layout
 * inflation is redirected to an inflater bound to this context, so inflated views resolve
 * resources from the plugin. The theme is built lazily from the platform default for the host's
 * target SDK.
 */
package com.ixraren.player.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;

import com.android.internal.policy.PolicyManager;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;

public class PluginContext extends ContextWrapper {
	private static final String TAG = "PluginContext";

	private PluginInfo mPlugin;
	private LayoutInflater mInflater;
	private Resources.Theme mTheme;
	private Resources mResources;

    PluginContext(Context base, PluginInfo plugin) {
		super(base.getApplicationContext());
	    Log.d(TAG, "<init> SDK " + Build.VERSION.SDK_INT);
	    mPlugin = plugin;
	    
	    Resources res = base.getResources();
		AssetManager assetmgr = new AssetManager();
		assetmgr.addAssetPath(plugin.mApkPath.getAbsolutePath());
        mResources = new Resources(assetmgr, res.getDisplayMetrics(), res.getConfiguration());

        // Up to Lollipop the internal PolicyManager makes the inflater; on later versions it is
        // built reflectively through PhoneLayoutInflater's Context constructor.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
        	mInflater = PolicyManager.makeNewLayoutInflater(this);
        else
        	mInflater = new ClassWrapper<LayoutInflater>("com.android.internal.policy.PhoneLayoutInflater")
        		.newInstance(ObjectWrapper.wrap(Context.class, this)); 
	}

    @Override
    public AssetManager getAssets() {
        return mResources.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mPlugin.mClassLoader;
    }

    @Override
    public String getPackageName() {
        return mPlugin.mPackageName;
    }
    
    @Override public Resources getResources() 
    {
        return mResources;
    }

    @Override public Object getSystemService(String name) 
    {
        return LAYOUT_INFLATER_SERVICE.equals(name) ? mInflater : super.getSystemService(name);
    }
    
    @Override public Resources.Theme getTheme() 
    {
        // Created on the first request only and reused afterwards, so styles applied to it persist
        // across calls.
        if (mTheme == null) {
            int rid = Resources.selectDefaultTheme(0, getBaseContext().getApplicationInfo().targetSdkVersion);
            mTheme = mResources.newTheme();
            mTheme.applyStyle(rid, true);
        }
        return mTheme;
    }
}
