/*
 * An eagerly built singleton owns a handler thread whose message runs addSample and then posts
 * itself again one second later, so once started the loop never stops. Each sample reads the
 * device's total received bytes and the elapsed-realtime clock, and reports the change since the
 * previous sample to ConnectionClassManager. The last-sample fields are only touched on that
 * handler thread.
 */
package com.ixraren.wallpaperplayer.net;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.ixraren.protocols.utils.net.ConnectionClassManager;

/**
 * Samples the bytes the device receives, once a second while sampling, and hands each interval
 * to the {@link ConnectionClassManager}.
 */
public class DeviceBandwidthSampler {
    private static final long SAMPLE_TIME = 1000;
    private static final int MSG_SAMPLE = 1;
    private static final DeviceBandwidthSampler sInstance = new DeviceBandwidthSampler();

    private final Handler mHandler;
    /**
     * -1 until the first sample, so the first one only sets the baseline.
     */
    private long mLastBytes = -1;
    private long mLastTime;
    private boolean mSampling;

    public static DeviceBandwidthSampler getInstance() {
        return sInstance;
    }

    private DeviceBandwidthSampler() {
        // Started once, together with the singleton, and never quit.
        HandlerThread thread = new HandlerThread("BandwidthSampler");
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                addSample();
                sendEmptyMessageDelayed(MSG_SAMPLE, SAMPLE_TIME);
            }
        };
    }

    /** Starts sampling; it goes on for the life of the process. */
    public synchronized void startSampling() {
        // The flag stops repeated calls from starting a second message loop.
        if (!mSampling) {
            mSampling = true;
            mHandler.sendEmptyMessage(MSG_SAMPLE);
        }
    }

    private void addSample() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        // UNSUPPORTED is -1, so storing it below also makes the next good reading a fresh
        // baseline.
        if (bytes != TrafficStats.UNSUPPORTED && mLastBytes >= 0) {
            // Example: 2,000,000 then 2,500,000 bytes 1000 ms apart report 500,000 bytes over 1000
            // ms; handler delays can make the interval a little over SAMPLE_TIME.
            ConnectionClassManager.getInstance().addBandwidth(bytes - mLastBytes, now - mLastTime);
        }
        mLastBytes = bytes;
        mLastTime = now;
    }
}
