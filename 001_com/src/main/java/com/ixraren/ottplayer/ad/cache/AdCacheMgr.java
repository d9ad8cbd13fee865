/*
 * Runs a repeating cache cycle for ad material. init reads the last cache time and interval from
 * preferences, then either fetches a new strategy at once or sets an alarm for the rest of the
 * interval. A fetch goes through CacheWorker and CacheStrategyTask, and its result comes back
 * through mWorkerMonitor, which starts CacheMaterialTask to download the files. When that
 * finishes, the monitor stores the time and interval and sets the next alarm. The alarm's
 * broadcast reaches mBroadcastReceiver, which starts the fetch again, so one init call keeps the
 * cycle going, while sendNotHitStatistics reports separately through SendStatisticsTask.
 */
package com.ixraren.ottplayer.ad.cache;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ixraren.ottplayer.ad.entity.CacheStrategy;
import com.ixraren.protocols.utils.PreferencesUtils;

/**
 * 广告缓存管理模块
 *
 */

public class AdCacheMgr {
    // 广告素材缓存：平台ID
    String appid;
    // 广告素材缓存：开机图
    public static final String POS_AD_STARTUP_OS = "500074";
    public static final String POS_AD_STARTUP_ATV = "501004";
    public static final String POS_AD_STARTUP_TVSPORTS = "501011";
    // 广告素材缓存：关机图
    public static final String POS_AD_SHUTDOWN_OS = "500078";
    public static final String POS_AD_SHUTDOWN_ATV = "501009";
    public static final String POS_AD_SHUTDOWN_TVSPORTS = "501010";
    // 广告素材缓存：定格素材
    public static final String POS_AD_PRE_VIDEO = "300001";

    private static AdCacheMgr sInstance;

    private static final String TAG = "AdCacheMgr";

    // 缓存无间隔时间设定，恢复默认时间(单位s)
    public static final int INTERVAL_DEFAULT = 300;

    // 上次缓存时间
    public static final String KEY_LAST_CACHE_TIME = "last_cache_time";
    // 缓存间隔时间(单位s)
    public static final String KEY_CACHE_INTERVAL = "cache_interval";
    //one second
    public static final int ONE_SECOND = 1000;
    //one minute
    public static final int ONE_MINUTE = 60000;
    /**
     * The constructor prefixes this with the package name, so the alarm action belongs to the host
     * app; both the IntentFilter and the Intent read the prefixed value.
     */
    private static String ACTION_CACHE_TRIGGER = ".ACTION_CACHE_TRIGGER_OTTPLAYER";

    private String mStartupPos;
    private String mShutDownPos;
    private String mPlatform;
    Context mContext;
    /**
     * Set once the receiver is registered and never cleared, so repeated scheduling registers it
     * only one time.
     */
    private boolean mReceiverRegistered;

    // 缓存工作进度回调
    interface IWorkMonitor {
        void onStrategyTaskComplete(CacheStrategy cacheStrategy);

        void onCacheMaterialsComplete(CacheStrategy cacheStrategy);
    }

    private AdCacheMgr(Context context) {
        mContext = context;
        ACTION_CACHE_TRIGGER = context.getPackageName() + ACTION_CACHE_TRIGGER;
    }

    /**
     * The first call creates the instance; later calls return it and ignore their context.
     */
    public static AdCacheMgr getsInstance(Context context) {
        AdCacheMgr instance = AdCacheMgr.sInstance;
        if (instance == null) {
            instance = new AdCacheMgr(context);
            AdCacheMgr.sInstance = instance;
        }
        return instance;
    }

    /**
     * Sets the app's platform and id and starts the cache cycle for this app's startup and
     * shutdown ad positions.
     */
    public void init(String platform, String appPlatform, String appId, String appVersion) {
        mPlatform = platform;
        appid = appId;
        // The TVSPORTS pair is always used here; these ids go into the pos query parameter after
        // POS_AD_PRE_VIDEO.
        mStartupPos = POS_AD_STARTUP_TVSPORTS;
        mShutDownPos = POS_AD_SHUTDOWN_TVSPORTS;
        checkLastCache();
    }

