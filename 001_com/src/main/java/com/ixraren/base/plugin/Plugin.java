/*
 * Tracks one plugin, built from an APK file or a built-in class, through the impt, check, start
 * and stop steps, with progress recorded in mStatus. impt reads the APK manifest metadata into
 * PluginInfo. check(Map) resolves named dependencies. start starts dependencies first, extracts
 * and loads the config asset, builds a class loader for APK plugins, and creates and starts the
 * PluginBase. impt, check(Map) and start set FAILED before work that can fail, so any early return
 * leaves the plugin FAILED.
 */
package com.ixraren.base.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropertyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Plugin implements Dumpable {
	private static final String TAG = "Plugin";
	PluginInfo mInfo;
	File mApkPath;
	long mApkTime;
	String mPackageName;
	Context mContext;
	/**
	 * Starts as the shared empty list; check(Map) replaces it with the resolved dependencies.
	 */
	List<Plugin> mDepends = sEmptyDepends;
	File mConfigFile;
	Class<? extends PluginBase> mClass;
	PluginBase mPlugin;
	Status mStatus;
	ClassLoader mClassLoader;
	
	enum Status { FAILED, IMPORTED, CHECKED, STARTED }

	private static final List<Plugin> sEmptyDepends = new ArrayList<Plugin>();

	Plugin(File apk) {
		mInfo = new PluginInfo();
		mApkPath = apk.getAbsoluteFile();
		mApkTime = mApkPath.lastModified();
		// APKs under /system/ get a time no earlier than the build time; extractAssets compares
		// against this stamp, so a newer system build forces assets to be copied again.
		if (mApkPath.getAbsolutePath().startsWith("/system/"))
			if (Build.TIME > mApkTime)
				mApkTime = Build.TIME;
	}

	<E extends PluginBase> Plugin(Class<E> clazz, String[] templates) {
		// constructor for builtin plugin
		mInfo = new PluginInfo(templates);
		mPackageName = clazz.getPackage().getName();
		mClass = clazz;
		// Setting the class loader here is what makes impt take the built-in branch; mApkPath
		// stays null, so stop keeps the class and loader.
		mClassLoader = mClass.getClassLoader();
	}

	boolean impt(Context context) {
		Log.d(TAG, "impt: " + mApkPath);
		mStatus = Status.FAILED;

		if (mClassLoader != null) {
			// from dex builtin
			mContext = context;
		} else {
			// APK plugins get a PluginContext wrapping the host context; this is the context used
			// for resources and assets.
			mContext = new PluginContext(context, this);
			// get metadata from manifest
			Bundle meta = null;
			try {
				PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(mApkPath.getAbsolutePath(),
						PackageManager.GET_META_DATA);
				if (pi != null && pi.applicationInfo != null) {
					meta = pi.applicationInfo.metaData;
					mPackageName = pi.packageName;
				}
				if (meta == null) {
					Log.d(TAG, "impt: " + mPackageName + " no metadata in plugin's application");
					return false;
				}

				// getInt yields 0 when the key is absent; otherwise the value is a resource id
				// that PluginInfo.impt reads.
				int res = meta.getInt("com.ixraren.base.plugin");
				if (res == 0) {
					Log.d(TAG, "impt: " + mPackageName + " no \"com.ixraren.base.plugin\" in plugin's metadata");
					// Returns true, but the status stays FAILED, so check and start later refuse
					// this APK.
					return true;
				} else if (!mInfo.impt(mContext.getResources(), res)) {
					Log.d(TAG, "impt: " + mPackageName + " import metadata failed");
					return false;
				}
			} catch (Throwable e) {
				Log.w(TAG, "impt", e);
				return false;
			}
		}
		mStatus = Status.IMPORTED;
		return true;
	}

	public <E extends PluginBase> boolean isTemplateFrom(Class<E> clazz) {
		boolean ok = false;
		// Declared template names take precedence over class assignability; with neither, the
		// answer is false.
		if (mInfo.mTemplates != null) {
			ok = Arrays.asList(mInfo.mTemplates).contains(clazz.getName());
		} else if (mClass != null) {
			ok = clazz.isAssignableFrom(mClass);
		}
		return ok;
	}

	<E extends PluginBase> boolean check(Class<E> clazz) {
		if (mStatus != Status.IMPORTED)
			return false;
		if (mInfo.mTemplates != null) {
			if (Arrays.asList(mInfo.mTemplates).contains(clazz.getName()))
				return true;
		} else if (mClass != null) {
			if (clazz.isAssignableFrom(mClass))
				return true;
		} else {
			Log.d(TAG, "check: " + mPackageName + " no template info");
			return false;
		}
		Log.d(TAG, "check: " + mPackageName + " not template from " + clazz.getName());
		return false;
	}

	boolean check(Map<String, Plugin> plugins) {
		if (mStatus != Status.IMPORTED)
			return false;
		if (mStatus == Status.CHECKED)
			return true;
		if (mInfo.mDepends == null) {
			mDepends = sEmptyDepends;
			mStatus = Status.CHECKED;
			return true;
		}

		// FAILED is set before the dependencies are resolved, so a dependency cycle that leads
		// back here finds FAILED and stops.
		mStatus = Status.FAILED;
		List<Plugin> depends = new ArrayList<Plugin>();
		// Every named dependency must exist and not be FAILED; IMPORTED ones are checked
		// recursively, and CHECKED or STARTED ones are accepted as they are.
		for (String name : mInfo.mDepends) {
			Plugin p = plugins.get(name);
			if (p == null) {
				Log.w(TAG, "check: depend " + name + " not found");
				return false;
			}
			if (p.mStatus == Status.FAILED) {
				Log.w(TAG, "check: depend " + name + " failed");
				return false;
			}
			if (p.mStatus == Status.IMPORTED) {
				if (!p.check(plugins)) {
					Log.w(TAG, "check: depend " + name + " failed");
					return false;
				}
			}
			depends.add(p);
		}

		mDepends = depends;
		mStatus = Status.CHECKED;
		return true;
	}

	boolean start(PropertyManager propman, File workdir) {
		if (mStatus != Status.CHECKED)
			return false;
		if (mStatus == Status.STARTED)
			return true;

		mStatus = Status.FAILED;
		// Dependencies start first, recursively, when only CHECKED; a FAILED one aborts, and this
		// plugin is already marked FAILED, which also ends a cycle.
		for (Plugin p : mDepends) {
			if (p.mStatus == Status.FAILED) {
				Log.w(TAG, "start: depend " + p.mPackageName + " failed");
				return false;
			}
			if (p.mStatus == Status.CHECKED) {
				if (!p.start(propman, workdir)) {
					Log.w(TAG, "start: depend " + p.mPackageName + " failed");
					return false;
				}
			}
		}

		try {
			// create plugin's work directory
			workdir = new File(workdir, mPackageName);
			workdir.mkdirs();

			if (mInfo.mConfigFile != null) {
				// The greedy pattern strips everything through the last slash, e.g. asset
				// "conf/app.prop" becomes workdir/app.prop.
				mConfigFile = new File(workdir, mInfo.mConfigFile.replaceAll(".*/", ""));
				extractAssets(mInfo.mConfigFile, mConfigFile);
				propman.load(mConfigFile);
			}

			// create class loader for plugin
			if (mClassLoader == null) {
				mClassLoader = new PluginClassLoader(this, workdir);
				// Without an explicit class name, the class defaults to the package name plus
				// ".Plugin".
				String classname = mInfo.mPluginClass == null ? mPackageName + ".Plugin" : mInfo.mPluginClass;
				Class<? extends PluginBase> clazz = (Class<? extends PluginBase>) mClassLoader.loadClass(classname);
				if (clazz == null) {
					Log.e(TAG, "start: " + mPackageName + " plugin class not found");
					return false;
				}
				mClass = clazz;
			}
			mPlugin = mClass.newInstance();
			if (mPlugin == null)
				return false;
			int ret = mPlugin.start(mContext);
			// Following the PluginBase contract, any nonzero result from start counts as failure.
			if (ret != 0) {
				Log.e(TAG, "start: failed with " + ret);
				return false;
			}
			mStatus = Status.STARTED;
			return true;
		} catch (Error e) {
			Log.w(TAG, "start", e);
		} catch (Exception e) {
			Log.w(TAG, "start", e);
		}
		return false;
	}

	boolean stop() {
		if (mStatus != Status.STARTED)
			return true;
		Log.d(TAG, "stop: " + mPackageName);
		try {
			mPlugin.stop();
			mPlugin = null;
			if (mApkPath != null) {
				mClass = null;
				mClassLoader = null;
			}
			// APK plugins drop the loader and class so the next start builds them again; the status returns
			// to IMPORTED, so check must run once more before start.
			mStatus = Status.IMPORTED;
			return true;
		} catch (Error e) {
			Log.w(TAG, "stop", e);
		} catch (Exception e) {
			Log.w(TAG, "stop", e);
		}
		return false;
	}

	boolean clean() {
		// A running plugin must be stopped first; otherwise its dependencies and context are
		// released.
		if (mStatus == Status.STARTED)
			return false;
		mDepends = null;
		mContext = null;
		return true;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getName() {
		return mInfo.mName;
	}

	@Override
	public String toString() {
		return "Plugin-" + mInfo.mName;
	}

	@Override
	public void dump(Dumpper d) {
		d.dump("mStatus", mStatus);
		d.dump("mApkPath", mApkPath);
		d.dump("mApkTime", mApkTime);
		d.dump("mInfo", mInfo);
		d.dump("mPackageName", mPackageName);
		d.dump("mContext", mContext);
		d.dump("mDepends", mDepends);
		d.dump("mConfigFile", mConfigFile);
		d.dump("mClassLoader", mClassLoader);
		d.dump("mClass", mClass);
		d.dump("mPlugin", mPlugin);
	}

	void extractAssets(String filename, File dst) {
		try {
			// Copying is skipped when the destination already carries mApkTime as its modified
			// time; after a copy the stamp is set, so each APK version is extracted once.
			if (dst.lastModified() != mApkTime) {
				Log.d(TAG, "extractAssets dst " + dst.getAbsolutePath());
				InputStream in = mContext.getAssets().open(filename);
				FileOutputStream out = new FileOutputStream(dst);
				byte[] bytes = new byte[2048];
				int n = in.read(bytes);
				// Copies in 2048-byte chunks until read returns -1 at end of stream.
				while (n >= 0) {
					out.write(bytes, 0, n);
					n = in.read(bytes);
				}
				out.close();
				dst.setLastModified(mApkTime);
			}
		} catch (Exception e) {
			Log.w(TAG, "extractAssets", e);
		}
	}

}
