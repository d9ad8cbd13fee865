/*
 * A TimerTask for periodic uploads. On each run it asks StatisticManager whether to upload for its
 * owner, and only then starts an upload with argument 0.
 */
package com.mivaro.ottstatistics.tools;

import java.util.TimerTask;

/**
 * <p>
 * 心跳上报：每个周期把缓存的数据上报一次
 * </p>
 */
final class PeriodicTimerTask extends TimerTask {
    final StatisticManager owner;

    PeriodicTimerTask(StatisticManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // When the check is false this run does nothing, and the next one checks again.
        if (StatisticManager.isHalfIntervalElapsed(owner)) {
            StatisticManager.triggerUpload(owner, 0);
        }
    }
}
