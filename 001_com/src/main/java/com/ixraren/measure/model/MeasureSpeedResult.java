/*
 * Public-field snapshot of speed, progress and total time; clear sets all three back to 0 for
 * reuse, and toString prints them in that order.
 */
package com.ixraren.measure.model;

/**
 * Title: 测速情况
 */
@SuppressWarnings("unused")
public class MeasureSpeedResult {
    public float speed;
    public float progress;
    public float total_time;

    public void clear() {
        this.speed = 0;
        this.progress = 0;
        this.total_time = 0;
    }

    @Override
    public String toString() {
        return "MeasureSpeedResult{" +
                "speed=" + speed +
                ", progress=" + progress +
                ", total_time=" + total_time +
                '}';
    }
}
