/*
 * Answers every bind with the binder from WallpaperMediaPlayerManagerService.getInstance for this
 * service, so the intent's action and extras play no part.
 */
package com.ixraren.wallpaperplayer;

import android.content.Intent;
import android.os.IBinder;

/**
 * Service that RemoteMediaPlayerManager binds ("MediaPlayerService"): hands out the manager that
 * creates media players in this process.
 */
public class MediaPlayerService extends WallpaperService {

    @Override
    public IBinder onBind(Intent intent) {
        return WallpaperMediaPlayerManagerService.getInstance(this);
    }
}
