// Stand-in for the closed QoS SDK's manager (reports play quality to the QoS collector service):
// follows the play's states and writes them to logcat; nothing is sent.
package com.zalnera.qos;

import android.content.Context;

import com.zalnera.qos.utils.LogUtils;

public final class QosManager {

    private static final QosManager INSTANCE = new QosManager();

    private OnLineTaskWatcher watcher;

    private QosManager() {
    }

    public static QosManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the watcher is kept here: context and config are dropped, and host is only logged,
     * whereas the real SDK reports to that collector.
     */
    public void init(Context context, OnLineTaskWatcher watcher, String host, String config) {
        this.watcher = watcher;
        LogUtils.error("qos init, collector " + host + " (not reached)");
    }

    public void playStart(QosInfo info, int status, boolean isFtChange) {
        LogUtils.error("qos play start " + status + " ft change " + isFtChange + " " + info);
    }

    public void playStartSeek(QosInfo info, int status) {
        LogUtils.error("qos seek " + status + " " + info);
    }

    public void playStop(QosInfo info, int status) {
        LogUtils.error("qos play stop " + status + " " + info);
    }

    public void startWathcher(int status) {
        LogUtils.error("qos watch " + status);
    }

    public void pauseWathcher(int status) {
        LogUtils.error("qos pause " + status);
    }

    public void launchTimeWathcher(int status) {
        LogUtils.error("qos launch time " + status);
    }

    public void preparedTimeWathcher(int status) {
        LogUtils.error("qos prepared " + status);
    }
}