    @SuppressLint("NewApi")
    final void scheduleNextCache(long triggerLeft) {
        Log.d(TAG, "scheduleNextCache() called with: triggerLeft = [" + triggerLeft + "]");
        if (!mReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(ACTION_CACHE_TRIGGER);
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
            mReceiverRegistered = true;
        }
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The elapsed-realtime base matches ELAPSED_REALTIME_WAKEUP, so the delay counts from now,
        // including sleep, and the alarm wakes the device.
        long triggerAt = SystemClock.elapsedRealtime() + triggerLeft;
        Intent intent = new Intent(ACTION_CACHE_TRIGGER);
        // The request code and action are the same each time and FLAG_UPDATE_CURRENT is set, so
        // this gives a matching PendingIntent and a new alarm replaces any pending one instead of
        // adding a second.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, set() may be deferred by the system, so setExact is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, sender);
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, sender);
        }
    }

    final void syncCacheStrategy() {
        new CacheWorker(mContext, mStartupPos, mShutDownPos, mPlatform, appid, mWorkerMonitor).work();
    }

    final void cacheMaterials(CacheStrategy cacheStrategy) {
        new CacheMaterialTask(mWorkerMonitor).execute(cacheStrategy);
    }

    private void checkLastCache() {
        // 获取上次缓存时间
        long lastCacheTime = PreferencesUtils.getPreferences(mContext)
                .getLong(KEY_LAST_CACHE_TIME, 0L);
        // 获取上次缓存间隔时间
        int interval = PreferencesUtils.getPreferences(mContext)
                .getInt(KEY_CACHE_INTERVAL, 0);

        // With no stored values (both 0) the check is false and a fetch starts at once. Example:
        // interval 300 with the last cache 120 000 ms ago gives 120 < 300, so the alarm is set 300
        // 000 − 120 000 = 180 000 ms out.
        long timeDelta = System.currentTimeMillis() - lastCacheTime;
        if ((int) (timeDelta / ONE_SECOND) < interval) {
            // 当前还不到重新缓存的时候，重新排定下一次缓存操作
            scheduleNextCache((long) interval * ONE_SECOND - timeDelta);
        } else {
            // 该重新缓存了，执行之
            syncCacheStrategy();
        }
    }

    private IWorkMonitor mWorkerMonitor = new IWorkMonitor() {

        @Override
        public void onStrategyTaskComplete(CacheStrategy cacheStrategy) {
            Log.d(TAG, "onStrategyTaskComplete() called with: cacheStrategy = [" + cacheStrategy + "]");
            cacheMaterials(cacheStrategy);
        }

        @Override
        public void onCacheMaterialsComplete(CacheStrategy cacheStrategy) {
            int delay;
            // A null strategy comes from a failed fetch or download, so the next attempt falls
            // back to INTERVAL_DEFAULT, 300 s.
            if (cacheStrategy != null) {
                // 拿到缓存策略相关参数
                delay = cacheStrategy.getInterval();
            } else {
                delay = INTERVAL_DEFAULT;
            }

            // 更新广告缓存相关时间和间隔
            PreferencesUtils.getPreferences(mContext).edit()
                    .putLong(KEY_LAST_CACHE_TIME, System.currentTimeMillis())
                    .putInt(KEY_CACHE_INTERVAL, delay).commit();

            // 缓存更新完毕，排定下一次缓存更新操作
            scheduleNextCache(delay * ONE_SECOND);
        }

    };


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        private static final String TAG = "AdCacheMgr$Receiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // 执行策略更新
            syncCacheStrategy();
        }
    };

    public void sendNotHitStatistics(final String materialUrl, final String mtp, final String aid,
                                     final String positionId, final String vv, final String et) {
        // The task is run on a new thread that has its own Looper; the looper is told to quit once
        // what is queued on it has run, so loop() returns and the thread ends.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                new SendStatisticsTask(mContext).execute(materialUrl, mtp, aid, positionId, vv, et, appid);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }
}
