/*
 * Handles the shutdown and screen broadcasts that the manager service registers for. On shutdown
 * it calls TaskPlayer.save, on screen off it pauses playback through PlayTaskManager, and on
 * screen on it resumes only when its own screen-off pause came first.
 */
package com.ixraren.wallpaperplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.base.debug.Log;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

public class WallpaperPlayerReceive extends BroadcastReceiver  {


	private static final String TAG = WallpaperPlayerReceive.class.getSimpleName();
	
	/**
	 * Set on screen off and cleared on the next screen on, so a screen-on that this receiver saw
	 * no screen-off for does not resume playback.
	 */
	private boolean mIsPausedByScreenOff = false;
	
	 @Override
	    public void onReceive(Context context, Intent intent) {
	        final String action = intent.getAction();

	        if (Intent.ACTION_SHUTDOWN.equals(action)) {
	            Log.v(TAG, "ShutDown...");
	            TaskPlayer.save();
	        } 
	        else if(Intent.ACTION_SCREEN_OFF.equals(action))
	        {
	        	PlayTaskManager.getInstance().pause();
	        	mIsPausedByScreenOff = true;
	        }
	        else if(Intent.ACTION_SCREEN_ON.equals(action))
	        {
	        	
	        	if(mIsPausedByScreenOff)
	        	{
	        		PlayTaskManager.getInstance().resume();
	             	mIsPausedByScreenOff = false;
	        	}
	        
	        }
	    }
}
