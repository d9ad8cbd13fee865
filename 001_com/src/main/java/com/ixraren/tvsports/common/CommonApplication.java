/*
 * Sets up process-wide static state in two steps. onBaseContextAttached installs the tinker patch
 * support first. onCreate then reads the build flags, version, channel and screen size, derives
 * text sizes, and starts the request queue, image loader, receivers and SDK managers. Most of the
 * app reads these results through static fields and getters, so they hold real values only after
 * onCreate has run. Every activity lifecycle event passes through one dispatcher, which counts
 * started activities and forwards the event to a copy of the registered listener list.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.bip.BipKeyLogHelper;
import com.ixraren.tvsports.cinema.CinemaInitializer;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.feedback.AppLogManager;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.pushsdk.SdkReceiver;
import com.ixraren.tvsports.pushsdk.manager.PushManager;
import com.ixraren.tvsports.receiver.NetworkReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixraren.tvsports.update.tinker.logging.TinkerLogAdapter;
import com.ixraren.tvsports.update.tinker.util.TinkerManager;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start. DefaultApp (the tinker loader's Application) hands every lifecycle call on to
 * this class, which sets up the process-wide state that the rest of the app reads statically.
 */
public class CommonApplication extends DefaultApplicationLike {
	private static final String TAG = "CommonApplication";

	/**
	 * The Application object, set in onCreate and null before it. getRequestQueue and exit fall
	 * back on it.
	 */
	public static Context mContext;
	public static RequestQueue mRequestQueue;
	public static ImageLoader mImageLoader;

	/**
	 * Stays "" until onCreate reads the package info, and keeps "" if that read fails.
	 */
	public static String sVersionName = "";
	public static int sVersionCode;
	public static String sPatchVersionName = "";
	/**
	 * Set in onCreate to the same value as sVersionName.
	 */
	public static String sMutationVersionName = "";
	public static String sChannel = "";
	public static String sAid = "";
	/**
	 * A one-line summary of package, version, channel, internal flag and screen size, built and
	 * logged in onCreate.
	 */
	public static String sAppInfo = "";
	public static String mRiskDeviceId = "";

	/** Keeps the process (and the push receiver) alive in the background. */
	public static boolean keepAlive = true;
	public static boolean isFastLogin;
	public static boolean debug;
	public static boolean isShowLogout;
	public static boolean isPlayerTestActive;
	public static boolean isShowWorldCupChannel;
	public static boolean sShouldExitOnPlayerReleaseState;
	public static boolean sIsSaUploadDone;
	/** -1 until StartActivity runs; any other screen seeing -1 is a restored process. */
	public static int appHearthCheckFlag = -1;
	/** Number of started activities, so 0 means the app is in the background. */
	public static int mAppCount;
	/** Server time minus local time, in milliseconds. */
	public static long TimePad;

	public static float pixelWidth;
	public static float pixelHeight;
	public static float sTvMasterTextSize;
	public static float sTvFloatTextSize;

	/**
	 * These flags are read once in onCreate from TvSportsUtils and exposed through the static
	 * getters below; they are false before onCreate.
	 */
	private static boolean sInternal;
	private static boolean sEpg;
	private static boolean sPreternal;
	private static boolean sVipPackageDebug;
	private static boolean sVipPackageOnline;
	private static boolean sDDPDebug;
	/**
	 * Set only through updateEPLVip, never in onCreate.
	 */
	private static boolean sEplVip;

	private static NetworkReceiver sNetReceiver;
	private static SdkReceiver sSdkReceiver;
	/**
	 * Guarded by its own monitor. Dispatch iterates a copy, so a listener may register or
	 * unregister while it is being called.
	 */
	private static final List<Application.ActivityLifecycleCallbacks> sLifecycleListeners = new ArrayList<>();

