/*
 * Announces this app to a shared sync receiver. init fires the keep-alive broadcast and then sends
 * an addPackage request that carries the package name and the app flag read from manifest
 * meta-data. free sends the matching removePackage request. These extras are the ones SyncDataTask
 * reads from the SYNC_DATA intent.
 */
package com.ixraren.tvsports.pushsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixraren.tvsports.pushsdk.util.LogUtil;

public class PushManager {

    private static final String TAG = PushManager.class.getSimpleName();

    public static void init(Context context) {
        // Uses the same action string as the alarm PendingIntent in AlarmMgr, so this starts the
        // same keep-alive path at once instead of waiting for the alarm.
        Intent intent = new Intent("com.ixraren.pushmsgsdk.KEEP_ALIVE");
        context.sendBroadcast(intent);

        registerApp(context);
    }

    public static void free(Context context) {
        unregisterApp(context);
    }

    private static void registerApp(Context context) {
        Intent intent = new Intent("com.ixraren.tvsports.SYNC_DATA");
        String appFlag = getAppFlag(context);
        // Without an app flag no addPackage request is sent, so the app is not added to the push
        // database.
        if (appFlag == null) {
            LogUtil.d(TAG, "Cannot find appFlag in Context : " + context);
        } else {
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("appFlag", appFlag);
            intent.putExtra("mean", "addPackage");
            context.sendBroadcast(intent);

            LogUtil.d(TAG, "registerApp : packageName = " + context.getPackageName() + "appFlag = " + appFlag);
        }
    }

    private static void unregisterApp(Context context) {
        Intent intent = new Intent("com.ixraren.tvsports.SYNC_DATA");
        intent.putExtra("packageName", context.getPackageName());
        // No appFlag extra is added here, because the remove branch of SyncDataTask looks up the
        // package by name only.
        intent.putExtra("mean", "removePackage");
        context.sendBroadcast(intent);

        LogUtil.d(TAG, "registerApp : packageName = " + context.getPackageName());
    }

    private static String getAppFlag(Context context) {

        String appFlag = null;

        PackageManager pm = context.getPackageManager();
        ApplicationInfo app;
        try {
            // Any failure returns null, including a missing package and an application with no
            // meta-data bundle, where metaData is null and the call throws.
            app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appFlag = app.metaData.getString("com.ixraren.push.APP_FLAG");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appFlag;
    }
}
