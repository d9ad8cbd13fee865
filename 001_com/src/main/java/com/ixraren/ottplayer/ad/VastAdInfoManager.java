/*
 * Coordinates ad loading and countdown timing for one player. Each load method stores the context,
 * parameters and listeners and starts one loader thread. The loaders fill adInfos or pauseAdinfos
 * and call the helpers here to resolve media files and fetch material. Playback walks adInfos
 * through playIndex. A countdown is driven either by VastAdCountDownThread (countPlayTime) or by a
 * HandlerThread handler (prepareOnLineCountPlayTime), and sendVastAdDac sends VAST progress and
 * impression tracking. Pausing uses adPause plus a lock condition the countdown thread waits on.
 * destroyAd stops the countdowns, tells the pre-roll loader to skip, and drops the listeners.
 */
package com.ixraren.ottplayer.ad;

import com.zalnera.android.ad.vast.VastAdMonitor;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$AdOrder;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$MediaFile;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$TrackingEvent;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ixraren.ottplayer.ad.bip.AdErrorLog;
import com.ixraren.ottplayer.ad.bip.AdPlayLog;
import com.ixraren.ottplayer.ad.bip.BaseBipLog;
import com.ixraren.ottplayer.ad.cache.AdCacheMgr;
import com.ixraren.ottplayer.ad.entity.AdLocation;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.listener.IAdMonitorListener;
import com.ixraren.ottplayer.ad.listener.IAdPlayStatusListener;
import com.ixraren.ottplayer.ad.listener.IPauseAdListener;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.ad.utils.CookieUtils;
import com.ixraren.ottplayer.ad.utils.DeviceInfo;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.ottplayer.ad.utils.ThreadPool;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.protocols.storage.AdPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * VastAd info manager.
 */
public class VastAdInfoManager {

    /**
     * Index into adInfos of the ad being played. Loaders set it to the first usable entry, and the
     * navigation methods below advance it.
     */
    public int playIndex = 0;

    AdParam mAdParam;
    Context mContext;
    IAdPlayStatusListener mAdStatusListener;
    IPauseAdListener mPauseAdListener;
    IAdMonitorListener mAdMonitorListener;
    /**
     * Guards the pause condition. countPlayTime creates a new condition from this lock for each
     * countdown.
     */
    public Lock lock = new ReentrantLock();//互斥锁对象
    /**
     * Left and total time are seconds for the current ad. countDown is seconds left across the
     * current and all later ads, as summed by getVastAdTotalTime.
     */
    int currentAdLeftTime;
    int currentAdTotalTime;
    int countDown;
    /**
     * Shared with the loader threads, which replace and trim it. volatile makes a replacement of
     * the list visible to other threads.
     */
    volatile ArrayList<VastAdInfo> adInfos = null;
    volatile ArrayList<VastAdInfo> pauseAdinfos = null;
    private volatile ArrayList<VastAdInfo> openAdinfos = null;
    private LoadVastAdThread mLoadVastAdThread;
    private LoadOpenAdThread mOpenLoadThread;
    private LoadNatantAdThread mLoadNatantAdThread;
    private LoadPauseAdThread mLoadPauseAdThread;
    VastAdInfo currentAdInfo;
    /**
     * Set only by countPlayTime. resetCountDownThread, skipAd and destroyAd stop the thread and
     * null this field.
     */
    private VastAdCountDownThread vastAdCountDownlaod = null;
    /**
     * Null until the first countPlayTime, so setAdPause and signalPlay do nothing before that.
     */
    private Condition condition = null;

    /**
     * Stores the application context for the loader thread and later tracking calls. Setup errors
     * are only logged and produce no listener callback.
     */
    public void loadVastAdInfo(Context context, AdParam adParam, IAdPlayStatusListener statusListener, IAdMonitorListener monitorListener) {
        try {
            mContext = context.getApplicationContext();
            mAdParam = adParam;
            this.mAdStatusListener = statusListener;
            this.mAdMonitorListener = monitorListener;
            //监播单例初始化
            VastAdMonitor.initAdMaster(context);
            mLoadVastAdThread = new LoadVastAdThread(this);
            mLoadVastAdThread.start();
        } catch (Exception e) {
            LogUtils.e("AD--", "OttAds" + e.toString());
        }
    }

    /**
     * Same setup as loadVastAdInfo but without a try block, so setup exceptions reach the caller.
     * The thread reads the local open-ad cache instead of the network.
     */
    public void loadOpenAdInfo(Context context, AdParam adParam, IAdPlayStatusListener statusListener, IAdMonitorListener monitorListener) {
        mContext = context.getApplicationContext();
        mAdParam = adParam;
        this.mAdStatusListener = statusListener;
        this.mAdMonitorListener = monitorListener;
        //监播单例初始化
        VastAdMonitor.initAdMaster(context);
        mOpenLoadThread = new LoadOpenAdThread(this);
        mOpenLoadThread.start();
    }


    /**
     * Sets mPauseAdListener and leaves any earlier mAdStatusListener in place, so
     * callbackNoAdMessage may notify both.
     */
    public void loadVastPauseAdInfo(Context context, AdParam adParam, IPauseAdListener vastStatisticsAdListener, IAdMonitorListener monitorListener) {
        try {
            mContext = context.getApplicationContext();
            mAdParam = adParam;
            this.mPauseAdListener = vastStatisticsAdListener;
            this.mAdMonitorListener = monitorListener;
            //监播单例初始化
            VastAdMonitor.initAdMaster(context);
            mLoadPauseAdThread = new LoadPauseAdThread(this);
            mLoadPauseAdThread.start();
        } catch (Exception e) {
            LogUtils.e("AD--", "OttAds" + e.toString());
        }
    }

