/*
 * Calls ActivityStack.exitApp when the system locale changes, after logging the action and the
 * current activity count; TextUtils.equals tolerates a null action, which leaves everything as it
 * was.
 */
package com.ixraren.tvsports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.utils.AppLogger;

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.logVerbose("LocaleChangeReceiver", "onReceive-action="+action+","+ActivityStack.getActivityCount());
        if (TextUtils.equals(action, Intent.ACTION_LOCALE_CHANGED)) {
            ActivityStack.exitApp();
        }
    }

}
