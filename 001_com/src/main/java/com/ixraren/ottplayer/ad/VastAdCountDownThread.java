/*
 * Runs a one-second countdown for the manager's current ad on its own thread. Each tick reports
 * the times, decrements the ad's left time and the manager's overall countDown, and sends VAST
 * progress tracking. Between ticks, the manager's adPause flag and lock condition can hold the
 * loop. skipThread or stopThread end it at the next check. When the loop ends, an image ad either
 * continues with onAdPlayed while overall time remains or finishes the break; an HTML ad always
 * finishes it.
 */
package com.ixraren.ottplayer.ad;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.util.LogUtils;

public class VastAdCountDownThread extends Thread {
    /**
     * Either flag ends the loop only at its next check. They do not wake a waiting thread, which
     * is why skipAd and destroyAd also signal the condition when paused.
     */
    private volatile boolean running = true;
    private volatile boolean skip = false;

    final VastAdInfoManager manager;

    public VastAdCountDownThread(VastAdInfoManager vastAdInfoManager) {
        manager = vastAdInfoManager;
    }

    public void skipThread() {
        skip = true;
    }

    public void stopThread() {
        running = false;
    }

    @Override
    public void run() {
        // Captured once, so changes to manager.currentAdInfo during the run do not affect this
        // countdown.
        VastAdInfo vastAdInfo = manager.currentAdInfo;
        if (manager.mAdMonitorListener != null) {
            manager.mAdMonitorListener.onDisplayAdBegin();
        }
        // Example: a 15-second ad with countDown 30 ticks 15 times and leaves countDown at 15. An
        // image ad then gets onAdPlayed.
        int tempLeftTime = manager.currentAdLeftTime;
        while (tempLeftTime > 0 && running == true && skip == false) {
            if (manager.mAdStatusListener != null && vastAdInfo.playMode != VastAdInfo$PlayMode.HTML) { //不是html才回传
                // Reports the values from before this tick's decrement; the first report of the
                // example is (30, 15).
                manager.mAdStatusListener.onTimesCountDown(manager.countDown, tempLeftTime);
            }
            LogUtils.e("AD--", "while countdown: countDown=" + manager.countDown);
            tempLeftTime--;
            manager.countDown--;

            // Receives the already-decremented left time, so the first call sees 1 second elapsed
            // (total minus left).
            manager.sendVastAdDac(manager.mContext, manager.currentAdTotalTime, tempLeftTime, vastAdInfo);

            if (manager.adPause) {
                // Blocks until signalPlay is called on the condition that countPlayTime created.
                manager.awaitPlay();
            }

            try {
                Thread.sleep(1*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtils.e("AD--", "VastAdCountDownThread done: countDown="+manager.countDown+"adInfo="+vastAdInfo);
        if (vastAdInfo == null && manager.mAdStatusListener != null) {
            manager.mAdStatusListener.onAdFinished();
        }
        if (null != vastAdInfo && vastAdInfo.playMode == VastAdInfo$PlayMode.IMAGE) {
            // Overall time left above zero means later ads still have duration, so onAdPlayed is
            // sent. Zero or less ends the whole break.
            if (manager.countDown > 0) {
                // If the loop was skipped or stopped with time still left, an image ad gets no
                // status callback at all.
                if (tempLeftTime <= 0 && manager.mAdStatusListener != null) {
                    manager.mAdStatusListener.onAdPlayed();
                }
            } else {
                if (manager.mAdMonitorListener != null) {
                    manager.mAdMonitorListener.onDisplayAdEnd();
                }
                if (manager.mAdStatusListener != null) {
                    manager.mAdStatusListener.onAdFinished();
                }
            }
        }

        // HTML ads finish the break regardless of the remaining overall countDown.
        if (null != vastAdInfo && vastAdInfo.playMode == VastAdInfo$PlayMode.HTML) {

            if (manager.mAdMonitorListener != null) {
                manager.mAdMonitorListener.onDisplayAdEnd();
            }
            if (manager.mAdStatusListener != null) {
                manager.mAdStatusListener.onAdFinished();
            }
        }

    }
}
