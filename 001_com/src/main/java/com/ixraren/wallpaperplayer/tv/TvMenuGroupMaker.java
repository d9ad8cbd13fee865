/*
 * Builds and handles the picture, sound and channel settings menus; the broadcast action that
 * opened a menu, read through getAction(), selects which one. makeMenuGroup turns a title array
 * into a group. doCommand gets the chosen item's position and does one of three things: applies a
 * mode to the current input's Picture or Sound, toggles the current channel's favorite, or starts
 * a settings activity. setup registers this object as the receiver for the three actions.
 * setupGlobal publishes the picture and sound intents through TaskPlayer.setConfig, and
 * setupToInput attaches the channel intent to a single input package.
 */
package com.ixraren.wallpaperplayer.tv;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixraren.framework.tv.Picture;
import com.ixraren.framework.tv.Sound;
import com.ixraren.framework.tv.TvInputManager;
import com.ixraren.player.WallpaperMenu;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.base.menu.MenuGroup;
import com.ixraren.base.menu.MenuItem;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.player.TaskPlayer;

class TvMenuGroupMaker extends WallpaperMenu {

    private static final String TAG = "TvMenuGroup";

    private static final String SETTING_PICTURE = "com.ixraren.wallpaperplayer.setting.picture";
    private static final String SETTING_SOUND = "com.ixraren.wallpaperplayer.setting.sound";
    private static final String SETTING_CHANNEL = "com.ixraren.wallpaperplayer.setting.channel";

    /**
     * Entry 0 is the group title; each later entry is an item whose position is the cmd passed to
     * doCommand.
     */
    private static String sPictureTitles[] = { "图像", "标准", "电影", "鲜艳", "节能", "用户" };

    private static String sSoundTitles[] = { "声音", "标准", "影院", "音乐", "夜间", "用户" };

    private static String sChannelTitles[] = { "频道", "收藏", "编辑", "搜索" };

    private TvManager mTvManager;
    private TvInputManager mTvInputManager;
    private Context mContext;

    /**
     * For example, sSoundTitles gives a group with five items at positions 0–4.
     */
    private MenuGroup makeMenuGroup(String[] titles) {
        MenuGroup group = new MenuGroup(titles[0]);
        for (int i = 0; i < titles.length - 1; i++) {
            group.add(new MenuItem(titles[i + 1]));
        }
        return group;
    }

    public TvMenuGroupMaker(Context context) {
        super(context);
        mContext = context;
        mTvManager = TvManager.getInstance(context);
        mTvInputManager = TvInputManager.getInstance(context);
    }

    @Override
    public boolean doCommand(int cmd) {
        boolean result = true;
        if (getAction() == SETTING_PICTURE) {

            // A position below the mode count picks that Picture.Mode by ordinal; any higher
            // position opens the full picture settings activity.
            if (cmd < Picture.Mode.values().length) {
                Picture.Mode mode = Picture.Mode.values()[cmd];
                Picture picture = mTvInputManager.getCurrentTvInput().getPicture();
                // A missing Picture or a rejected setProp makes the command fail.
                if (picture == null || !picture.setProp(Picture.PROP_MODE, mode)) {
                    result = false;
                }

            } else {
                result = startAction("android.intent.action.PPTV.PICTURE.SETTING");
            }

        } else if (getAction() == SETTING_SOUND) {

            if (cmd < Sound.Mode.values().length) {
                Sound.Mode mode = Sound.Mode.values()[cmd];
                Sound sound = mTvInputManager.getCurrentTvInput().getSound();
                if (sound == null || !sound.setProp(Sound.PROP_MODE, mode)) {
                    result = false;
                }
            } else {
                result = startAction("android.intent.action.PPTV.SOUND.SETTING");
            }

        } else if (getAction() == SETTING_CHANNEL) {

            // Item 0 toggles the favorite. The toast depends on the toggle result and on the
            // favorite state read back afterwards, e.g. success with the channel now a favorite
            // shows the add-success message. Items 1 and 2 open the edit and search activities;
            // any other position returns true without acting.
            if (cmd == 0) {
                result = mTvManager.toggleCurrentChannelFavorite();
                boolean favorite = mTvManager.isCurrentChannelFavorite();
                if (result && favorite) {
                    Toast.makeText(mContext, mContext.getString(R.string.channel_favorite_success), Toast.LENGTH_SHORT).show();
                } else if (!result && !favorite) {
                    Toast.makeText(mContext, mContext.getString(R.string.channel_favorite_fail), Toast.LENGTH_SHORT).show();
                } else if (result && !favorite) {
                    Toast.makeText(mContext, mContext.getString(R.string.channel_disfavorite_success), Toast.LENGTH_SHORT).show();
                } else if (!result && favorite) {
                    Toast.makeText(mContext, mContext.getString(R.string.channel_disfavorite_fail), Toast.LENGTH_SHORT).show();
                }
            } else if (cmd == 1) {
                result = startAction("android.intent.action.PPTV.CHANNEL.EDITTING");
            } else if (cmd == 2) {
                result = startAction("android.intent.action.PPTV.CHANNEL.SEARCHING");
            }

        } else {

            // An action that matches none of the three constants gives false.
            result = false;
        }
        return result;
    }

    @Override
    public MenuGroup makeMenuGroup() {
        MenuGroup group = null;
        // Returns null for any action that matches none of the three constants.
        if (getAction() == SETTING_PICTURE) {
            group = makeMenuGroup(sPictureTitles);
        } else if (getAction() == SETTING_SOUND) {
            group = makeMenuGroup(sSoundTitles);
        } else if (getAction() == SETTING_CHANNEL) {
            group = makeMenuGroup(sChannelTitles);
            // Item 0 is renamed when the channel is already a favorite, so it names the action cmd
            // 0 will take.
            if (mTvManager.isCurrentChannelFavorite()) {
                group.items.get(0).title = "取消收藏";
            }
        }
        return group;
    }

    public void setup() {
        Log.d(TAG, "setup");
        IntentFilter filter = new IntentFilter();
        filter.addAction(SETTING_PICTURE);
        filter.addAction(SETTING_SOUND);
        filter.addAction(SETTING_CHANNEL);
        mContext.registerReceiver(this, filter);
    }

    public void setupGlobal() {
        Log.d(TAG, "setupGlobal");
        Intent intent = new Intent(SETTING_PICTURE);
        // Both intents use request code 0 but differ in action, so they yield separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent piPicture = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        intent = new Intent(SETTING_SOUND);
        PendingIntent piSound = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        TaskPlayer.setConfig(PlayPackage.PROP_EXTEND_MENUS, new PendingIntent[] { piPicture, piSound }, 0);
    }

    public void setupToInput(TvInputPackage tvInputPkg) {
        Log.d(TAG, "setup input");
        Intent intent = new Intent(SETTING_CHANNEL);
        PendingIntent piChannel = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        tvInputPkg.setProp(PlayPackage.PROP_EXTEND_MENUS, new PendingIntent[] { piChannel });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    boolean startAction(String action) {
        Intent intent = new Intent(action);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        try {
            // Any failure, such as no activity handling the action, is logged and returned as
            // false.
            mContext.startActivity(intent, bundle);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "startAction", e);
            return false;
        }
    }

}
