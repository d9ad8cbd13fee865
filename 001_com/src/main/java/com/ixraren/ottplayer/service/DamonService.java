/*
 * A started Android service that does no work of its own: it logs once when created, refuses
 * binding by returning null from onBind, and returns START_STICKY so the system recreates it after
 * it is killed.
 */
package com.ixraren.ottplayer.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixraren.protocols.utils.LogUtils;

public class DamonService extends Service {

    /**
     * Walks every running service that ActivityManager reports and returns true as soon as one has
     * exactly the given fully qualified class name; otherwise it returns false.
     */
    private boolean isPPServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.ixraren.xplayer.PPService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY keeps the service alive across process kills; on recreation onStartCommand
        // may be called with a null intent, which this method ignores anyway.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("PPDATA--", "onP2PDamonService created!");
    }
}
