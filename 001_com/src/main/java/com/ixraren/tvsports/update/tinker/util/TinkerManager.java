/*
 * Static holder for Tinker setup. It keeps the ApplicationLike and the default uncaught-exception
 * handler, toggles upgrade retry, and installs Tinker once. The install wires in this app's
 * TinkerPatchReporter and TinkerResultService, together with Tinker's default load reporter and
 * patch listener.
 */
package com.ixraren.tvsports.update.tinker.util;

import com.ixraren.tvsports.update.tinker.service.TinkerResultService;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {

	/**
	 * Guards install so a repeated call is logged and ignored. Nothing here sets it back to false.
	 */
	private static boolean installed = false;

	private static ApplicationLike applicationLike;

	private static Thread.UncaughtExceptionHandler uncaughtHandler;

	/**
	 * 设置tinkerApplicationLike
	 */
	public static void setApplicationLike(ApplicationLike applicationLike) {
		TinkerManager.applicationLike = applicationLike;
	}

	/**
	 * 获取tinkerApplicationLike
	 */
	public static ApplicationLike getApplicationLike() {
		return applicationLike;
	}

	/**
	 * 设置Tinker全局异常处理
	 */
	public static void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
		TinkerManager.uncaughtHandler = handler;
		// Becomes the process-wide default, used for any thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
	}


	public static void setUpgradeRetryEnabled(boolean enabled) {
		// Needs setApplicationLike to have run first, because it reads the stored instance.
		UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
	}

	/**
	 * 完全自定义
	 */
	public static void install(ApplicationLike applicationLike) {
		if (installed) {
			TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
			return;
		}

		UpgradePatch upgradePatchProcessor = new UpgradePatch();
		// Uses the argument, not the stored applicationLike. Merge failures are reported to
		// TinkerPatchReporter, and the final result goes to TinkerResultService.
		TinkerInstaller.install(applicationLike, new DefaultLoadReporter(applicationLike.getApplication()), new TinkerPatchReporter(applicationLike.getApplication()), new DefaultPatchListener(applicationLike.getApplication()), TinkerResultService.class, upgradePatchProcessor);
		installed = true;
	}
}
