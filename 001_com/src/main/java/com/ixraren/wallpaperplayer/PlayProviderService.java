/*
 * Answers every bind with the binder from WallpaperPlayProviderManagerService.getInstance for this
 * service, so the intent's action and extras play no part.
 */
package com.ixraren.wallpaperplayer;

import android.content.Intent;
import android.os.IBinder;

/**
 * Service that RemotePlayProviderManager binds ("PlayProviderService"): hands out the manager
 * that plays provider URLs in this process.
 */
public class PlayProviderService extends WallpaperService {

    @Override
    public IBinder onBind(Intent intent) {
        return WallpaperPlayProviderManagerService.getInstance(this);
    }
}
