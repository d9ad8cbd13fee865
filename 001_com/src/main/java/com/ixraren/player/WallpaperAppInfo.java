/*
 * Fills the app info properties from the Context: the name from the label resource, the id from
 * the package name, and the version code and name from the PackageManager. If the package lookup
 * fails, both version properties stay unset.
 */
package com.ixraren.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixraren.base.info.AppInfo;
import com.ixraren.base.prop.CallingPropertySet;

/** 本app的版本信息 */
public class WallpaperAppInfo extends AppInfo implements CallingPropertySet.I {

	WallpaperAppInfo(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		setProp(PROP_NAME, context.getString(applicationInfo.labelRes));
		setProp(PROP_ID, applicationInfo.packageName);
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			// The int version code is stored as its decimal string.
			setProp(PROP_VERSIONCODE,
					String.valueOf(packageInfo.versionCode));
			setProp(PROP_VERSIONNAME,
					String.valueOf(packageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
		}

	}
}