    public void loadVastNatantAdInfo(Context context, AdParam adParam, IAdPlayStatusListener statusListener, IAdMonitorListener monitorListener) {
        try {
            mContext = context.getApplicationContext();
            mAdParam = adParam;
            this.mAdStatusListener = statusListener;
            this.mAdMonitorListener = monitorListener;
            //监播单例初始化
            VastAdMonitor.initAdMaster(context);
            mLoadNatantAdThread = new LoadNatantAdThread(this);
            mLoadNatantAdThread.start();
        } catch (Exception e) {
            LogUtils.e("AD--", "OttAds" + e.toString());
        }
    }

    /**
     * Builds a fresh log record for one request: true gives AdErrorLog and false gives AdPlayLog,
     * both filled with the same device, app and area fields. The position id is always
     * VAST_PREROLL_AD, whichever loader asks. The ad user id is the aduid cookie stored for the ad
     * server's URL, and vvid is skipped when mAdParam is null.
     */
    protected BaseBipLog getBaseBipData(boolean isErrorLog) {
        BaseBipLog baseBipData;
        if (isErrorLog) {
            baseBipData = new AdErrorLog();
        } else {
            baseBipData = new AdPlayLog();
        }
        baseBipData.setAdUid(CookieUtils.getCookieByKey(mContext, "http://ad.vast.example/delivery/vast/3.0draft/", "aduid"));
        if (mAdParam != null) {
            baseBipData.setVvid(mAdParam.getVvid());
        }
        baseBipData.setPlatform("aph");
        baseBipData.setPositionId(AdPosition.VAST_PREROLL_AD);
        baseBipData.setOsv(Build.VERSION.RELEASE);
        baseBipData.setVer(DeviceInfo.getAppVersionName(mContext));
        baseBipData.setMake(Build.MANUFACTURER);
        baseBipData.setAreaCode(AdLocation.getinstance().getCityCode());
        return baseBipData;
    }

    /**
     * A left time of 1 makes elapsed equal duration - 1 (a 10-second pause ad gives 9), and
     * sendVastAdDac picks the event from that.
     */
    public void sendPauseCompleteDac() {
        if (null != pauseAdinfos && !pauseAdinfos.isEmpty()) {
            VastAdInfo currentPauseAd = pauseAdinfos.get(0);
            sendVastAdDac(mContext, currentPauseAd.duration, 1, currentPauseAd);
        }
    }

    /**
     * A left time equal to the duration makes elapsed 0, which is the value checkStart receives.
     */
    public void sendPauseStartDac() {
        if (null != pauseAdinfos && !pauseAdinfos.isEmpty()) {
            VastAdInfo currentPauseAd = pauseAdinfos.get(0);
            sendVastAdDac(mContext, currentPauseAd.duration, currentPauseAd.duration, currentPauseAd);
        }
    }

