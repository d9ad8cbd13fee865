/*
 * Runnable that records an app launch on a StatisticManager. When shouldStart is set, it stamps a
 * new launch time and sends the app-start record with the session key and parameters. It then
 * starts reporting if the owner has not started yet.
 */
package com.mivaro.ottstatistics.tools;

import android.text.TextUtils;

import java.util.Map;

/**
 * <p>
 * 登录提交任务
 * </p>
 *
 */
final class LaunchTask implements Runnable {
    final StatisticManager owner;
    final boolean shouldStart;
    final String sessionKey;
    final Map params;

    LaunchTask(StatisticManager owner, boolean needToLaunch, String groupName, Map context) {
        this.owner = owner;
        this.shouldStart = needToLaunch;
        this.sessionKey = groupName;
        this.params = context;
    }

    @Override
    public final void run() {
        Logger.log("app launch start");
        if (shouldStart) {
            // A leftover timestamp is only warned about, and is then overwritten.
            if (!TextUtils.isEmpty(owner.lastTimestamp)) {
                Logger.warn("don't logout app after-" + owner.lastTimestamp);
            }
            owner.lastTimestamp = TimeStamps.now();
            StatisticManager.sendAppStart(owner, sessionKey, owner.lastTimestamp, params);
            Logger.log("app launch time-" + owner.lastTimestamp);

        }

        // Runs even when shouldStart is false, so reporting can start without a new launch record.
        if (!owner.appStarted) {
            owner.startReporting();
        }
    }
}
