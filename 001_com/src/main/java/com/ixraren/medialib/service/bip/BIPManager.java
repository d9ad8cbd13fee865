/*
 * Listens for play status changes on a wallpaper PlayTaskBox and passes each change to a
 * BipPlayStatusHelper kept for each PlayProvider. Nothing is forwarded until setLogAssistor has
 * stored an assistor, which also starts the helpers' shared log engine. Nothing is forwarded while
 * enableBip is false. A helper is dropped again when it reports a FREE package state.
 */
package com.ixraren.medialib.service.bip;

import android.util.Log;

import com.ixraren.medialib.service.bip.model.LogAssistor;
import com.ixraren.player.PlayStatusChangeListener;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.provider.PlayProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * BIPManager
 * </p>
 */

public class BIPManager implements PlayStatusChangeListener{
    private final static String TAG = "BIPManager";
    private boolean mIsBipEnable = true;
    /**
     * One helper per provider, created on that provider's first forwarded status; freePlayProvider
     * removes it, so later events start a new helper with zeroed counters.
     */
    private Map<PlayProvider, BipPlayStatusHelper> PBMap = new HashMap<PlayProvider, BipPlayStatusHelper>();


    private BIPManager() {

    }

    private static BIPManager sInstance;

    public static BIPManager getInstance() {
        if (sInstance == null) {
            synchronized (BIPManager.class) {
                sInstance = new BIPManager();
            }
        }
        return sInstance;
    }
    public void enableBip(boolean enable) {

        mIsBipEnable = enable;
    }

    public void freePlayProvider(PlayProvider playProvider) {
        PBMap.remove(playProvider);
    }

    public LogAssistor getLogAssistor(){
        if(null == sLogAssistor){
            throw new NullPointerException("you're not set LogAssistor first !!");
        }
        return sLogAssistor;
    }

    @Override
    public void onStatusChange(PlayProvider provider, PlayStatus status) {

        // Events that arrive before setLogAssistor, or while disabled, are dropped and not queued.
        if (null != sLogAssistor && mIsBipEnable) {
            Log.d(TAG, "onStatusChange->" + status);

            BipPlayStatusHelper helper = PBMap.get(provider);
            if (helper == null) {
                helper = new BipPlayStatusHelper();
                PBMap.put(provider, helper);
            }

            helper.handlePlayStatus(provider,status);
        }
    }



    private static LogAssistor sLogAssistor;
    /**
     * Stored statically and passed to BipPlayStatusHelper.init, which builds its thread pool and
     * log service; returns this for chaining.
     */
    public BIPManager setLogAssistor(LogAssistor logAssistor) {
        sLogAssistor = logAssistor;
        BipPlayStatusHelper.init(sLogAssistor);
        return this;
    }

    /**
     * set wallpaper PlayTaskBox
     * @param playerWallpaper
     */
    public void setWallpaperPlayer(PlayTaskBox playerWallpaper) {
        if (null == playerWallpaper) {
            Log.e(TAG, "WallpaperPlayer is null !");
        } else {
            playerWallpaper.addPlayStatusChangeListener(this);
        }
    }

}
