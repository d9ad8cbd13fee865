/*
 * Records whether the shared context holds INSTALL_PACKAGES. sSilentActions keeps the last result,
 * which stays false while mCtx is null.
 */
package com.ixraren.tv.utils;

import android.content.pm.PackageManager;

/**
 * App-level helpers.
 */
public class UtilsApp extends AbsUtil {
	private static boolean sSilentActions;

	/**
	 * Allows installing and removing apps without asking, when this app holds the
	 * INSTALL_PACKAGES permission; returns whether it does.
	 */
	public static boolean prepareSilentActions() {
		sSilentActions = mCtx != null && mCtx.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES")
				== PackageManager.PERMISSION_GRANTED;
		return sSilentActions;
	}
}
