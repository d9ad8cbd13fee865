/*
 * Starts one strategy fetch for the given position ids, platform and app id, then relays the
 * result to AdCacheMgr's monitor, which starts the material download. AdCacheMgr makes a new
 * worker for each sync.
 */
package com.ixraren.ottplayer.ad.cache;

import android.content.Context;

import com.ixraren.ottplayer.ad.entity.CacheStrategy;

/**
 * 缓存工人，处理缓存逻辑
 *
 */

public class CacheWorker implements CacheStrategyTask.TaskWatcher {

    private final String mStartupPos;
    private final String mStartDownPos;
    private final String mPlatform;
    private final AdCacheMgr.IWorkMonitor mWorkMonitor;
    private final String appid;
    private Context mContext;

    public CacheWorker(Context context, String startupPos, String startDownPos, String platform, String appid, AdCacheMgr.IWorkMonitor monitor) {
        mStartupPos = startupPos;
        mStartDownPos = startDownPos;
        mPlatform = platform;
        mWorkMonitor = monitor;
        this.appid = appid;
        mContext = context;
    }

    @Override
    public void onStrategyComplete(CacheStrategy cacheStrategy) {
        // Null is passed through as well, so a failed fetch still reaches the monitor and the
        // cycle continues with the default interval.
        if (mWorkMonitor != null) {
            mWorkMonitor.onStrategyTaskComplete(cacheStrategy);
        }
    }

    public void work() {
        new CacheStrategyTask(this, mContext).execute(mStartupPos, mStartDownPos, mPlatform, appid);
    }

}
