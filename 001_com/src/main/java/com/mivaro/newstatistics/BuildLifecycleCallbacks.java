/*
 * Tracks how many activities are started and forwards app start and stop to StatisticManager, but
 * only while build.isStart is set. Its counter is changed only by these lifecycle callbacks.
 */
package com.mivaro.newstatistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mivaro.ottstatistics.tools.StatisticManager;

/**
 * Counts started activities: the app's start is reported on each start, its stop when the last
 * visible activity stops.
 */
final class BuildLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final StatisticsTools$Build build;
    /**
     * Number of activities between onStart and onStop.
     */
    int startedCount;

    BuildLifecycleCallbacks(StatisticsTools$Build build) {
        this.build = build;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts every start even when reporting is off, so the count stays right if isStart is
        // switched on later.
        startedCount++;
        if (build.isStart) {
            StatisticManager.getInstance().onAppStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at 0 covers stops without a matching start, such as activities that started
        // before this callback was registered.
        if (startedCount > 0) {
            startedCount--;
        }
        // Example: A starts (1), B starts (2), A stops (1), B stops (0), and only that last stop
        // reports onAppStop.
        if (startedCount == 0 && build.isStart) {
            StatisticManager.getInstance().onAppStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
