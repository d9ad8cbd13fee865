/*
 * Companion service that keeps SdkMainService bound: on creation it enters the foreground with a
 * blank notification and binds to SdkMainService with BIND_AUTO_CREATE, which creates that service
 * if it is not running. Whenever the binding is lost it binds again with the same connection
 * object. The binder it hands out has no methods, so binding to it only holds this service alive.
 */
package com.ixraren.tvsports.pushsdk;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixraren.tvsports.common.utils.AppLogger;

public class GuardService extends Service {

    private Binder binder;
    private GuardConnection connection;

    /**
     * Both objects are made once per instance, so every rebind reuses the same connection.
     */
    public GuardService() {
        binder = new GuardBinder();
        connection = new GuardConnection();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logVerbose(GuardService.class.getSimpleName(), "onCreate");
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("");
        builder.setContentText("");
        startForeground(0, builder.getNotification());
        bindMainService();
    }
    
    private void bindMainService() {
        bindService(new Intent(this, SdkMainService.class),
                connection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logVerbose(GuardService.class.getSimpleName(), "onDestroy");
    }

    private class GuardConnection implements ServiceConnection {
    	
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLogger.logVerbose(GuardService.class.getSimpleName(), "onServiceConnected");
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.logVerbose(GuardService.class.getSimpleName(), "onServiceDisconnected");
            // Binding again with BIND_AUTO_CREATE asks the system to bring SdkMainService back
            // after the connection is lost.
            bindMainService();
        }
    }

    public class GuardBinder extends Binder {
        public GuardBinder() {
        }
    }
}
