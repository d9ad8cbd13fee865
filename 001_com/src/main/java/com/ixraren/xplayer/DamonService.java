/*
 * Declares a started service that only logs on creation, gives no binder and asks the system to
 * restart it after it is killed.
 */
package com.ixraren.xplayer;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixraren.protocols.utils.LogUtils;

public class DamonService extends Service
{
	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means a bindService caller receives no IBinder from this service.
		return null;
	}

	private boolean isServiceRunning(){
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.ixraren.xplayer.PPService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY makes the system recreate the service after killing it and call
		// onStartCommand again, possibly with a null intent; nothing here reads the intent.
		return START_STICKY;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		LogUtils.d("PPDATA--","onP2PDamonService created!");
	}
}
