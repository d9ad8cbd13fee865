/*
 * Long-lived service that allows one running instance per device: onCreate claims a named local
 * socket and stops itself if the name is already bound. When CommonApplication.keepAlive is set it
 * enters the foreground, schedules the keep-alive alarm and returns START_STICKY from
 * onStartCommand so the system restarts it after a kill; otherwise it returns START_NOT_STICKY.
 * onDestroy unregisters the receivers, clears the shared handler and releases the socket.
 */
package com.ixraren.tvsports.pushsdk;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.pushsdk.keepalive.KeepAliveAlarm;

import java.io.IOException;

public class SdkMainService extends Service {

    private static final String logTag = SdkMainService.class.getSimpleName();
    public static WorkerThread worker = null;
    /**
     * Static, so shared by every instance in the process; onDestroy drops its pending messages and
     * nulls it for any other holder too.
     */
    public static Handler handler;
    private LocalServerSocket localSocket = null;
    private boolean restartOnStart = false;
    private int retryCount = 0;
    private Binder binder;
    private BroadcastReceiver receiver;

    public SdkMainService() {
        binder = new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logVerbose(logTag, "onCreate--->" + getApplicationContext().getPackageName());
        // 此段代码可以修复重复启动服务
        if (localSocket == null) {
            try {
                // LocalServerSocket binds a name in the Linux abstract namespace, which is
                // device-wide and freed when the owner closes it or dies, so a second bind from
                // any process throws and that instance stops.
                localSocket = new LocalServerSocket("com.zalnera.tvsports");
            } catch (Exception e) {
                AppLogger.logVerbose(logTag, "local socket has been used and stop the service now!");
                localSocket = null;
                stopSelf();
                // Returning here skips the foreground and alarm setup, so a duplicate instance
                // never holds a notification to remove.
                return;
            }
        }

        if (CommonApplication.keepAlive) {
        	 startForeground(0, new Notification());
            KeepAliveAlarm.scheduleKeepAlive(this);
        }

        ensureRunning();

    }

    private void ensureRunning() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.logVerbose(logTag, "onUnbind--->" + intent.toString() + "  ; " + intent.getPackage());

        return super.onUnbind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	AppLogger.logVerbose(logTag, "onStartCommand--->" + this.getApplication().getPackageName());

        // The sticky choice is made per start, so it follows the current value of
        // CommonApplication.keepAlive.
        int result = (CommonApplication.keepAlive ? START_STICKY : START_NOT_STICKY);
        if (restartOnStart) {
            ensureRunning();
        }

        if (localSocket == null) {
        }

        return result;

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLogger.logVerbose(logTag, "onLowMemory--->");
    }

    @Override
    public void onDestroy() {
        AppLogger.logVerbose(logTag, "onDestroy--->");
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (CommonApplication.keepAlive) {
            CommonApplication.unRegisterSdkReceiver();
        }

        // A null socket means this instance lost the bind in onCreate and never went foreground,
        // so only super.onDestroy is needed; otherwise the name is released first so a later
        // instance can claim it.
        if (localSocket == null) {
            super.onDestroy();
        } else {
            try {
                localSocket.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            stopForeground(true);
            super.onDestroy();

        }

    }

    private class WorkerThread extends Thread {
        @Override
        public void run() {
        }
    }

    public class ServiceBinder extends Binder {
        public ServiceBinder() {
        }
    }

}
