/*
 * Schedules a single wake-up broadcast with the keep-alive action about 303 seconds ahead on the
 * elapsed-realtime clock. Each call replaces any alarm still pending, and since the alarm fires
 * only once, every later beat needs another call.
 */
package com.ixraren.tvsports.pushsdk.manager;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixraren.tvsports.pushsdk.contant.PushConfig;
import com.ixraren.tvsports.pushsdk.util.LogUtil;

public class AlarmMgr {

    private static final String TAG = AlarmManager.class.getSimpleName();

    /**
     * 设置发送心跳包的定时器（约303秒后唤醒发送一次心跳包）
     */
    @SuppressLint("NewApi")
    public static void setAlarmRepeat(Context context) {
        LogUtil.d(TAG, "setAlarmRepeat");

        Intent intent = new Intent();
        intent.setAction("com.ixraren.pushmsgsdk.KEEP_ALIVE");
        // Each call uses the same action and request code 0, so it gets the same PendingIntent,
        // and the cancel below clears the alarm set by the previous call.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // For example, with elapsedRealtime at 10000 ms, next is 10000 + 302000 + 1000 = 313000
        // ms.
        long next = SystemClock.elapsedRealtime() + 302000L + 1000L;
        if (PushConfig.larger_or_equal_than_kitkat) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, next, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, next, pendingIntent);
        }
        LogUtil.d(TAG, "setAlarmRepeat next:  " + next);
    }
}
