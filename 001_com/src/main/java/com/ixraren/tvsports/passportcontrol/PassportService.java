/*
 * Started service that turns three intent actions into calls on a RemoteControl it builds in
 * onCreate. The connect and stop actions pass straight through. Close also stops the service, so
 * the next connect action starts a new instance with a fresh control. onBind returns null, so the
 * service cannot be bound; the remaining lifecycle callbacks only log.
 */
package com.ixraren.tvsports.passportcontrol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PassportService extends Service {

    private RemoteControl remoteControl = null;

    @Override
    public IBinder onBind(Intent intent) {
        Log.v("PassportService", "-------- onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built from the Application object rather than the service, so the control's context is
        // not this service instance.
        remoteControl = new RemoteControl(getApplication());
    }

    @Override
    public void onDestroy() {
        Log.v("PassportService", "-------- onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.v("PassportService", "-------- onRebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered on a sticky restart, is ignored; unknown actions are ignored
        // too.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.ixraren.tvsports.ACTION_REMOTE_CONNECT".equals(action))
                this.connectRemote();
            else if ("com.ixraren.tvsports.ACTION_REMOTE_STOP".equals(action))
                this.stopRemote();
            else if ("com.ixraren.tvsports.ACTION_REMOTE_CLOSE".equals(action))
                this.closeRemote();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v("PassportService", "-------- onUnbind");
        return super.onUnbind(intent);
    }
    
    public void closeRemote() {
        Log.v("PassportService", "-------- remoteDownloadClose");
        remoteControl.remoteClose();
        // stopSelf runs after the client is closed, ending this service and the RemoteControl it
        // owns.
        this.stopSelf();
    }

    public void connectRemote() {
        Log.v("PassportService", "-------- remoteDownloadConnect");
        remoteControl.remoteConnect2();
    }
    
    public void stopRemote() {
        Log.v("PassportService", "-------- remoteDownloadStop");
        remoteControl.remoteStop2();
    }
}
