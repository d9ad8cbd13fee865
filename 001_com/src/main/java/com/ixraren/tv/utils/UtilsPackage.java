/*
 * Asks the shared context's PackageManager for a package's info with no extra flags. Any
 * exception, including a package that is not found, gives null.
 */
package com.ixraren.tv.utils;

import android.content.pm.PackageInfo;

/**
 * Installed package lookups.
 */
public class UtilsPackage extends AbsUtil {

	/**
	 * The installed package's info, or null when it is not installed.
	 */
	public static PackageInfo getPackageInfo(String packageName) {
		try {
			return mCtx.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}
}
