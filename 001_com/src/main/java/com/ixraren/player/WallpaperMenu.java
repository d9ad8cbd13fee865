/*
 * Base for menus driven by broadcasts: make registers this receiver for one action per item and
 * returns PendingIntents that are limited to the app's own package. onReceive answers through the
 * ordered-broadcast result extras. A result code of RESULT_OK asks for the menu from
 * makeMenuGroup; any other code is passed to doCommand as an index, and its outcome is stored
 * under EXTRA_RESULT. getAction works only while onReceive runs, because the intent is held just
 * for that time.
 */
package com.ixraren.player;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.ixraren.base.menu.MenuGroup;

public abstract class WallpaperMenu extends BroadcastReceiver {
    public static final String EXTRA_INDEX = "INDEX";
    public static final String EXTRA_MENU = "MENU";
    public static final String EXTRA_RESULT = "RESULT";

    private Context mContext;
    private IntentFilter mFilter = new IntentFilter();
    private Intent mIntent = null;

    public WallpaperMenu(Context context) {
        mContext = context;
    }

    protected PendingIntent[] make(String[] items) {
        return make(items, null);
    }

    protected PendingIntent[] make(String[] items, Handler handler) {
        PendingIntent[] intents = new PendingIntent[items.length];
        for (int i = 0; i < items.length; ++i) {
            mFilter.addAction(items[i]);

            Intent intent = new Intent(items[i]);
            intent.setPackage(mContext.getPackageName());
            // Distinct action strings give each item its own PendingIntent, even though all of
            // them use request code 0.
            intents[i] = PendingIntent.getBroadcast(
                    mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Each call adds to the same filter and registers again; a null handler runs onReceive on
        // the main thread.
        mContext.registerReceiver(this, mFilter, null, handler);
        return intents;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mIntent = intent;

        Bundle data = getResultExtras(true);
        if (getResultCode() == Activity.RESULT_OK) {
            data.putParcelable(EXTRA_MENU, makeMenuGroup());
        } else {
            data.putBoolean(EXTRA_RESULT, doCommand(getResultCode()));
        }

        mIntent = null;
    }

    protected String getAction() {
        return mIntent.getAction();
    }

    protected abstract MenuGroup makeMenuGroup();

    protected abstract boolean doCommand(int index);
}
