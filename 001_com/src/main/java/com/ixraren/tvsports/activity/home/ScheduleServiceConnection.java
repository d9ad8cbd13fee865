/*
 * Bind-service callback for ScheduleDataService that keeps the service instance taken from its
 * LocalBinder and exposes it through getService().
 */
package com.ixraren.tvsports.activity.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.server.ScheduleDataService;

/**
 * @desc：ScheduleDataService的ServiceConnection的对象
 */
public class ScheduleServiceConnection implements ServiceConnection {
    private ScheduleDataService service;
    /**
     * Starts true and turns false on the first connection. A disconnect does not set it back, even
     * though service becomes null then.
     */
    private boolean connecting = true;

    public ScheduleDataService getService() {
        return service;
    }

    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        connecting = false;
        // A binder of any other type leaves service as it was, so getService() can still return
        // null after connecting.
        if (binder instanceof ScheduleDataService.LocalBinder) {
            service = ((ScheduleDataService.LocalBinder) binder).getService();
        }
        AppLogger.logVerbose("ScheduleDataService onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        AppLogger.logVerbose("ScheduleDataService onServiceDisconnected");
    }
}