	public CommonApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
			long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
				applicationStartMillisTime, tinkerResultIntent);
	}

	@Override
	public void onBaseContextAttached(Context base) {
		super.onBaseContextAttached(base);
		// The log adapter and this application-like are handed to TinkerManager before install is
		// called.
		TinkerLog.setTinkerLogImp(new TinkerLogAdapter());
		TinkerManager.setApplicationLike(this);
		TinkerManager.setUpgradeRetryEnabled(true);
		TinkerManager.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Application app = getApplication();
		// Set before anything else in onCreate, because later setup and the static fallbacks read
		// mContext.
		mContext = app;

		sInternal = TvSportsUtils.isSitEnabled(app);
		sEpg = TvSportsUtils.hasEpgFlag(app);
		sPreternal = TvSportsUtils.hasPreFlag(app);
		sVipPackageDebug = TvSportsUtils.hasVipDebugFlag(app);
		sVipPackageOnline = TvSportsUtils.hasVipOnlineFlag(app);
		sDDPDebug = TvSportsUtils.hasDdpDebugFlag(app);
		debug = TvSportsUtils.isDebuggable(app);

		try {
			// A failed package lookup is only logged. The version name then stays "" and the
			// version code stays 0.
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			sVersionName = info.versionName == null ? "" : info.versionName;
			sVersionCode = info.versionCode;
		} catch (Exception e) {
			AppLogger.logError(TAG, "package info: " + e);
		}
		sMutationVersionName = sVersionName;
		sChannel = DeviceUtil.getChannel(app);
		AppConstants.init(app);

		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		pixelWidth = dm.widthPixels;
		pixelHeight = dm.heightPixels;
		// Text sizes are set in sp: the master size is a 1/36 of the screen height.
		float scaled = dm.scaledDensity > 0 ? dm.scaledDensity : 1f;
		// The height is divided by scaledDensity to turn pixels into sp, and a zero density counts
		// as 1 so nothing is divided by zero. For a 1080-pixel-high screen with scaledDensity 1.5:
		// 1080 / 36 / 1.5 gives a master size of 20 sp and a float size of 16 sp.
		sTvMasterTextSize = pixelHeight / 36f / scaled;
		sTvFloatTextSize = sTvMasterTextSize * 0.8f;

		sAppInfo = "package=" + app.getPackageName() + ", versionName=" + sVersionName + ", versionCode="
				+ sVersionCode + ", channel=" + sChannel + ", internal=" + sInternal + ", screen="
				+ dm.widthPixels + "x" + dm.heightPixels;

		// The shared VolleyQueue instance. getRequestQueue fetches it again if this field is ever
		// null.
		mRequestQueue = VolleyQueue.getInstance(app);
		// The image loader singleton is initialised with the default configuration before its
		// instance is stored for static use.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		mImageLoader = ImageLoader.getInstance();

		// One dispatcher is registered for the whole app. Other code joins it through
		// registerLifecycleListener instead of registering on the Application.
		app.registerActivityLifecycleCallbacks(new LifecycleDispatcher());
		AppForegroundMonitor.getInstance().register(app);

		sNetReceiver = new NetworkReceiver();
		// Kept in a static field so exit can unregister it later.
		app.registerReceiver(sNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		SAHelper.INSTANCE.init(app);
		BipKeyLogHelper.INSTANCE.init(app);
		DeviceFingerprint.init(app);
		CinemaInitializer.initCinema(app);
		OTTPlayerManager.init(app, null);
		// Registered only while keepAlive is true, and registerSdkReceiver skips a second
		// registration anyway.
		if (keepAlive) {
			registerSdkReceiver(app);
		}
		PushManager.init(app);
		AppLogManager.INSTANCE.init(app);
		PPlogUploadManager.INSTANCE.init(app, app.getCacheDir());
		UserInfoManager.getInstance().init2(app);
		CommonConfigManager.getInstance().fetchChannelMapping(app);
		CommonConfigManager.getInstance().fetchGlobalTimeVisible();
		AppLogger.logVerbose(TAG, "onCreate " + sAppInfo);
	}

	public static boolean isInternal() {
		return sInternal;
	}

	public static boolean isCloudySit() {
		return sInternal;
	}

	public static boolean isEpg() {
		return sEpg;
	}

	public static boolean isPreternal() {
		return sPreternal;
	}

	public static boolean isVipPackageDebug() {
		return sVipPackageDebug;
	}

	public static boolean isVipPackageOnline() {
		return sVipPackageOnline;
	}

	public static boolean isDDPDebug() {
		return sDDPDebug;
	}

	/** True while the account holds a valid subscription package. */
	public static boolean isShowEPLPrograms() {
		return sEplVip;
	}

	public static void updateEPLVip(AccountVipItem accountVip) {
		sEplVip = accountVip != null && accountVip.isValid();
	}

	/**
	 * Recreates the queue from mContext when the field is null; otherwise it returns the stored
	 * queue.
	 */
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = VolleyQueue.getInstance(mContext);
		}
		return mRequestQueue;
	}

	public static NetworkReceiver getNetReceiver() {
		return sNetReceiver;
	}

	/**
	 * Adds a listener once. A second registration of an equal listener is ignored, so it is never
	 * called twice per event.
	 */
	public static void registerLifecycleListener(Application.ActivityLifecycleCallbacks listener) {
		synchronized (sLifecycleListeners) {
			if (!sLifecycleListeners.contains(listener)) {
				sLifecycleListeners.add(listener);
			}
		}
	}

	public static void unRegisterLifecycleListener(Application.ActivityLifecycleCallbacks listener) {
		synchronized (sLifecycleListeners) {
			sLifecycleListeners.remove(listener);
		}
	}

	/**
	 * Registers one SdkReceiver for connectivity changes, user-present and the two app actions.
	 * Nothing happens while a receiver is already held.
	 */
	private static void registerSdkReceiver(Context context) {
		if (sSdkReceiver != null) {
			return;
		}
		sSdkReceiver = new SdkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("com.ixraren.pushmsgsdk.KEEP_ALIVE");
		filter.addAction("com.ixraren.tvsports.SYNC_DATA");
		context.registerReceiver(sSdkReceiver, filter);
	}

	/**
	 * Does nothing without a receiver or before mContext is set. Clearing the field lets a later
	 * registerSdkReceiver register again.
	 */
	public static void unRegisterSdkReceiver() {
		if (sSdkReceiver != null && mContext != null) {
			mContext.unregisterReceiver(sSdkReceiver);
			sSdkReceiver = null;
		}
	}

	/** The QuestMobile statistics SDK is not part of this build; its start is only logged. */
	public static void initQuestMobile() {
		AppLogger.logVerbose(TAG, "initQuestMobile: SDK not present");
	}

	public static void exit() {
		exit(mContext);
	}

	/**
	 * Leaves the app: the background receivers stop, and unless the process is kept alive for
	 * push, it ends.
	 */
	public static void exit(Context context) {
		AppLogger.logVerbose(TAG, "exit keepAlive=" + keepAlive);
		// Unregistered through the application context. The field is cleared, so a second exit
		// skips this step.
		if (context != null && sNetReceiver != null) {
			context.getApplicationContext().unregisterReceiver(sNetReceiver);
			sNetReceiver = null;
		}
		// With keepAlive true, which is the default, the process stays up and the SDK receiver
		// keeps running.
		if (!keepAlive) {
			killProcess(0);
		}
	}

	/** Ends this process after the given delay in milliseconds. */
	public static void killProcess(long delayMillis) {
		// Posted to the main looper, so even a delay of 0 lets the main-thread work already
		// running finish first.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Process.killProcess(Process.myPid());
			}
		}, delayMillis);
	}

	/**
	 * The copy is taken under the lock, so callbacks run without holding it and are unaffected by
	 * changes they make to the list.
	 */
	private static List<Application.ActivityLifecycleCallbacks> listeners() {
		synchronized (sLifecycleListeners) {
			return new ArrayList<>(sLifecycleListeners);
		}
	}

	private static class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			for (Application.ActivityLifecycleCallbacks l : listeners()) l.onActivityCreated(activity, savedInstanceState);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// The count rises before listeners run, so they see it including this activity. With
			// one activity started the count is 1.
			mAppCount++;
			for (Application.ActivityLifecycleCallbacks l : listeners()) l.onActivityStarted(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			for (Application.ActivityLifecycleCallbacks l : listeners()) l.onActivityResumed(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			for (Application.ActivityLifecycleCallbacks l : listeners()) l.onActivityPaused(activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// The count falls before listeners run. Pressing home on a single screen brings it
			// from 1 back to 0, which marks the app as in the background.
			mAppCount--;
			for (Application.ActivityLifecycleCallbacks l : listeners()) l.onActivityStopped(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			for (Application.ActivityLifecycleCallbacks l : listeners()) l.onActivitySaveInstanceState(activity, outState);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			for (Application.ActivityLifecycleCallbacks l : listeners()) l.onActivityDestroyed(activity);
		}
	}
}
