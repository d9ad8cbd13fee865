/*
 * Holds one process-wide context that works out which role the current process plays from its
 * package and process name, then sets up logging, property sets, crash reporting, the factory and
 * plugin managers, and the debug console. Managers are built lazily, one per class, by getManager
 * through a constructor that takes the application Context, and each is cached in mManagerMap.
 * mPending counts managers still being built. When it drops back to zero, the property sets are
 * reloaded, plugins for the current mode are loaded, and every manager's delayInit hook plus the
 * queued runnables run. After that mPending is -1, and later addDelayInit calls run at once.
 */
package com.ixraren.player;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;

import com.ixraren.base.debug.BugReport;
import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.DebugLog;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.debug.Logcat;
import com.ixraren.base.factory.FactoryManager;
import com.ixraren.base.plugin.PluginManager;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertyManager;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.base.util.reflect.ObjectWrapper;
import com.ixraren.base.util.system.Os;
import com.ixraren.base.util.thread.WorkThread;
import com.ixraren.base.view.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperContext extends ContextWrapper implements Dumpable {
	private static final String TAG = "WallpaperContext";

	/**
	 * Set only by getInstance(Context), so this returns null until that has been called once.
	 */
	private static WallpaperContext sInstance = null;
	public static WallpaperContext getInstance() {
		return sInstance;
	}
	public synchronized static WallpaperContext getInstance(Context context) {
		if (sInstance == null) sInstance = new WallpaperContext(context);
		return sInstance;
	}

	public enum Mode {
		SERVICE, CLIENT, BOTH, PROVIDER, PLAYER
	}

	private Context mContext;
	private Mode mMode = null;
	private boolean mIsDemo;
	private boolean mIsWpp;

	private Logcat mMediaLog;

	PropertySet mAppInfo;
	PropertySet mUserInfo;
	private WallpaperConfig mConfig;
	private int mPending;

	private Map<Runnable, Handler> mDelayInits = new HashMap<Runnable, Handler>();
	private Map<Class<?>, Object> mManagerMap = new HashMap<Class<?>, Object>();
	private List<Object> mManagers = new ArrayList<Object>();

	public WallpaperContext(Context context) {
		super(context);

		WallpaperVersion.dump();

		// Keeps the application context so the singleton does not hold on to an Activity or
		// Service passed in.
		mContext = context.getApplicationContext();

		// getMode reads mContext and sets mIsDemo and mIsWpp, so it must run before hasClientMode,
		// mIsDemo and initLog, which all depend on the mode.
		mMode = getMode();

		mConfig = new WallpaperConfig();

		mAppInfo = new WallpaperAppInfo(mContext);
		if (!hasClientMode() || mIsDemo)
			mAppInfo.setProp(WallpaperAppInfo.PROP_VERSIONNAME, "1.3.1_release_202");
		mUserInfo = new WallpaperUserInfo();

		initLog();

		PropertyManager pm = PropertyManager.getInstance(mContext);
		pm.register("wplayer", mConfig);
		pm.register("app", mAppInfo);
		pm.register("user", mUserInfo);
		// The second argument is true only when the process runs under the system UID.
		pm.loadAll("wplayer", android.os.Process.myUid() == android.os.Process.SYSTEM_UID);

		initReport();

		FactoryManager.getInstance(mContext);
		PluginManager.getInstance(mContext);

		Console.getInstance(mContext).registerModule("context", this);
	}

	/**
	 * Returns the cached manager for cls, or builds it by reflection with the application Context
	 * as its only constructor argument, and registers it with the console under name.
	 */
	public <E> E getManager(String name, Class<E> cls) {
		Object t;
		synchronized (mManagerMap) {
			t = mManagerMap.get(cls);
			if (t != null) {
				// The context itself is the placeholder for a class still being built, so reaching
				// it means the class was requested again during its own construction.
				if (t == this) {
					throw new IllegalStateException("Manager depend error: " + cls.getName());
				} else {
					return (E) t;
				}
			}
			// this context marks a manager under construction, to detect cyclic dependencies
			mManagerMap.put(cls, this);
			++mPending;
		}

		Log.d(TAG, "getManager new instance " + name + " " + cls.getName());

		ClassWrapper cw = ClassWrapper.wrap(cls);
		cw.setThrowException(true);
		t = cw.newInstance(ObjectWrapper.wrap(Context.class, mContext));
		Console.getInstance().registerModule(name, t);

		synchronized (mManagerMap) {
			mManagerMap.put(cls, t);
			mManagers.add(t);
			--mPending;
		}

		// Example: manager A needs B while being built: A raises mPending to 1, B raises it to 2
		// and lowers it to 1, then A lowers it to 0, so the setup below runs once, after the
		// outermost manager is done.
		if (mPending == 0) {
			initPending();
			final int delay = mConfig.getProp(WallpaperConfig.PROP_DELAY_LOAD_PLUGIN, 0);
			// The delay only applies in CLIENT or BOTH mode. Plugins then load on the work thread
			// and delay inits run on the UI thread; otherwise both run here on the calling thread.
			if (delay > 0 && (mMode == Mode.CLIENT || mMode == Mode.BOTH)) {
				WorkThread.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initPlugins();
						ViewUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initDelays();
							}
						});
					}
				}, delay);
			} else {
				initPlugins();
				initDelays();
			}
		}
		return (E) t;
	}
	public <E> E getConfig(PropKey<E> key) {
		return mConfig.getProp(key);
	}
	public <E> E getConfig(PropKey<E> key, E val) {
		return mConfig.getProp(key, val);
	}
	/**
	 * Unlike getManager this never builds anything and can return the context itself while cls is
	 * under construction.
	 */
	public <E> E peekManager(Class<E> cls) {
		synchronized (mManagerMap) {
			return (E) mManagerMap.get(cls);
		}
	}
	public boolean hasManager(Class<?> cls) {
		synchronized (mManagerMap) {
			return mManagerMap.containsKey(cls);
		}
	}
	public void addDelayInit(Runnable delayInit) {
		addDelayInit(delayInit, null);
	}
	public void addDelayInit(Runnable delayInit, Handler h) {
		// -1 is set by initDelays, so after startup the runnable runs right away: inline when h is
		// null, otherwise posted to h.
		if (mPending == -1) {
			Log.d(TAG, "initDelays delayInit direct " + delayInit);
			if (h == null) {
				delayInit.run();
			} else {
				h.post(delayInit);
			}
		}
		mDelayInits.put(delayInit, h);
	}

	/**
	 * The result is cached after the first call; the process name picks the role. A process that
	 * matches no known name falls back to BOTH when the player service class can be loaded and
	 * CLIENT when it cannot.
	 */
	public synchronized Mode getMode() {
		if (mMode != null) return mMode;

		String pkgName = mContext.getPackageName();
		String procName = myProcName(mContext);
		Log.d(TAG, "getMode pkgName=" + pkgName + ", procName=" + procName);

		mIsWpp = "com.ixraren.wallpaperplayer".equals(pkgName)
				|| "com.ixraren.wallpaperplayer.demo".equals(pkgName);

		if ("com.ixraren.wallpaperplayer.service".equals(procName)) {
			mMode = Mode.SERVICE;
		} else if ((pkgName+":provider").equals(procName)) {
			mMode = Mode.PROVIDER;
		} else if ((pkgName+":player").equals(procName)) {
			mMode = Mode.PLAYER;
		} else if ("com.ixraren.wallpaperplayer.demo".equals(procName)) {
			mMode = Mode.BOTH;
			mIsDemo = true;
		} else if ("com.ixraren.wallpaperplayer".equals(procName)) {
			mMode = Mode.CLIENT;
			mIsDemo = true;
		} else {
			Class<?> cls = null;
			try {
				cls = Class.forName("com.ixraren.wallpaperplayer.WallpaperPlayerManagerService");
			} catch (Exception e) {
			}
			if (cls == null) {
				mMode = Mode.CLIENT;
			} else {
				mMode = Mode.BOTH;
			}
		}

		Log.d(TAG, "getMode sMode=" + mMode);

		return mMode;
	}
	public boolean isClientMode() {
		return mMode == Mode.CLIENT;
	}
	public boolean isBothMode() {
		return mMode == Mode.BOTH;
	}
	public boolean isDemo() {
		return mIsDemo;
	}
	public boolean isWpp() {
		return mIsWpp;
	}

	public boolean hasClientMode() {
		return mMode == Mode.CLIENT || mMode == Mode.BOTH;
	}

	public static Mode getMode(Context context) {
		return getInstance(context).getMode();
	}
	public static boolean isServiceMode(Context context) {
		return getMode(context) == Mode.SERVICE;
	}
	public static boolean isClientMode(Context context) {
		return getMode(context) == Mode.CLIENT;
	}
	public static boolean isBothMode(Context context) {
		return getMode(context) == Mode.BOTH;
	}
	public static boolean isDemo(Context context) {
		return getInstance(context).isDemo();
	}
	public static boolean hasClientMode(Context context) {
		return getInstance(context).hasClientMode();
	}

	/**
	 * Scans the running app processes for the current pid and returns an empty string when none
	 * matches, which leads getMode to its class lookup fallback.
	 */
	private static String myProcName(Context context) {
		int myPid = android.os.Process.myPid();
		String procName = "";

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo pi: am.getRunningAppProcesses()) {
			if (pi.pid == myPid) procName = pi.processName;
		}
		return procName;
	}

	private void initReport() {
		BugReport.init(mContext);
	}

	/**
	 * Each mode writes to its own file in the cache directory, with a 512 KiB size limit and a
	 * mode-specific rotation count (SERVICE 3, CLIENT 1, BOTH 5, PROVIDER 1, PLAYER 1).
	 */
	@SuppressLint("SdCardPath")
	private void initLog() {
		String fileName = "";
		int rotateCount = 0;
		File dir = mContext.getCacheDir();

		switch (mMode) {
		case SERVICE:
			fileName = "/wplayers.log";
			rotateCount = 3;
			break;
		case CLIENT:
			fileName = "/wplayerc.log";
			rotateCount = 1;
			break;
		case BOTH:
			fileName = "/wplayer.log";
			rotateCount = 5;
			break;
		case PROVIDER:
			fileName = "/wplayerp.log";
			rotateCount = 1;
			break;
		case PLAYER:
			fileName = "/wplayerm.log";
			rotateCount = 1;
			break;
		}
		DebugLog.sConfig.setProp(DebugLog.ConfigSet.PROP_FILE_HEAD, WallpaperVersion.string());
		DebugLog.sConfig.setProp(DebugLog.ConfigSet.PROP_FILE_LIMIT, 512l * 1024);
		DebugLog.sConfig.setProp(DebugLog.ConfigSet.PROP_FILE_COUNT, rotateCount);
		DebugLog.sConfig.setProp(DebugLog.ConfigSet.PROP_FILE_PATH, new File(dir, fileName));
		DebugLog.init(mContext);

		try {
			// A non-demo client places links in its own cache directory that point to the logs
			// written in the player package's cache directory, so those logs can be reached from
			// here.
			if (mMode == Mode.CLIENT && !mIsDemo) {
				File targetDir = new File("/data/data/com.ixraren.wallpaperplayer/cache");
				symlink(targetDir, dir, "mediaserver.log");
				symlink(targetDir, dir, "wplayers.log");
				symlink(targetDir, dir, "wplayerp.log");
				symlink(targetDir, dir, "wplayerm.log");
			}

			// Only SERVICE and BOTH processes capture the mediaserver log, and only on KitKat or
			// later. The capture starts paused until startSaveLog resumes it.
			if (mMode != Mode.CLIENT && mMode != Mode.PROVIDER && mMode != Mode.PLAYER
					&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mMediaLog = new Logcat();
				mMediaLog.setPruneList(android.os.Process.myPid());
				mMediaLog.setFile(new File(dir, "mediaserver.log"));
				mMediaLog.setDefaultPriority(android.util.Log.INFO);
				mMediaLog.setProcess("mediaserver");
				mMediaLog.setRotateBytes(512);
				mMediaLog.setRotateCount(3);
				mMediaLog.setFormat(Logcat.Format.Threadtime);
				mMediaLog.pause();
				mMediaLog.start();
			}
		} catch (Exception e) {
			Log.e(TAG, "<init>", e);
		}
	}
	/**
	 * Swaps the locally built app and user sets for whatever the PropertyManager now holds under
	 * those keys, which may differ after managers have registered or loaded their own.
	 */
	private void initPending() {
		PropertyManager pm = PropertyManager.getInstance(mContext);
		mAppInfo = pm.getPropertySet("app");
		mUserInfo = pm.getPropertySet("user");
	}
	private void initPlugins() {
		PluginManager pm = PluginManager.getInstance(mContext);
		// A system plugin directory is used only under the system UID and only for CLIENT mode or
		// the player packages; otherwise null is passed.
		File dir = android.os.Process.myUid() != android.os.Process.SYSTEM_UID ? null
				: ((mMode == Mode.CLIENT || mIsWpp) ? new File("/system/wplayerplugins") : null);
		// The framework plugin is built into the app, so it is handed in as an embedded plugin.
		PluginManager.registerPlugins(com.ixraren.plugins.framework.statical.Plugin.class);
		pm.importPlugins(dir, new File("wplayerplugins"));
		switch (mMode) {
			case SERVICE: pm.loadPlugins(PluginService.class); break;
			case CLIENT: pm.loadPlugins(PluginClient.class); break;
			// BOTH runs service and client roles in one process, so it loads both plugin kinds.
			case BOTH:
				pm.loadPlugins(PluginService.class);
				pm.loadPlugins(PluginClient.class);
				break;
			case PROVIDER: pm.loadPlugins(PluginProvider.class); break;
			case PLAYER: pm.loadPlugins(PluginPlayer.class); break;
		}
		pm.cleanPlugins(hasClientMode());
	}
	/**
	 * Managers are handled in creation order, each getting delayInit only if it defines such a
	 * method. The queued runnables come from a HashMap, so their order is not fixed.
	 */
	private void initDelays() {
		for (Object manager: mManagers) {
			ObjectWrapper<Object> ow = new ObjectWrapper<Object>(manager);
			if (ow.hasMethod("delayInit")) {
				Log.d(TAG, "initDelays delayInit " + manager);
				ow.invoke("delayInit");
			}
		}
		for (Map.Entry<Runnable, Handler> e: mDelayInits.entrySet()) {
			Log.d(TAG, "initDelays delayInit " + e);
			if (e.getValue() == null) {
				e.getKey().run();
			} else {
				e.getValue().post(e.getKey());
			}
		}
		mPending = -1;
	}

	/**
	 * The link is created at targetDir/name and points to dir/name. Any file already at the link
	 * path is deleted first.
	 */
	private static void symlink(File dir, File targetDir, String name) {
		new File(targetDir, name).delete();
		File source = new File(dir, name);
		File target = new File(targetDir, name);
		Os.symlink(source.getAbsolutePath(), target.getAbsolutePath());
	}

	/**
	 * Uses sInstance directly, so getInstance(Context) must have run before this is called.
	 */
	public static void startSaveLog() {
		if (sInstance.mMediaLog != null) {
			sInstance.mMediaLog.resume();
		}
	}
	public static void stopSaveLog() {
		if (sInstance.mMediaLog != null) {
			sInstance.mMediaLog.pause();
		}
	}
	@Override
	public void dump(Dumpper out) {
		out.dump("mContext", mContext);
		out.dump("mMode", mMode);
		out.dump("mIsDemo", mIsDemo);
		out.dump("mIsWpp", mIsWpp);
		out.dump("mConfig", mConfig);
		out.dump("mAppInfo", mAppInfo);
		out.dump("mUserInfo", mUserInfo);
		out.dump("mPending", mPending);
		out.dump("mDelayInits", mDelayInits);
		out.dump("mManagerMap", mManagerMap);
		out.dump("mManagers", mManagers);
	}
}
