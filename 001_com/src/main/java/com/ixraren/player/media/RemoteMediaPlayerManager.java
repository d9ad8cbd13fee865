/*
 * Provides the RemoteMediaPlayerManager registered under "player" in a WallpaperContext, built on
 * MediaPlayerService. create gives the base class the listener's binder under a factory class name
 * and wraps the returned binder as an IMediaPlayer.
 */
package com.ixraren.player.media;

import android.content.Context;

import com.ixraren.player.WallpaperContext;
import com.ixraren.player.WallpaperFactoryManager;

public class RemoteMediaPlayerManager extends WallpaperFactoryManager {

	public static RemoteMediaPlayerManager getInstance() {
		return WallpaperContext.getInstance().getManager("player", RemoteMediaPlayerManager.class);
	}
	
	public synchronized static RemoteMediaPlayerManager getInstance(Context context) {
		return WallpaperContext.getInstance(context).getManager("player", RemoteMediaPlayerManager.class);
	}
	
	public RemoteMediaPlayerManager(Context context) {
		super(context, IMediaPlayerFactory.class, "MediaPlayerService");
	}
	
	public IMediaPlayer create(String className, IMediaPlayerListener listener) {
		return IMediaPlayer.Stub.asInterface(super.create(className, listener.asBinder()));
	}

}
