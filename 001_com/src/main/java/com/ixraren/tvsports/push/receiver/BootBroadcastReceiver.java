/*
 * Reacts to the boot broadcast in two stages, each gated by static flags on CommonApplication.
 * Right away, if keepAlive is false and mAppCount is 0, it walks the running processes and ends
 * each one whose name contains the package string. Then, on a TaskExecutor thread, it waits one
 * minute and reads keepAlive again, so a value changed in the meantime decides whether
 * GuardService is started.
 */
package com.ixraren.tvsports.push.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.TaskExecutor;
import com.ixraren.tvsports.common.utils.LogHelper;
import com.ixraren.tvsports.pushsdk.GuardService;

import java.util.Iterator;
import java.util.List;

/**
 * 开机广播：无需保活且应用在后台时结束本应用的进程，
 * 一分钟后如需保活则启动 GuardService
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        LogHelper.debug("BootBroadcastReceiver", "onReceive----ACTION_BOOT_COMPLETED");

        // Both conditions must hold: with keepAlive true, or with any count other than 0, no
        // process is ended.
        if (!CommonApplication.keepAlive && CommonApplication.mAppCount == 0) {
            LogUtils.d("BootBroadcastReceiver", "不需要保活，在后台，自动关闭");
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List runningApps = am.getRunningAppProcesses();
            for (Iterator iterator = runningApps.iterator(); iterator.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo proInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                // This is a substring match, so any process name that contains the package string
                // matches, including names with a ":suffix".
                if (proInfo.processName.contains("com.ixraren.tvsports")) {
                    LogUtils.d("BootBroadcastReceiver", "kill process:" + proInfo.processName);
                    try {
                        Process.killProcess(proInfo.pid);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs off the broadcast thread, so onReceive returns without
                    // waiting; if the thread is interrupted, the wait ends early and the keepAlive
                    // check still runs.
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                LogHelper.debug("BootBroadcastReceiver", "onReceive--sleep--after--startService");
                if(CommonApplication.keepAlive) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setClass(context, GuardService.class);
                    context.startService(serviceIntent);
                }
            }
        });
    }
}
