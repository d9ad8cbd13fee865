/*
 * Holds the player, spots task and activity a test UI binds to, plus one static activity shared by
 * every instance.
 */
package com.ixraren.player.view;

import android.app.Activity;

import com.ixraren.player.PlaySpotsTask;
import com.ixraren.player.WallpaperPlayer;

public class TestUIInfo {

	public WallpaperPlayer mPlayer;
    public PlaySpotsTask mSpots;
    public Activity       mActivity;
    public static Activity sTestActivity;

}
