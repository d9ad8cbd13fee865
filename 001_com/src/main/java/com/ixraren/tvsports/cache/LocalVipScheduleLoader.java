/*
 * Starts the service's VIP schedule load at most once at a time and mirrors the loading state into
 * this class's own static field for the home block.
 */
package com.ixraren.tvsports.cache;

import android.content.Context;

import com.ixraren.tvsports.service.VipScheduleLoaderService;

/**
 * Loads the VIP schedule into the local table through {@link VipScheduleLoaderService}, for the
 * home block that shows it. {@link #loadState} is the service's: 0 not started, 1 loading, 2 failed,
 * 3 loaded.
 */
public final class LocalVipScheduleLoader {

    /** Kept equal to VipScheduleLoaderService.loadState by the service. */
    public static int loadState;

    private LocalVipScheduleLoader() {
    }

    /** Starts a load unless one is running; the block's cursor loader sees the rows when they land. */
    public static void start(Context context) {
        // A load that is already running is not started a second time; only the local state is set
        // to loading.
        if (VipScheduleLoaderService.loadState == 1) {
            loadState = 1;
            return;
        }
        loadState = 1;
        // The service is started with the application context, not the caller's context.
        VipScheduleLoaderService.startVipLoad(context.getApplicationContext());
    }
}
