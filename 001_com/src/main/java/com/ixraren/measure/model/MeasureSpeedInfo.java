/*
 * Mutable holder for a running test's current speed, progress and duration, written through
 * setters and read back through getters. reset zeroes all three so one instance can be reused
 * between runs.
 */
package com.ixraren.measure.model;

/**
 * Title: 流量策略测速结果
 */
public class MeasureSpeedInfo {
    private float speed;
    private float progress;
    private float duration;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }


    public float getSpeed() {
        return speed;
    }

    public float getProgress() {
        return progress;
    }

    public float getDuration() {
        return duration;
    }


    //clear.
    public void reset() {
        // All three fields return to 0, the same state as a freshly built instance.
        this.speed = 0;
        this.duration = 0;
        this.progress = 0;
    }

    @Override
    public String toString() {
        return "MeasureSpeedInfo{" +
                "speed=" + speed +
                ", progress=" + progress +
                ", duration=" + duration +
                '}';
    }
}
