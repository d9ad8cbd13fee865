/*
 * Heartbeat runnable that asks StatisticManager to restart its timer, converting
 * heartbeatIntervalSec from seconds to milliseconds.
 */
package com.mivaro.ottstatistics.tools;

/**
 * <p>
 * 心跳任务
 * </p>
 *
 */
final class PeriodicTask implements Runnable {
    final StatisticManager owner;

    PeriodicTask(StatisticManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StatisticManager.restartTimer(owner, owner.heartbeatIntervalSec * 1000L);
    }
}
