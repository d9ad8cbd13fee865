/*
 * Extends WallpaperPlayer with one PlaySpotsTask, created in the constructor and reused for every
 * play. setAds reloads that task with the ad url or null and sets it on the player again.
 */
package com.ixraren.tvsports.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.player.PlaySpotsTask;
import com.ixraren.player.WallpaperPlayer;

/**
 * The wallpaper player of the sports app: plays a url on the shared wallpaper player service,
 * with an optional ad package ("pptvads:///...") played as the spots (insert) task before it.
 */
public class SportsPlayerManager extends WallpaperPlayer {

    private final PlaySpotsTask mSpotsTask;

    public SportsPlayerManager(Context context) {
        super(context);
        mSpotsTask = new PlaySpotsTask(context);
    }

    /** The ad package for the next play; empty or null plays without ads. */
    public void setAds(String adsUrl) {
        // An empty string is turned into null, so the task only ever receives a non-empty url or
        // null.
        mSpotsTask.set(TextUtils.isEmpty(adsUrl) ? null : adsUrl);
        setSpotsTask(mSpotsTask);
    }
}
