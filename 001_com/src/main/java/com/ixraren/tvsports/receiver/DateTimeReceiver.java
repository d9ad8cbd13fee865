/*
 * Reacts to the system date-change and time-set broadcasts by refreshing the cached network time
 * and, at exact midnight, recording an app-start event. onReceive captures the current time on the
 * receiving thread and then hands both the refresh and the midnight check to BackgroundExecutor.
 * The check therefore judges the moment the broadcast arrived rather than when the task runs. Only
 * the main process runs the midnight check.
 */
package com.ixraren.tvsports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.bip.BipAppStartLog;
import com.ixraren.tvsports.analytics.SAHelper;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;

import java.util.Calendar;

public class DateTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.logVerbose("action = " + action);
        // Any other action, or a null one, is ignored.
        if ((action != null)
                && ("android.intent.action.DATE_CHANGED".equals(action) || "android.intent.action.TIME_SET"
                .equals(action))) {
            // Taken here, before the background hop, so executor delay cannot push the reading
            // past 00:00:00.
            final Calendar received = Calendar.getInstance();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppCache.refreshNtpTime();
                    checkZeroClock(context, received);
                }
            });
        }
    }

    private void checkZeroClock(Context context, Calendar ca) {
        if (context != null) {
            if (!TvSportsUtils.isMainProcess(context)) {
                AppLogger.logVerbose("current process name is not application process!");
                return;
            }
            int hour = ca.get(Calendar.HOUR_OF_DAY);
            int min = ca.get(Calendar.MINUTE);
            int sec = ca.get(Calendar.SECOND);
            // Fires only when the clock read exactly 00:00:00 as the broadcast arrived. A broadcast
            // received even one second later logs nothing.
            if (hour == 0 && min == 0 && sec == 0) {
                AppLogger.logVerbose("ZERO CLOCK");
                // The start codes passed to both recorders differ by whether mAppCount is above
                // zero.
                if (CommonApplication.mAppCount > 0) {
                    BipAppStartLog.onAppStart("4");
                    SAHelper.INSTANCE.onAppStart("5");
                } else {
                    BipAppStartLog.onAppStart("5");
                    SAHelper.INSTANCE.onAppStart("6");
                }
            }
        }

    }

}
