package com.ixraren.measure;

import com.ixraren.measure.model.MeasureSpeedInfo;

/**
 * Receives measurement progress, with elapsed time and results, until isFinish is true.
 */
public interface MeasureSpeedCallback {
    /**
     * 测速进度返回接口
     *
     * @param isFinish 是否完成测数
     * @param time     当前测速时间
     * @param info     测速结果
     */
    void OnProgress(boolean isFinish, long time, MeasureSpeedInfo info);
}
