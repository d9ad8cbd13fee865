/*
 * Announces this app to a sync receiver. start first broadcasts the keep-alive action. It then
 * reads a flag from the application's manifest meta-data and, if the flag is found, broadcasts a
 * SYNC_DATA intent asking receivers to add this package with that flag. When the flag cannot be
 * read, only the keep-alive broadcast goes out, and a verbose log records the failure.
 */
package com.ixraren.tvsports.pushsdk.keepalive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.utils.AppLogger;

public class AppRegistrar {

    private static final String TAG = AppRegistrar.class.getSimpleName();

    public static void start(Context context) {
        context.sendBroadcast(new Intent("com.ixraren.pushmsgsdk.KEEP_ALIVE"));
        // Registration runs after the keep-alive broadcast has been sent, and it sends nothing
        // unless the flag lookup succeeds.
        registerApp(context);
    }

    /**
     * Send broadCast with parameter of appFlag,packageName,and the mean of
     * "addPackage"
     */
    private static void registerApp(Context context) {
        Intent intent = new Intent("com.ixraren.tvsports.SYNC_DATA");
        String appFlag = readAppFlag(context);
        // A null here covers both a missing key and any failed lookup, because readAppFlag
        // swallows every exception and returns null.
        if (appFlag == null) {
            AppLogger.logVerbose(TAG,
                    "Cannot find appFlag in Context : "
                            + context);
        } else {
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("appFlag", appFlag);
            // SyncTask maps the "addPackage" value to its insert branch, which stores packageName
            // with appFlag.
            intent.putExtra("mean", "addPackage");
            context.sendBroadcast(intent);
            AppLogger.logVerbose(TAG, "registerApp : packageName = "
                    + context.getPackageName() + "appFlag = " + appFlag);
        }
    }

    /**
     * read the app flag from the application's meta-data
     */
    private static String readAppFlag(Context context) {
        String appFlag = null;
        // If the manifest declares no meta-data, info.metaData is null and the getString call
        // throws; the catch turns that into a null result.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            appFlag = bundle.getString("com.ixraren.push.APP_FLAG");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            appFlag = null;
        }
        return appFlag;
    }

}