    /**
     * synchronized covers only starting the thread, so overlapping calls can run refreshes at
     * once. The thread fetches the open-ad list for the current mAdParam, then resolves and caches
     * each entry's material. It never writes adInfos.
     */
    public synchronized void updateOpenAd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mAdParam is read when the thread runs, so a load call that replaces mAdParam
                // before then changes what is refreshed.
                ArrayList<VastAdInfo> adInfos = AdService.get(mContext, getBaseBipData(true)).getVastAdInfosCacheForOpen(mAdParam.getAdId(), mAdParam);
                if (adInfos != null && adInfos.size() != 0) {
                    for (int i = 0; i < adInfos.size(); i++) {
                        VastAdInfo adInfo = adInfos.get(i);
                        LogUtils.v("AD--", "begin migrate start_Ad");
                        migrateAdMediaFile(adInfo);
                        LogUtils.v("AD--", "begin download start_ad");
                        requestCacheAdMediaFileMaterial(adInfo);
                    }
                } else {
                    LogUtils.v("AD--", "update start_ad fail because adinfo is null or size is 0");
                }
            }
        }).start();
    }


    /**
     * Copies a VAST entry's playable details onto its flat fields: impressions, tracking, clicks,
     * creative-extension flags, currentMediaFile, duration in seconds and playMode. Only the first
     * creative's linear and its first media file are used. INLINE_FIRST reads the inline part.
     * WRAPPER_FIRST reads the wrapper's tracking and then the third-party inline ad's media and
     * duration. Lists are appended to, so a second call on one entry duplicates them;
     * sendVastAdDac drops duplicate URLs before sending. Any exception is logged and leaves the
     * entry partly filled.
     */
    final void migrateAdMediaFile(VastAdInfo vastAdInfo) {

        try {
            VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = null;
            VastAdInfo backupAdInfo = null;
            int duration = 0;
            if (vastAdInfo.getOrder() == VastAdInfo$AdOrder.INLINE_FIRST && vastAdInfo.getInLine() != null) {
                List<String> impressionList = vastAdInfo.getInLine().getImpressions();
                if (null != impressionList && !impressionList.isEmpty()) {
                    vastAdInfo.impressions.addAll(impressionList);
                }
                List<VastAdInfo$InLine$Creative> adCreatives = vastAdInfo.getInLine().getCreatives();
                if (null == adCreatives || adCreatives.isEmpty() || adCreatives.size() == 0) {
                    return;
                }
                VastAdInfo$InLine$Creative$Linear linear = adCreatives.get(0).getLinear();
                if (null == linear || linear.getMediaFiles() == null || linear.getMediaFiles().isEmpty()) {
                    return;
                }
                mediaFile = linear.getMediaFiles().get(0);
                if (linear.getDuration() != null) {
                    // TimeUtil.getSeconds converts the VAST duration text. Without one, duration
                    // stays 0 and a countdown for this ad does not tick.
                    duration = TimeUtil.getSeconds(linear.getDuration());
                }
                if (vastAdInfo.trackingEvents != null) {
                    vastAdInfo.trackingEvents.addAll(linear.getTrackingEvents());
                }

                if (vastAdInfo.clickTrackings != null) {
                    vastAdInfo.clickTrackings.addAll(linear.getClickTrackings());
                }

                if (vastAdInfo.videoClicks != null) {
                    vastAdInfo.videoClicks.addAll(linear.getVideoClicks());
                }

                // Only the first creative extension counts; owner is copied in this branch but not
                // in the wrapper branch.
                if (linear.getCreativeExtensions() != null && !linear.getCreativeExtensions().isEmpty()) {
                    VastAdInfo$InLine$Creative$Linear$CreativeExtension creativeExtension = linear.getCreativeExtensions().get(0);
                    vastAdInfo.sdkMonitor = creativeExtension.getSdkMonitor();
                    vastAdInfo.mute = creativeExtension.getMute();
                    vastAdInfo.owner = creativeExtension.getOwner();
                }

                // Only the first backup of the first extension is kept; it is resolved and
                // attached at the end.
                if (vastAdInfo.getInLine().getExtensions() != null && !vastAdInfo.getInLine().getExtensions().isEmpty()) {
                    List<VastAdInfo> backupList = vastAdInfo.getInLine().getExtensions().get(0).getBackupAdList();
                    if (backupList != null && !backupList.isEmpty()) {
                        backupAdInfo = backupList.get(0);
                    }
                }

            } else if (vastAdInfo.getOrder() == VastAdInfo$AdOrder.WRAPPER_FIRST && vastAdInfo.getWrapper() != null) {
                List<String> impressionList = vastAdInfo.getWrapper().getImpressions();
                if (null != impressionList && !impressionList.isEmpty()) {
                    vastAdInfo.impressions.addAll(impressionList);
                }
                List<VastAdInfo$InLine$Creative> creativeList = vastAdInfo.getWrapper().getCreatives();
                if (null == creativeList || creativeList.isEmpty()) {
                    return;
                }
                VastAdInfo$InLine$Creative$Linear wrapperLinear = creativeList.get(0).getLinear();

                if (null == wrapperLinear) {
                    return;
                }
                // Wrapper tracking is collected first and the third-party inline tracking is
                // appended below, so both sets are sent.
                vastAdInfo.trackingEvents.addAll(wrapperLinear.getTrackingEvents());
                vastAdInfo.clickTrackings.addAll(wrapperLinear.getClickTrackings());
                vastAdInfo.videoClicks.addAll(wrapperLinear.getVideoClicks());
                if (wrapperLinear.getCreativeExtensions() != null && !wrapperLinear.getCreativeExtensions().isEmpty()) {
                    vastAdInfo.sdkMonitor = wrapperLinear.getCreativeExtensions().get(0).getSdkMonitor();
                    vastAdInfo.mute = wrapperLinear.getCreativeExtensions().get(0).getMute();
                }
                // Without a third-party ad, mediaFile stays null and the method returns below with
                // only tracking data filled.
                VastAdInfo thirdVastAdInfo = vastAdInfo.getThirdAdInfo();

                if (thirdVastAdInfo != null) {
                    impressionList = thirdVastAdInfo.getInLine().getImpressions();
                    if (null != impressionList && !impressionList.isEmpty()) {
                        vastAdInfo.impressions.addAll(impressionList);
                    }
                    creativeList = thirdVastAdInfo.getInLine().getCreatives();
                    if (null == creativeList || creativeList.isEmpty()) {
                        return;
                    }
                    VastAdInfo$InLine$Creative$Linear linear = creativeList.get(0).getLinear();
                    if (linear != null) {
                        mediaFile = linear.getMediaFiles().get(0);
                        if (linear.getDuration() != null) {
                            // duration is overwritten only when the third-party linear gives one;
                            // otherwise it stays 0.
                            duration = TimeUtil.getSeconds(linear.getDuration());
                        }
                        vastAdInfo.trackingEvents.addAll(linear.getTrackingEvents());
                        vastAdInfo.clickTrackings.addAll(linear.getClickTrackings());
                        vastAdInfo.videoClicks.addAll(linear.getVideoClicks());
                    }
                }

                if (vastAdInfo.getWrapper().getExtensions() != null && !vastAdInfo.getWrapper().getExtensions().isEmpty()) {
                    List<VastAdInfo> backupList = vastAdInfo.getWrapper().getExtensions().get(0).getBackupAdList();
                    if (backupList != null && !backupList.isEmpty()) {
                        backupAdInfo = backupList.get(0);
                    }
                }

            }

            // Returning here also leaves the backup unresolved and unattached.
            if (mediaFile == null) {
                return;
            }
            vastAdInfo.currentMediaFile = mediaFile;
            vastAdInfo.duration = duration;

            // Image wins when a URL passes both checks. A URL that is invalid, or passes neither
            // check, gives UNKNOW, which requestAdMediaFileMaterial handles on its video path.
            if (mediaFile != null && mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl()) && AdUtils.isValidImgUrl(mediaFile.getUrl())) {
                vastAdInfo.playMode = VastAdInfo$PlayMode.IMAGE;
            } else if (mediaFile != null && mediaFile.getUrl() != null && URLUtil.isValidUrl(mediaFile.getUrl()) && AdUtils.isValidMp4File(mediaFile.getUrl())) {
                vastAdInfo.playMode = VastAdInfo$PlayMode.VIDEO;
            } else {
                vastAdInfo.playMode = VastAdInfo$PlayMode.UNKNOW;
            }

            if (backupAdInfo == null) {
                return;
            }
            // The recursion resolves the backup, and any backup of its own, before attaching it;
            // each level catches its own exceptions.
            migrateAdMediaFile(backupAdInfo);
            vastAdInfo.setBackupAd(backupAdInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("AD--", e.toString());
        }
    }

    /**
     * Used for the pause ad. A cached file that matches the remote is decoded and passed to
     * onPauseAdLoaded, which requires mPauseAdListener to be set. Otherwise a download starts and
     * the pause listener hears nothing from this call.
     */
    final void requestImageAdMediaFileMaterial(VastAdInfo adInfo) {
        if (adInfo == null || adInfo.currentMediaFile == null) {
            return;
        }
        final VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = adInfo.currentMediaFile;
        if (AdUtils.compareLocalAdFromRemote(mediaFile.getUrl(), adInfo)) {
            adInfo.isFileDownSuc = true;
            //读取文件并显示
            Bitmap bitmap = AdUtils.loadImgFromSdcard(mContext, mediaFile.getUrl());
            mPauseAdListener.onPauseAdLoaded(bitmap);
        } else {//文件未下载 开启文件下载任务
            try {
                if (mAdMonitorListener != null) {
                    mAdMonitorListener.onDownloadAdMaterialBegin();
                }
                // A completed download does not set isFileDownSuc to true; only an exception
                // changes it, to false.
                AdUtils.runDownloadImageFile(mContext, mediaFile.getUrl(), mAdMonitorListener);
                if (mAdMonitorListener != null) {
                    mAdMonitorListener.onDownloadAdMaterialEnd();
                }
            } catch (Exception e) {
                adInfo.isFileDownSuc = false;
                LogUtils.e("AD--", "loadImgFile failed: " + mediaFile.getUrl());
            }
        }
    }

    /**
     * request ad media file material.
     */
    final boolean requestAdMediaFileMaterial(final VastAdInfo vastAdInfo) {
        // Returns whether the entry is usable. It is false for a missing media URL. It is true for
        // HLS playlists and for every non-image entry, even uncached. For images it is the result
        // of a cache check or a synchronous download. It also sets isFileDownSuc, which
        // getAvailableVastAdInfo, getBackupAdInfo and the loaders' video-download loops read.
        boolean ret = true;
        if (vastAdInfo == null || vastAdInfo.currentMediaFile == null || TextUtils.isEmpty(vastAdInfo.currentMediaFile.url)) {
            return false;
        }
        final VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = vastAdInfo.currentMediaFile;
        if ("application/x-mpegurl".equalsIgnoreCase(mediaFile.type)) {//直播流不处理
            return ret;
        }
        try {
            if (vastAdInfo.playMode == VastAdInfo$PlayMode.IMAGE) {
                // The cached image is trusted only when the network is available; offline, this
                // goes to the download branch instead.
                if (NetworkUtils.isNetworkAvailable(mContext) && AdUtils.compareLocalAdFromRemote(mediaFile.getUrl(), vastAdInfo)) {
                    LogUtils.e("AD--", "load local image file success:" + mediaFile.getUrl());
                    vastAdInfo.isFileDownSuc = true;
                } else {//图片是同步方式
                    try {
                        LogUtils.e("AD--", "load local image file fail begin download from net:" + mediaFile.getUrl());
                        if (mAdMonitorListener != null) {
                            mAdMonitorListener.onDownloadAdMaterialBegin();
                        }
                        Bitmap bitmap = AdUtils.loadImgFile(mContext, mediaFile.getUrl());
                        //下载任务结束
                        if (mAdMonitorListener != null) {
                            mAdMonitorListener.onDownloadAdMaterialEnd();
                        }
                        // Success means a bitmap came back; null marks the entry as failed, which
                        // makes the caller drop it or try its backup.
                        vastAdInfo.isFileDownSuc = (bitmap != null);
                    } catch (Exception e) {
                        vastAdInfo.isFileDownSuc = false;
                        LogUtils.e("AD--", "loadImgFile failed: " + mediaFile.getUrl());
                    }
                }
            } else {
                try {
                    if (NetworkUtils.isNetworkAvailable(mContext) && AdUtils.compareLocalAdFromRemote(mediaFile.getUrl(), vastAdInfo)) {
                        //本地和线上对比 一致设置为true
                        vastAdInfo.isFileDownSuc = true;
                    } else {//视频广告
                        // Uncached videos stay usable with isFileDownSuc false; the loaders later
                        // queue their download.
                        vastAdInfo.isFileDownSuc = false;
                    }
                    //视频广告未缓存时仍保留，可在线播放
                    return ret;
                } catch (Exception e) {
                    vastAdInfo.isFileDownSuc = false;
                    LogUtils.e("AD--", "downLoadVideo failed: " + mediaFile.getUrl());
                }
            }
            ret = vastAdInfo.isFileDownSuc;
            return ret;
        } catch (Exception e) {
            vastAdInfo.isFileDownSuc = false;
            LogUtils.e("AD--", "requestAdMediaFileMaterial failed: " + e.toString());
            return false;
        }
    }

    /**
     * Starts an asynchronous download and returns at once. isFileDownSuc is not updated when that
     * download finishes.
     */
    final void requestVideoAdMediaFileMaterial(final VastAdInfo vastAdInfo) {
        if (vastAdInfo == null || vastAdInfo.currentMediaFile == null) {
            return;
        }
        final VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = vastAdInfo.currentMediaFile;
        if ("application/x-mpegurl".equalsIgnoreCase(mediaFile.type)) {//直播流不处理
            return;
        }
        //视频广告
        try {
            //开始下载任务
            if (mAdMonitorListener != null) {
                mAdMonitorListener.onDownloadAdMaterialBegin();
            }
            if (mAdStatusListener != null) {
                mAdStatusListener.onAdDownloadBegin();
            }
            runDownLoadAdFile(mediaFile.url);
        } catch (Exception e) {
            vastAdInfo.isFileDownSuc = false;
            LogUtils.e("AD--", "downLoadVideo failed: " + mediaFile.getUrl());
        }
    }

    /**
     * Cache-filling variant used by updateOpenAd. It makes the same image and video checks as
     * requestAdMediaFileMaterial but returns nothing and changes isFileDownSuc only on errors.
     * Videos that are already cached are skipped, and other videos are queued for download.
     */
    final void requestCacheAdMediaFileMaterial(final VastAdInfo vastAdInfo) {
        if (vastAdInfo == null || vastAdInfo.currentMediaFile == null) {
            return;
        }
        final VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = vastAdInfo.currentMediaFile;
        if ("application/x-mpegurl".equalsIgnoreCase(mediaFile.type)) {//直播流不处理
            return;
        }
        try {
            if (vastAdInfo.playMode == VastAdInfo$PlayMode.IMAGE) {
                if (NetworkUtils.isNetworkAvailable(mContext) && AdUtils.compareLocalAdFromRemote(mediaFile.getUrl(), vastAdInfo)) {
                    LogUtils.e("AD--", "load local image file success:" + mediaFile.getUrl());
                } else {//图片是同步方式
                    try {
                        LogUtils.v("AD--", "load local image file fail begin download from net:" + mediaFile.getUrl());
                        if (mAdMonitorListener != null) {
                            mAdMonitorListener.onDownloadAdMaterialBegin();
                        }
                        AdUtils.loadImgFile(mContext, mediaFile.getUrl());
                        //下载任务结束
                        if (mAdMonitorListener != null) {
                            mAdMonitorListener.onDownloadAdMaterialEnd();
                        }
                    } catch (Exception e) {
                        LogUtils.e("AD--", "loadImgFile failed: " + mediaFile.getUrl());
                    }
                }
            } else {
                try {
                    if (NetworkUtils.isNetworkAvailable(mContext) && AdUtils.compareLocalAdFromRemote(mediaFile.getUrl(), vastAdInfo)) {
                        return;
                    } else {//视频广告
                        //开始下载任务
                        if (mAdMonitorListener != null) {
                            mAdMonitorListener.onDownloadAdMaterialBegin();
                        }
                        if (mAdStatusListener != null) {
                            mAdStatusListener.onAdDownloadBegin();
                        }
                        runDownLoadAdFile(mediaFile.url);
                    }
                } catch (Exception e) {
                    vastAdInfo.isFileDownSuc = false;
                    LogUtils.e("AD--", "downLoadVideo failed: " + mediaFile.getUrl());
                }
            }
        } catch (Exception e) {
            vastAdInfo.isFileDownSuc = false;
            LogUtils.e("AD--", "requestAdMediaFileMaterial failed: " + e.toString());
        }
    }

    /**
     * Queues the download on ThreadPool. mAdMonitorListener is read only after
     * AdUtils.downLoadFile returns, so if destroyAd cleared it in the meantime, no end callback is
     * sent.
     */
    public void runDownLoadAdFile(final String downloadUrl) {
        ThreadPool.add(new Runnable() {
            public void run() {
                AdUtils.downLoadFile(downloadUrl);
                if (mAdMonitorListener != null) {
                    mAdMonitorListener.onDownloadAdMaterialEnd();
                }
            }
        });
    }

    /**
     * 切换到当前广告的备胎广告，备胎素材可用（已下载或为视频）时返回，否则返回null。
     */
    public VastAdInfo getBackupAdInfo() {
        // currentAdInfo moves to the backup even when null is returned, so a second call inspects
        // the backup's own backup.
        VastAdInfo backupAdInfo = null;
        if (currentAdInfo != null && currentAdInfo.getBackupAd() != null) {
            currentAdInfo = currentAdInfo.getBackupAd();
            if (currentAdInfo.currentMediaFile != null && (currentAdInfo.isFileDownSuc || currentAdInfo.playMode == VastAdInfo$PlayMode.VIDEO)) {
                backupAdInfo = currentAdInfo;
            }
        }
        return backupAdInfo;
    }


    /**
     * 移到下一个广告并返回，不检查素材是否下载成功；没有下一个时返回null。
     */
    public VastAdInfo getNextAvailableVastAdInfo() {
        // playIndex grows even past the end, so repeated calls after the last ad keep increasing
        // it.
        playIndex++;
        if (adInfos != null && playIndex < adInfos.size()) {
            currentAdInfo = adInfos.get(playIndex);
            LogUtils.d("AD--", "Ottads:--index:" + playIndex + "--currentAdInfoId:" + currentAdInfo.getId() + "--isFileDownloadSuccess:" + currentAdInfo.isFileDownSuc);
            return currentAdInfo;
        }
        return null;
    }

    /**
     * Advances one step, then searches from there for the first entry with a media URL and moves
     * playIndex to it. Example: [A, B without URL, C] with playIndex 0 returns C and sets
     * playIndex to 2.
     */
    public VastAdInfo getNextOnlineVastAdInfo() {
        playIndex++;
        if (adInfos != null && playIndex < adInfos.size()) {
            currentAdInfo = adInfos.get(playIndex);
            currentAdInfo = getOnlineAvailableVastAdInfo();
            return currentAdInfo;
        }
        return null;
    }

    /**
     * isFileDownSuc is not checked, so uncached videos count as available. playIndex is unchanged
     * when nothing is found, and adInfos must be non-null.
     */
    public VastAdInfo getOnlineAvailableVastAdInfo() {
        currentAdInfo = null;
        for (int i = playIndex; i < adInfos.size(); i++) {
            VastAdInfo adInfo = adInfos.get(i);
            if (adInfo == null || adInfo.currentMediaFile == null || TextUtils.isEmpty(adInfo.currentMediaFile.getUrl())) {
                continue;
            }
            playIndex = i;
            currentAdInfo = adInfo;
            break;
        }
        return currentAdInfo;
    }

    /**
     * Requires downloaded material. A non-downloaded entry is swapped for its backup only in the
     * returned value, and adInfos itself is unchanged. Entries must be non-null.
     */
    public VastAdInfo getAvailableVastAdInfo() {
        currentAdInfo = null;
        for (int i = playIndex; i < adInfos.size(); i++) {
            VastAdInfo adInfo = adInfos.get(i);
            if (!adInfo.isFileDownSuc) {
                adInfo = adInfo.getBackupAd();
            }
            if (adInfo != null && adInfo.isFileDownSuc) {
                playIndex = i;
                currentAdInfo = adInfo;
                break;
            }
        }
        return currentAdInfo;
    }

    /**
     * Read by VastAdCountDownThread after each tick to decide whether to wait on the condition.
     */
    boolean adPause = false;

    public boolean getAdPause() {
        return adPause;
    }

    /**
     * Signals only on a change from paused to playing, and only once countPlayTime has created the
     * condition. The flag is cleared before the signal.
     */
    public void setAdPause(boolean adPause) {
        try {
            if (this.adPause && !adPause) {
                this.adPause = adPause;
                if (null != condition) {
                    signalPlay();
                }
            }
            this.adPause = adPause;
        } catch (Exception e) {
            LogUtils.e("AD--", e.toString());
        }
    }

    /**
     * The lock must be held around signal, as Condition requires; signal wakes at most one waiter.
     */
    private void signalPlay() {
        if (null != condition) {
            try {
                lock.lock();
                condition.signal();
            } catch (Exception e) {
            } finally {
                lock.unlock();
            }
        }

    }

    /**
     * Waits on the condition from the latest countPlayTime. An interrupt or other exception just
     * returns, so the countdown loop resumes. A signal sent before the wait begins is not
     * remembered.
     */
    final void awaitPlay() {
        try {
            lock.lock();
            LogUtils.i("AD--", "OttAds condition await ");
            condition.await();
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sums durations from playIndex to the end. Example: durations [15, 10, 5] with playIndex 1
     * give 15. Entries must be non-null.
     */
    public int getVastAdTotalTime() {
        int adinfoCountDown = 0;
        for (int i = playIndex; i < adInfos.size(); i++) {
            VastAdInfo info = adInfos.get(i);
            adinfoCountDown += info.duration;
            LogUtils.v("PLAY_AD", "adinfoindex" + i + "---adinfoCountDown" + adinfoCountDown);
        }

        return adinfoCountDown;
    }

    /**
     * Drops duplicate tracking and impression URLs, keeping the first of each. It then asks the
     * entry's monitor which progress event this moment matches and sends that event's tracking
     * plus the impressions. Checks run in the order start, firstQuartile, midpoint, thirdQuartile,
     * complete, and only the first match is sent per call. The quartile checks receive total and
     * left time; the others receive elapsed time, e.g. total 20 and left 15 give 5.
     */
    public void sendVastAdDac(Context context, int currentAdTotalTime, int currentAdLeftTime, VastAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        //定义监测容器
        List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents = new ArrayList<>();
        VastAdInfo$InLine$Creative$Linear$TrackingEvent trackingEvent = null;
        for (int i = 0; i < adInfo.trackingEvents.size(); i++) {
            trackingEvent = adInfo.trackingEvents.get(i);
            String url = trackingEvent.getTracking();
            boolean flag = false;
            for (int j = 0; j < trackingEvents.size(); j++) {
                if (trackingEvents.get(j).getTracking().equals(url)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                trackingEvents.add(trackingEvent);
            }
        }


        List<String> myImpressions = new ArrayList<>();
        String impression = null;
        for (int i = 0; i < adInfo.impressions.size(); i++) {
            impression = adInfo.impressions.get(i);
            boolean flag = false;
            for (int j = 0; j < myImpressions.size(); j++) {
                if (impression.equals(myImpressions.get(j))) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                myImpressions.add(impression);
            }
        }


        if (adInfo.monitor.checkStart(currentAdTotalTime - currentAdLeftTime)) {
            //发start监测
            sendTracking(context, trackingEvents, "start", adInfo.sdkMonitor, adInfo);
            sendImpressions(context, myImpressions, "start", adInfo.sdkMonitor, adInfo);
            LogUtils.e("AD--", "ad start dac");

        } else if (adInfo.monitor.checkFirstQuartile(currentAdTotalTime, currentAdLeftTime)) {
            //发1/4监测
            sendTracking(context, trackingEvents, "firstQuartile", adInfo.sdkMonitor, adInfo);
            sendImpressions(context, myImpressions, "firstQuartile", adInfo.sdkMonitor, adInfo);
            LogUtils.e("AD--", "ad dac 1/4");

        } else if (adInfo.monitor.checkMidpoint(currentAdTotalTime, currentAdTotalTime - currentAdLeftTime)) {
            //发midpoint监测
            sendTracking(context, trackingEvents, "midpoint", adInfo.sdkMonitor, adInfo);
            sendImpressions(context, myImpressions, "midpoint", adInfo.sdkMonitor, adInfo);
            LogUtils.e("AD--", "ad dac 1/2");

        } else if (adInfo.monitor.checkThirdQuartile(currentAdTotalTime, currentAdLeftTime)) {
            //发3/4监测
            sendTracking(context, trackingEvents, "thirdQuartile", adInfo.sdkMonitor, adInfo);
            sendImpressions(context, myImpressions, "thirdQuartile", adInfo.sdkMonitor, adInfo);
            LogUtils.e("AD--", "ad dac 3/4");

        } else if (adInfo.monitor.checkComplete(currentAdTotalTime, currentAdTotalTime - currentAdLeftTime)) {
            //发complete监测
            sendTracking(context, trackingEvents, "complete", adInfo.sdkMonitor, adInfo);
            sendImpressions(context, myImpressions, "complete", adInfo.sdkMonitor, adInfo);
            LogUtils.e("AD--", "ad dac complete");

        }
    }


    /**
     * Sends every tracking entry whose event equals eventType and skips null URLs. For start, URLs
     * containing the [RMURL] placeholder get a material URL as an extra argument: the first
     * creative's IFrame resource URL in HTML mode, otherwise the current media file URL. mContext
     * is used, not the context argument.
     */
    public void sendTracking(Context context, List<VastAdInfo$InLine$Creative$Linear$TrackingEvent> trackingEvents, String eventType, String sdkMonitor, VastAdInfo adInfo) {
        if (trackingEvents != null) {
            for (int i = 0; i < trackingEvents.size(); i++) {
                VastAdInfo$InLine$Creative$Linear$TrackingEvent trackingEvent = trackingEvents.get(i);
                if (trackingEvent.getEvent().equals(eventType)) {
                    String trackingUrl = trackingEvent.getTracking();
                    if (trackingUrl == null) {
                        continue;
                    }

                    LogUtils.e("AD--", "ad trackingUrl=" + trackingUrl);
                    if (trackingUrl.startsWith("http://vtrack")) {
                        LogUtils.e("AD--", "find http://vtrack");
                    }
                    if ("start".equals(eventType)) {
                        if (trackingUrl != null && trackingUrl.contains("[RMURL]")) {
                            if (adInfo.playMode == VastAdInfo$PlayMode.HTML) {
                                SendMonitorRequest.sendMonitor(mContext, null, trackingUrl, sdkMonitor, false, adInfo.getInLine().getCreatives().get(0).getLinear().getIFrameResource().getIFrameResourceUrl());
                            } else {
                                SendMonitorRequest.sendMonitor(mContext, null, trackingUrl, sdkMonitor, false, adInfo.currentMediaFile.url);
                            }
                        } else {
                            SendMonitorRequest.sendMonitor(mContext, null, trackingUrl, sdkMonitor, false);
                        }

                    } else if ("complete".equals(eventType)) {
                        SendMonitorRequest.sendMonitor(mContext, null, trackingUrl, sdkMonitor, false);
                    } else {
                        SendMonitorRequest.sendMonitor(mContext, null, trackingUrl, sdkMonitor, false);
                    }
                }
            }
        }
    }


    /**
     * Impressions are sent again for every event passed in, not only start. For start, the media
     * file URL is added, so currentMediaFile must be set by then.
     */
    public void sendImpressions(Context context, List<String> impressions, String eventType, String sdkMonitor, VastAdInfo adInfo) {
        if (impressions != null) {
            for (int i = 0; i < impressions.size(); i++) {
                String impressionUrl = impressions.get(i);
                if (impressionUrl == null) {
                    continue;
                }

                LogUtils.e("AD--", "ad impressionUrl=" + impressionUrl);
                if ("start".equals(eventType)) {
                    SendMonitorRequest.sendMonitor(mContext, null, impressionUrl, sdkMonitor, false, adInfo.currentMediaFile.url);
                } else {
                    SendMonitorRequest.sendMonitor(mContext, null, impressionUrl, sdkMonitor, false);
                }
            }
        }
    }


    /**
     * Notifies whichever listeners are set. The pause listener is cast to IAdPlayStatusListener
     * for the same failure call, so that object must implement both interfaces.
     */
    final void callbackNoAdMessage() {
        if (mAdStatusListener != null) {
            mAdStatusListener.onAdInfosLoadFailed();//回调给播放器 无广告信息
        }
        if (mPauseAdListener != null) {
            ((IAdPlayStatusListener) mPauseAdListener).onAdInfosLoadFailed();
        }
        if (null != mAdMonitorListener) {
            mAdMonitorListener.onDisplayAdEnd();
        }
    }

    /**
     * 倒计时功能
     */
    public void countPlayTime(VastAdInfo vastAdInfo) {
        if(vastAdInfo == null){
            LogUtils.d("AD--", "countplaytime fail because adinfo = "+vastAdInfo);
            return;
        }else {
            LogUtils.d("AD--", "countplaytime success because with adinfo = "+vastAdInfo);
        }
        // Stops the previous countdown thread, or the handler thread if there is none, before the
        // shared fields below are reset for the new ad.
        resetCountDownThread();
        currentAdTotalTime = vastAdInfo.duration;
        currentAdLeftTime = currentAdTotalTime;
        // Example: playIndex 0 and durations [15, 10] give countDown 25, while this ad's left time
        // is 15.
        countDown = getVastAdTotalTime();
        if (countDown < 15) {
            LogUtils.e("AD--", "countDown=" + countDown);
        }
        condition = lock.newCondition();
        currentAdInfo = vastAdInfo;

        // resetCountDownThread has just nulled the field, so a new thread always starts here with
        // the fields set above.
        if (vastAdCountDownlaod == null) {
            vastAdCountDownlaod = new VastAdCountDownThread(this);
            vastAdCountDownlaod.start();
        }
    }

    private Handler onLineAdCountDownHandler;
    private HandlerThread onLineAdCountDownThread;

    /**
     * Sets up countdown state for adInfos[playIndex] and returns a handler on a background looper,
     * created once and then reused. Each message carries the ad's left time in arg1 and the steps
     * taken in arg2. The handler reports countDown - arg2 overall and arg1 - arg2 for the ad, then
     * sends tracking. Example: arg1 15, arg2 5 and countDown 25 report 20 and 10. countDown itself
     * is not changed.
     */
    public Handler prepareOnLineCountPlayTime() {
        currentAdInfo = adInfos.get(playIndex);
        currentAdTotalTime = currentAdInfo.duration;
        currentAdLeftTime = currentAdTotalTime;
        countDown = getVastAdTotalTime();
        // A thread left without its handler is quit and replaced, so a handler and its looper
        // thread are always created together.
        if (onLineAdCountDownThread == null || onLineAdCountDownHandler == null) {
            if (onLineAdCountDownThread != null) {
                onLineAdCountDownThread.quit();
            }
            onLineAdCountDownThread = new HandlerThread("onLineAdCountDownThread");
            onLineAdCountDownThread.start();
            onLineAdCountDownHandler = new Handler(onLineAdCountDownThread.getLooper()){
                int remainTIme;
                @Override
                public void handleMessage(Message msg) {
                    int step = msg.arg2;
                    currentAdLeftTime = msg.arg1 - step;
                    if (mAdMonitorListener != null) {
                        // onDisplayAdBegin is sent on every message, not only the first.
                        mAdMonitorListener.onDisplayAdBegin();
                    }
                    remainTIme = countDown - step;
                    if (mAdStatusListener != null){
                        mAdStatusListener.onTimesCountDown(remainTIme, currentAdLeftTime);
                    }
                    LogUtils.v("AD--", "while countdown: countDown=" + remainTIme);
                    sendVastAdDac(mContext, currentAdTotalTime,currentAdLeftTime, currentAdInfo);
                }
            };
        }
        return onLineAdCountDownHandler;
    }
    /**
     * Only notifies the monitor listener; no countdown state changes here.
     */
    public void startVastAdCountDown(int lefttime) {
        if (mAdMonitorListener != null) {
            mAdMonitorListener.onDisplayAdBegin();
        }
    }

    /**
     * Tick driven by the caller, who supplies the ad's left time. The overall count is reported,
     * then decremented, and tracking is sent for that left time. Reports stop once countDown drops
     * below 0.
     */
    public void vastAdcountDown(int lefttime) {
        currentAdLeftTime = lefttime;

        LogUtils.v("AD--", "ad countdown leftTime=" + currentAdLeftTime);

        if (mAdStatusListener != null && countDown >= 0) {
            mAdStatusListener.onTimesCountDown(countDown, currentAdLeftTime);
        }

        countDown--;

        sendVastAdDac(mContext, currentAdTotalTime, currentAdLeftTime, currentAdInfo);
        LogUtils.e("AD--", "VastAdCountDownThread done: countDown=" + countDown + " currentlefttime=" + currentAdLeftTime);
    }

    /**
     * Sends tracking once more for the last left time. As in the countdown thread's image case, it
     * continues with onAdPlayed while overall time remains, and otherwise ends the break.
     */
    public void finishCurrentCountDown() {
        sendVastAdDac(mContext, currentAdTotalTime, currentAdLeftTime, currentAdInfo);
        if (countDown > 0) {
            if (mAdStatusListener != null) {
                mAdStatusListener.onAdPlayed();
            }
        } else {
            if (mAdMonitorListener != null) {
                mAdMonitorListener.onDisplayAdEnd();
            }
            if (mAdStatusListener != null) {
                mAdStatusListener.onAdFinished();
            }
        }
    }

    /**
     * Does nothing when no countdown thread exists. It wakes a paused thread so that thread can
     * see the skip flag. It also drops the status listener, so the thread's final status callbacks
     * reach no one.
     */
    public void skipAd() {
        if (vastAdCountDownlaod != null) {
            if (adPause) {
                adPause = false;
                signalPlay();
            }
            vastAdCountDownlaod.skipThread();
            vastAdCountDownlaod.stopThread();
            vastAdCountDownlaod = null;
            if (mAdStatusListener != null) {
                mAdStatusListener = null;
            }
        }
    }

    /**
     * Stops both kinds of countdown and the pre-roll loader, then clears every listener and the ad
     * cache. Other loader threads keep running, but their later callbacks find null listeners and
     * are skipped.
     */
    public void destroyAd() {
        if (vastAdCountDownlaod != null) {
            if (adPause) {
                adPause = false;
                signalPlay();
            }
            vastAdCountDownlaod.skipThread();
            vastAdCountDownlaod.stopThread();
            vastAdCountDownlaod = null;
        }

        if(onLineAdCountDownThread != null) {
            onLineAdCountDownThread.quit();
            onLineAdCountDownThread = null;
        }
        if(onLineAdCountDownHandler != null){
            onLineAdCountDownHandler = null;
        }
        if (mLoadVastAdThread != null) {
            mLoadVastAdThread.skipLoad();
            mLoadVastAdThread = null;
        }

        if (null != mAdStatusListener) {
            mAdStatusListener = null;
        }

        if (null != mAdMonitorListener) {
            mAdMonitorListener = null;
        }

        mPauseAdListener = null;
        AdUtils.clearAdCache();

    }

    /**
     * Quits the handler thread only when no countdown thread exists, so when both exist the
     * handler thread keeps running.
     */
    public void resetCountDownThread() {
        if (vastAdCountDownlaod != null) {
            vastAdCountDownlaod.skipThread();
            vastAdCountDownlaod.stopThread();
            vastAdCountDownlaod = null;
        } else {
            if (onLineAdCountDownThread != null) {
                onLineAdCountDownThread.quit();
                onLineAdCountDownThread = null;
            }
            if (onLineAdCountDownHandler != null) {
                onLineAdCountDownHandler = null;
            }
        }
    }

    //对外提供的接口
    public int getAdCount() {
        // Throws when no list has been loaded yet.
        return adInfos.size();
    }

    public int getCurrentAdLeftTime() {
        return currentAdLeftTime;
    }

    public int getCurrentAdTotalTime() {
        return currentAdTotalTime;
    }

    /**
     * Send error statics info.
     */
    public void sendErrorStatics(String rawUrl, VastAdInfo adInfo, String msg) {
        // Reports the cache miss with the media type, the ad's id, and the request's ad id and
        // vvid; adInfo must have a current media file.
        LogUtils.e(VastAdController.class.getSimpleName(), "========================= cache nooooooooot hit =========================");
        AdCacheMgr.getsInstance(mContext).sendNotHitStatistics(rawUrl, adInfo.currentMediaFile.getType(), adInfo.getId(), mAdParam.getAdId(), mAdParam.getVvid(), msg);
    }
}
