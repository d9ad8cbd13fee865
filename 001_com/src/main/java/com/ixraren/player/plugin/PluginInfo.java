/*
 * Describes one plugin APK and loads it. The constructor derives the package name from the file
 * name, and load must then run once with the host context. It prepares per-plugin dex and lib
 * cache directories and builds the PluginContext and PluginClassLoader. It then loads the class
 * named package plus ".Plugin", checks that class against the template type, instantiates it and
 * calls init with the plugin context.
 */
package com.ixraren.player.plugin;

import android.content.Context;
import android.util.Log;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

import java.io.File;

public class PluginInfo implements Dumpable {
	private static final String TAG = "PluginInfo";

	String mPackageName;
	
	// info
	File mApkPath;
	File mDexPath;
	File mLibPath;
	
	// resources
	Context mAppContext;
	PluginContext mContext;
	
	// Plugin - Plugin.init
	PluginClassLoader mClassLoader;
	Class<? extends PluginBase> mPluginClass;
	PluginBase mPlugin;
	
	@Override	
	public void dump(Dumpper dumpper) {
		dumpper.dump("mPackageName", mPackageName);
		dumpper.dump("mApkPath", mApkPath);
		dumpper.dump("mDexPath", mDexPath);
		dumpper.dump("mLibPath", mLibPath);
		
		dumpper.dump("mAppContext", mAppContext);
		dumpper.dump("mContext", mContext);
	
		dumpper.dump("mClassLoader", mClassLoader);
	
		dumpper.dump("mPluginClass", mPluginClass);
		dumpper.dump("mPlugin", mPlugin);	
	}

	PluginInfo(File apkPath) {
		mApkPath = apkPath.getAbsoluteFile();

		// packageName is file name(from file name truncate ".apk")
		String pkgName = apkPath.getName();
		// Example: "com.foo.bar.apk" gives package "com.foo.bar", and the entry class is then
		// looked up as com.foo.bar.Plugin.
		mPackageName = pkgName.substring(0, pkgName.lastIndexOf(".apk"));
	}

	@SuppressWarnings("unchecked")
	boolean load(Context context, Class<?> template) {
		mAppContext = context;

		mDexPath = new File(mAppContext.getCacheDir(), "dex/" + mPackageName);
		mLibPath = new File(mAppContext.getCacheDir(), "lib/" + mPackageName);

		mDexPath.mkdirs();
		mLibPath.mkdirs();
		
		try {
			// PluginContext.getClassLoader returns mClassLoader, which stays null until the next
			// line assigns it.
			mContext = new PluginContext(context, this);
			
			mClassLoader = new PluginClassLoader(this);

			Class<?> pc = mClassLoader.loadClass(mPackageName + ".Plugin");
			if (pc == null) {
				Log.e(TAG, "load: plugin class not found, need " + mPackageName + ".Plugin");
				return false;
			}
			
			if (!template.isAssignableFrom(pc)) {
				Log.e(TAG, "load: not template from " + template.getName());
				return false;
			}
			mPluginClass = (Class<? extends PluginBase>) pc;

			// Needs an accessible no-argument constructor. Any Error or Exception from these steps
			// is logged and yields false, and the fields already set stay in place.
			mPlugin = mPluginClass.newInstance();

			int init = mPlugin.init(mContext);
			if (init != 0) {
				Log.e(TAG, "load: failed with " + init);
				return false;
			}

			Log.d(TAG, "load: succeed");
			return true;
		} catch (Error e) {
			Log.w(TAG, "load", e);
		} catch (Exception e) {
			Log.w(TAG, "load", e);
		}
		return false;
	}
}
