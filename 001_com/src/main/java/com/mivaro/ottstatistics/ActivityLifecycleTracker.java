/*
 * Counts started activities to detect when the app leaves the foreground. Each start records the
 * activity's hash string, bumps the count and calls onAppStart on the shared statistics core. Each
 * stop of a recorded activity removes one matching hash and decrements the count, and reaching
 * zero calls onAppStop. Both paths need OttStatistics.core, which StatisticsBuilder.start sets
 * before registering this tracker.
 */
package com.mivaro.ottstatistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mivaro.ottstatistics.tools.Logger;

import java.util.ArrayList;
import java.util.List;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    final OttStatistics.StatisticsBuilder builder;
    int startedCount;
    List activityHashes;

    ActivityLifecycleTracker(OttStatistics.StatisticsBuilder statisticsBuilder) {
        this.builder = statisticsBuilder;
        this.startedCount = 0;
        this.activityHashes = new ArrayList();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.d("onActivityCreated");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Logger.d("onActivityStarted");
        // onAppStart runs on every activity start, not only the first, including while other
        // activities are already started.
        this.activityHashes.add(String.valueOf(activity.hashCode()));
        this.startedCount++;
        OttStatistics.core.onAppStart();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Logger.d("onActivityResumed");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Logger.d("onActivityPaused");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Logger.d("onActivityStopped");
        String activityHash = String.valueOf(activity.hashCode());
        // Stops of unrecorded activities are ignored, so startedCount always equals the size of
        // activityHashes.
        if (this.activityHashes.contains(activityHash)) {
            this.activityHashes.remove(activityHash);
            this.startedCount--;
            if (this.startedCount == 0 ) {
                Logger.e("--app \u5904\u4e8e\u540e\u53f0\u4e86---");
                // no started activity left: the app went to the background
                OttStatistics.core.onAppStop();
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Logger.d("onActivityDestroyed");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
