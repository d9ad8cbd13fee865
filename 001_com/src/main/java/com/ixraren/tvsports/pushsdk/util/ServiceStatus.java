/*
 * Reports whether SdkMainService is both listed among the running services and has its static
 * handler set. It also wakes every thread waiting on a shared lock object.
 */
package com.ixraren.tvsports.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.pushsdk.SdkMainService;

public class ServiceStatus {
    private static final String TAG = ServiceStatus.class.getSimpleName();

    private static Object LOCK = new Object(); // waiters on this lock are woken by wakeWaiters()

    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service so that none is cut off by the
            // limit.
            for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.ixraren.tvsports.pushsdk.SdkMainService".equals(serviceInfo.service.getClassName())
                        && SdkMainService.handler != null) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception ee) {
            AppLogger.logError(TAG, ee.toString());
        }
        AppLogger.logVerbose(TAG, "isServiceUp() " + "[result: " + isRunning + "]");
        return isRunning;
    }

    public static void wakeWaiters() {
        synchronized (LOCK) {
            // notifyAll must be called while holding LOCK's monitor, or it throws
            // IllegalMonitorStateException.
            LOCK.notifyAll();
        }
    }
}
