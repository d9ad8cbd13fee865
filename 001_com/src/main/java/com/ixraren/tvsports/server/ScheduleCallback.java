package com.ixraren.tvsports.server;

/**
 * Callback for schedule results: either empty data or a failed load.
 */
public interface ScheduleCallback {
    /**
     * 赛程没有数据
     */
    void onEmpty();

    void onFailure();
}
