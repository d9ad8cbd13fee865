/*
 * Runnable that ends an app session on a StatisticManager in a fixed order. It flushes H5 page
 * data, stops the app and its timer, records the stop time, reports the exit when asked, clears
 * page state and finally triggers an upload with source 3.
 */
package com.mivaro.ottstatistics.tools;

import android.text.TextUtils;

/**
 * <p>
 * 登录退出任务
 * </p>
 *
 */
final class LogoutTask implements Runnable {
    final StatisticManager owner;
    final CallbackListener session;
    final boolean shouldRelogin;
    final String launchId;
    final String launchSource;

    LogoutTask(StatisticManager owner, final CallbackListener session, boolean shouldRelogin, String launchId, String launchSource) {
        this.owner = owner;
        this.session = session;
        this.shouldRelogin = shouldRelogin;
        this.launchId = launchId;
        this.launchSource = launchSource;
    }

    @Override
    public final void run() {
        Logger.log("app launch logout");
        owner.flushH5PageInfo();

        owner.onAppStop();
        owner.startListener = session;
        owner.stopTimer();
        // 记录停止时间
        owner.lastStopTime = System.currentTimeMillis();
        // 需要时上报退出信息
        if (shouldRelogin) {
            // The exit is reported with the launch timestamp, or with appLaunchTime when no
            // timestamp was recorded.
            String tmp = TextUtils.isEmpty(owner.lastTimestamp) ? owner.appLaunchTime : owner.lastTimestamp;
            owner.reportAppExit(launchId, tmp, launchSource);
        }
        owner.clearPageState();
        // Runs last, so the page data flushed above is already handed on. 3 is the fromWhere value
        // for which DataDispatcher's upload case posts 60002.
        StatisticManager.triggerUpload(owner, 3);

    }
}
