/*
 * Shared manager, fetched from WallpaperContext under the name "provider", that creates remote
 * play tasks through the IPlayProviderFactory service named PlayProviderService.
 */
package com.ixraren.player.provider;

import android.content.Context;

import com.ixraren.player.IPlayTask;
import com.ixraren.player.ITaskPlayer;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.WallpaperFactoryManager;

/**
 * 远程播放源管理对象.
 *
 *
 */
public class RemotePlayProviderManager extends WallpaperFactoryManager {
    public static RemotePlayProviderManager getInstance() {
        return WallpaperContext.getInstance().getManager("provider", RemotePlayProviderManager.class);
    }

    /**
     * Synchronized, so concurrent calls that pass a context go through the lookup one at a time.
     */
    public synchronized static  RemotePlayProviderManager getInstance(Context context) {
        return WallpaperContext.getInstance(context).getManager("provider", RemotePlayProviderManager.class);
    }

    public RemotePlayProviderManager(Context ctxt) {
        super(ctxt, IPlayProviderFactory.class, "PlayProviderService");
    }

    IPlayTask create(String info, ITaskPlayer player) {
        // Passes the player's binder to the base create and converts the returned binder into an
        // IPlayTask proxy.
        return IPlayTask.Stub.asInterface(super.create(info, player.asBinder()));
    }
}
