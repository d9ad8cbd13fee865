/*
 * Reaches the other component only through one PendingIntent and turns the parcelled menu it
 * answers with into the player's MenuGroup. The answer comes in the OnFinished callback; no
 * handler is passed, so it runs on the process's binder thread pool and the listener is called
 * from there. doCommand reuses the context saved by makeMenuGroup, so a group must be requested
 * before an item runs.
 */
package com.ixraren.wallpaperplayer.menu;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixraren.base.menu.MenuItem;
import com.ixraren.player.WallpaperMenu;
import com.ixraren.player.menu.MenuGroup;

/**
 * A menu group that another component offers through a {@link WallpaperMenu}: sending the
 * PendingIntent with RESULT_OK asks for the group, sending it with an item index runs the item.
 */
public class ExtendMenuGroupMaker extends MenuGroupMaker {
    private static final String TAG = "ExtendMenuGroupMaker";
    private final PendingIntent mIntent;
    /**
     * Set by makeMenuGroup and used by doCommand.
     */
    private Context mContext;

    public ExtendMenuGroupMaker(PendingIntent intent) {
        mIntent = intent;
    }

    @Override
    public void makeMenuGroup(Context context, final OnMadeListener listener, boolean hasDefMenu) {
        mContext = context;
        try {
            // RESULT_OK is -1, so the request code never equals an item index, which is 0 or more.
            mIntent.send(context, Activity.RESULT_OK, null, new PendingIntent.OnFinished() {
                @Override
                public void onSendFinished(PendingIntent pendingIntent, Intent intent, int resultCode,
                        String resultData, Bundle resultExtras) {
                    // toMenuGroup may give null, which tells the listener there is nothing to
                    // show.
                    listener.onMade(ExtendMenuGroupMaker.this, toMenuGroup(resultExtras));
                }
            }, null);
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "makeMenuGroup", e);
            // A cancelled intent still answers the listener, with no group, so the caller isn't
            // left waiting.
            listener.onMade(this, null);
        }
    }

    @Override
    public void doCommand(int index) {
        try {
            // No finish callback: the command's result isn't awaited, and a cancelled intent is
            // only logged.
            mIntent.send(mContext, index, null);
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "doCommand", e);
        }
    }

    private static MenuGroup toMenuGroup(Bundle extras) {
        if (extras == null) {
            return null;
        }
        // The parcelled menu is a base-package MenuGroup, so the bundle needs that class's loader
        // to read it.
        extras.setClassLoader(com.ixraren.base.menu.MenuGroup.class.getClassLoader());
        com.ixraren.base.menu.MenuGroup menu = extras.getParcelable(WallpaperMenu.EXTRA_MENU);
        // A missing or empty menu counts as nothing to show.
        if (menu == null || menu.items == null || menu.items.isEmpty()) {
            return null;
        }
        MenuGroup group = new MenuGroup();
        group.title = menu.title;
        // A negative index from the sender is clamped, e.g. -1 selects the first item.
        group.index = Math.max(menu.index, 0);
        group.items = menu.items.toArray(new MenuItem[menu.items.size()]);
        return group;
    }
}
