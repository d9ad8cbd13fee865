/*
 * Base service that keeps a list of client processes started with a token in their intent extras,
 * and clears the per-pid calling properties when a client goes away. A client with a binder is
 * dropped when that binder dies, while a client without one replaces earlier clients of the same
 * pid. It also sets up the shared WallpaperContext, registers itself with the debug console, and
 * returns no binder of its own.
 */
package com.ixraren.wallpaperplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixraren.base.debug.Console;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.CallingPropertySet;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.WallpaperToken;
import com.ixraren.player.WallpaperVersion;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class WallpaperService extends Service implements Dumpable {
	private final String TAG = "WallpaperService";
	List<Client> mClients = new ArrayList<Client>();
	
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
	    WallpaperContext.getInstance(this);
	    Console.getInstance(this).registerModule("service", this);
	}
	
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void onClientLost(Client client)
	{
		// Only a client still in the list triggers notification, so a second loss report for the
		// same client does not clear the pid again.
		if(mClients.remove(client))
		{
			Log.d(TAG, "onClientLost " + client);
			notifyClientLost(client);
		}
	}
	
	protected void notifyClientLost(Client client)
	{
		CallingPropertySet.clearPid(client.mInfo.pid);
	}
	
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		
		// Intents with no extras, or whose token does not parse, add no client.
		if(intent != null && intent.getExtras() != null)
		{
			WallpaperToken.TokenInfo info = WallpaperToken.parse(intent.getExtras());
			if(info != null)
			{
				Client client = new Client(this, info);
				Log.d(TAG, "onStartCommand" + " client: " + client);
				mClients.add(client);
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        pw.println(WallpaperVersion.string());
        pw.flush();
        Console.getInstance().execute(fd, args);
    }
	
	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("mClients", mClients);
	}

	protected static class Client implements IBinder.DeathRecipient, Dumpable
	{
		WallpaperService mService;
		WallpaperToken.TokenInfo mInfo;
		
		Client(WallpaperService service, WallpaperToken.TokenInfo info)
		{
			mService = service;
			mInfo = info;
			
			if(mInfo.binder != null)
			{
				try {
					// If linking throws, the exception is swallowed and onStartCommand still adds
					// the client.
					mInfo.binder.linkToDeath(this, 0);
				} catch (RemoteException e) {
					//client lost...
				}
			}
			else
			{
				// no binder: drop earlier clients of the same process
				for(Client client : new ArrayList<Client>(mService.mClients))
				{
					// Iterates over a copy because onClientLost removes from mClients; the new
					// client is not in the list yet, so it never matches itself.
					if(client.mInfo.pid == mInfo.pid)
						mService.onClientLost(client);
				}
			}
		}
		
		@Override
		public String toString() {
			return "Client " + mInfo;
		}
		
		@Override
		public void binderDied() {
			// Unlinks first, then removes the client and clears its pid's calling properties.
			mInfo.binder.unlinkToDeath(this, 0);
			mService.onClientLost(this);
		}

		@Override
		public void dump(Dumpper dumpper) {
			dumpper.dump("mInfo", mInfo);
		}
	}
}
