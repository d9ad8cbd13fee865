/*
 * Offers two checks used around restarting the process. isForeground looks up this process among
 * the running app processes and reports whether it is in the foreground. ScreenReleaseWaiter
 * registers a one-shot receiver that runs a callback the next time the screen turns off.
 */
package com.ixraren.tvsports.update.tinker.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import java.util.List;

/**
 * Tells whether the app process is in the foreground, and waits for the screen to go off before a
 * patched process is restarted.
 */
public class ForegroundUtil {

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // No ActivityManager or no process list counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matched by pid, and only IMPORTANCE_FOREGROUND counts; a visible or service
            // importance, or a process missing from the list, gives false.
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Calls back once, when the screen turns off. */
    public static class ScreenReleaseWaiter {
        public interface ReleaseCallback {
            void onRelease();
        }

        public ScreenReleaseWaiter(final Context context, final ReleaseCallback callback) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // The receiver is registered on the given context and unregistered from that same
            // context, so that context must stay alive until the screen turns off.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // Unregistering before the callback makes it fire once, even if more
                        // screen-off broadcasts follow.
                        context.unregisterReceiver(this);
                        if (callback != null) {
                            callback.onRelease();
                        }
                    }
                }
            }, filter);
        }
    }
}
