/*
 * Schedules one wake-up broadcast of the keep-alive action about 321 seconds from now, using the
 * elapsed-realtime clock.
 */
package com.ixraren.tvsports.pushsdk.keepalive;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.pushsdk.config.PushConfig;

public class KeepAliveAlarm {

    private final static String TAG = AlarmManager.class.getSimpleName();

    @SuppressLint("NewApi")
    public static void scheduleKeepAlive(Context mContext) {
        AppLogger.logVerbose(TAG, "setAlarmRepeat");
        Intent intent = new Intent();
        intent.setAction("com.ixraren.pushmsgsdk.KEEP_ALIVE");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same
        // PendingIntent, so the cancel below clears any alarm still pending before the new one is
        // set.
        PendingIntent pendIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager mAlarmManager = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(pendIntent);
        // 320000 + 1000 = 321000 ms, about 5 min 21 s; elapsed realtime keeps counting during
        // sleep, and the WAKEUP type wakes the device to deliver it.
        long triggerAtMillis = SystemClock.elapsedRealtime() + 320000L + 1000L;
        // setExact asks for the exact trigger time; plain set is the fallback on older platforms.
        // Either way the alarm fires once, so another call is needed for the next one.
        if (PushConfig.isKitKatOrLater) {
            //this api needs KitKat or later
            mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendIntent);
        } else {
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendIntent);
        }
        AppLogger.logVerbose(TAG, "setAlarmRepeat next:  " + triggerAtMillis);

    }
}
