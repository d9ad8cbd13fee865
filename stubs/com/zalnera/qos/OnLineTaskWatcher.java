// Stand-in for the closed QoS SDK's online watcher (play-quality reporting SDK): holds the
// interval, the video being watched and the last seek figures the player hands it.
package com.zalnera.qos;

public class OnLineTaskWatcher {

    public final int interval;
    public int lastDragCount;
    public long lastDragTime;
    public String vid;
    public String vName;

    public OnLineTaskWatcher(int interval) {
        this.interval = interval;
    }
}
