package com.ixraren.tv.utils;

public class UtilsPermission extends AbsUtil {
	
	/**
	 * Has permission to install package
	 * @return boolean
	 */
	public static boolean hasInstallPermission() {
		return hasPermission("android.permission.INSTALL_PACKAGES");
	}
	/**
	 * Has some permission 
	 * @param permission Permission string
	 * @return boolean
	 */
	public static boolean hasPermission(String permission) {
		int granted = mCtx.getPackageManager().checkPermission(permission, mCtx.getPackageName());
		// PackageManager.PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so >= 0 means
		// granted.
		return (granted >= 0);
	}
	/**
	 * Has some permission 
	 * @param packageName Package Name
	 * @param permission Permission string
	 * @return boolean
	 */
	public static boolean hasPermission(String packageName, String permission) {
		int granted = mCtx.getPackageManager().checkPermission(permission, packageName);
		return (granted >= 0);
	}
}
