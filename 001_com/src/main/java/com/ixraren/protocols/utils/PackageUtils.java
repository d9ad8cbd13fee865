/*
 * Reads the app's own versionName from the package manager. A missing name or any failure, such as
 * a failed package lookup, gives "".
 */
package com.ixraren.protocols.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the app's own package.
 */
public class PackageUtils {

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
