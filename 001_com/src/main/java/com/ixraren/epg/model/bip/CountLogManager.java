/*
 * Uploads count logs periodically on a single-thread scheduler. start creates the scheduler once
 * and runs a LogUploadRunnale, which reads this manager's context, channel parameters, factory and
 * sleep flag on every tick. stop shuts the scheduler down and clears it, so a later start can
 * schedule again. The sleep flag both blocks start and makes each tick return early.
 */
package com.ixraren.epg.model.bip;

import android.content.Context;

import com.ixraren.epg.model.bip.entity.ChannelParams;
import com.ixraren.epg.model.bip.model.CountLogFactory;
import com.ixraren.epg.utils.NetWorkUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CountLogManager {

    /**
     * Upload period in seconds (300 s, five minutes), used as the starting value of mInterval.
     */
    private static final int DEFAULT_INTERVAL = 300;
    /**
     * Seconds before the first upload, and also the longest time stop waits for a running upload
     * to finish.
     */
    private static final int DELAY_TIME = 5;
    private static final String TAG = "Gank";
    private static CountLogManager sInstance = null;
    private static final String DATA = "data=";
    private static final String MD5 = "&md5=";
    private ScheduledExecutorService scheduler;
    /**
     * Package-visible so LogUploadRunnale can read it directly on each tick.
     */
    boolean isSleeped = false;
    private long mInterval = DEFAULT_INTERVAL;
    private LogUploadRunnale timerTask = new LogUploadRunnale(this);
    ChannelParams mChannelParams = new ChannelParams();
    CountLogFactory mCountLogFactory = CountLogFactory.getInstance();
    Context mContext;

    public CountLogManager(Context context) {
        this.mContext = context;
    }

    /**
     * The context is kept only from the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized CountLogManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new CountLogManager(context);
        return sInstance;

    }

    /**
     * Unlike stop, this neither waits nor clears the scheduler field, so a later start finds a
     * non-null scheduler and schedules nothing.
     */
    public void destory() {

        if (scheduler == null)
            ;
        else if (scheduler.isShutdown())
            ;
        else
            scheduler.shutdown();
    }

    public ChannelParams getChannelParams() {
        return this.mChannelParams;
    }

    public boolean isSleeped() {
        return this.isSleeped;
    }

    public void resetChannelParams() {
        this.mChannelParams.reset();
    }

    /**
     * Replaces the object the runnable reads on its next tick; the reference is stored as given.
     */
    public void setChannelParams(ChannelParams channelParams) {
        this.mChannelParams = channelParams;
    }

    public void setSleeped(boolean sleeped) {
        this.isSleeped = sleeped;
    }

    public void start() {
        // Does nothing when sleeping or offline, or when a scheduler already exists, so repeated
        // calls never add extra tasks.
        if (false == isSleeped)
            if (NetWorkUtil.isConnected()) {
                if (timerTask == null) {
                    timerTask = new LogUploadRunnale(this);
                }
                if (scheduler == null) {
                    scheduler = Executors.newScheduledThreadPool(1);
                    // The first run comes after 5 s, then one every mInterval seconds (300 by
                    // default). With a fixed rate, a slow run delays the next one, but runs never
                    // overlap.
                    scheduler.scheduleAtFixedRate(timerTask, DELAY_TIME, mInterval, TimeUnit.SECONDS);
                }
            }


    }

    public void stop() {
        if (scheduler == null)
            ;
        else if (scheduler.isShutdown())
            ;
        else {
            scheduler.shutdown();
            try {
                scheduler.awaitTermination(DELAY_TIME, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cleared so the next start builds a new scheduler.
            scheduler = null;
        }
    }

}
