/*
 * Refreshes the launch ad materials cached on the device. With storage write permission, it asks
 * the server for the ad list. Ads whose URL ends in mp4, jpg or png (all lowercase or all
 * uppercase) are checked against LaunchAdDatabase: files already on disk are reused, and the rest
 * are saved and downloaded through FileDownloader into the launch_ad folder of the disk cache.
 * Download callbacks mark records as cached or delete them. When pendingDownloads reaches zero,
 * when nothing needs downloading, or when the request fails, removeStaleAds deletes uncached or
 * expired records and their files on a background thread.
 */
package com.ixraren.tvsports.cache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.tvsports.bip.BipKeyLogHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.FileDownloader;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.LaunchAdDatabase;
import com.ixraren.tvsports.model.AdListModule;
import com.ixraren.tvsports.model.AdVideoModule;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 开机广告管理类: 提供开机广告下载的逻辑处理功能
 */

public class LaunchAdManager implements FileDownloader.DownloadCallback {

    private static String TAG = LaunchAdManager.class.getSimpleName();
    /**
     * Built when the field is initialised, from the application context, so
     * CommonApplication.mContext must already be set when a manager is created.
     */
    private LaunchAdDatabase database = new LaunchAdDatabase(getContext());
    /**
     * Number of downloads still outstanding; each success or failure callback decrements it, and
     * the callback that brings it to zero starts the cleanup.
     */
    private int pendingDownloads;

    /**
     * Each call creates a new manager; the request callback and the download callbacks keep it
     * reachable until they finish.
     */
    public static final void start(Context context) {
        LaunchAdManager adManager = new LaunchAdManager();
        adManager.updateLaunchAds();
    }

    /**
     * 从服务器获取开机广告素材, 用于更新广告。
     */
    private void updateLaunchAds() {
        // Without the permission it returns before any request, so no cleanup runs either.
        if (ContextCompat.checkSelfPermission(CommonApplication.mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.logError(TAG, "checkSelfPermission false");
            return;
        }
        Log.e("FSM", "updateLaunchAdMaterial");
        // Device fields are normalised first: colons are removed from deviceKey and it is
        // uppercased (for example "aa:bb:cc" becomes "AABBCC"), and spaces are removed from
        // deviceModel.
        TvSportsSenderProvider.getSender().updateLaunchAdMaterial(new DefaultCallback() {
            @Override
            public void onSuccess(Object response) {
                onAdModuleFetched((AdListModule) response);
            }

            public void onAdModuleFetched(AdListModule module) {
                AppLogger.logError(TAG, "update launch ad" + module);
                onAdListLoaded(module);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logError(TAG, "update launch app ads fail: " + error.getMessage());
                // Even when the request fails, stale or expired entries are still pruned.
                removeStaleAds();
            }
        },
                AppConstants.channel,
                AppConstants.deviceKey.replaceAll(":", "").toUpperCase(),
                NetworkUtils.getMake(),
                AppConstants.deviceModel.replaceAll(" ", ""),
                AppConstants.deviceKey.replaceAll(":", "").toUpperCase(),
                "YOUR_APP_ID",
                Build.VERSION.RELEASE,
                Build.VERSION.RELEASE,
                AppConstants.mutationVersionName,
                "6.0.1.52-develop-OTTPLAYER-TVSPORTS-SNAPSHOT",
                BipKeyLogHelper.INSTANCE.getRomVersion()

        );
    }

    /**
     * A null module is ignored without cleanup. Otherwise each ad with a supported suffix is
     * checked, and only ads that need a new download are queued.
     */
    public void onAdListLoaded(AdListModule module) {
        if (module != null) {
            AppLogger.logError(TAG, "update launch ad size:" + module.getList());
            List<AdVideoModule> allAds = module.getList();
            List<AdVideoModule> adsToDownload = new ArrayList<>();
            for (AdVideoModule ad : allAds) {
                // The suffix match is case-sensitive, so a mixed-case suffix such as ".Mp4" is
                // skipped.
                if (ad.getMaterialUrl().endsWith(".mp4")
                        || ad.getMaterialUrl().endsWith(".MP4")
                        || ad.getMaterialUrl().endsWith(".jpg")
                        || ad.getMaterialUrl().endsWith(".JPG")
                        || ad.getMaterialUrl().endsWith(".png")
                        || ad.getMaterialUrl().endsWith(".PNG")
                        ) {
                    // Besides deciding, prepareAdDownload writes to the database: it updates a
                    // reused record or saves a new one.
                    if (prepareAdDownload(ad)) {
                        adsToDownload.add(ad);
                    }
                }
            }

            if (adsToDownload.size() > 0) {
                downloadAds(adsToDownload);
            } else {
                removeStaleAds();
            }
        }
    }

    /**
     * 若广告缓存已存在并且文件存在, 则不重新下载。否则加入下载队列进行下载
     *
     * @return 需要重新下载返回true, 否则返回false
     */
    private boolean prepareAdDownload(AdVideoModule ad) {
        AdVideoModule cache = database.queryByUrl(ad.getMaterialUrl());
        if (cache != null) {
            File file = null;
            try {
                // If building the File throws, file stays null and the ad is treated as needing a
                // new download.
                file = new File(cache.getFilePath(), cache.getFileName());
            } catch (Exception e) {
            }
            if (cache.isCached() && file != null && file.exists()) {
                // 文件已存在, 刷新数据库即可
                cache.setEndDate(ad.getEndDate());
                // The cached file is kept, and only its end date is refreshed from the server,
                // which extends how long cleanup keeps it.
                database.update(cache);
                return false;
            }
        }
        // 其他情况均重新下载
        database.save(ad);
        return true;
    }

    private void downloadAds(List<AdVideoModule> ads) {
        if (ads == null || ads.size() == 0) {
            removeStaleAds();
            return;
        }
        // Set to the full count before any download starts, so each completion counts down from
        // the total.
        pendingDownloads = ads.size();
        for (AdVideoModule ad : ads) {
            AppLogger.logError(TAG, "start download : " + ad.getMaterialUrl());
            // Every ad downloads into the same launch_ad folder, and this manager receives the
            // callbacks.
            FileDownloader.getInstance().download(ad.getMaterialUrl(), TvSportsUtils.getDiskCachePath(getContext()) + "/launch_ad/", this);
        }
    }

    @Override
    public void onProgress(String url, int progress) {

    }

    /**
     * A success with an empty path or name is treated like a failure, and the record is deleted.
     */
    @Override
    public void onSuccess2(String url, String path, String name) {
        AppLogger.logError("onDownloadSuccess,url:" + url);
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
                AdVideoModule cache = database.queryByUrl(url);
                if (cache != null) {
                    cache.setCached(true);
                    cache.setFilePath(path);
                    cache.setFileName(name);
                    database.update(cache);
                }
            } else {
                database.deleteByUrl(url);
            }
        }
        // The count drops even when url is empty, so a completion without a URL still moves the
        // count toward cleanup.
        pendingDownloads--;
        if (pendingDownloads == 0) {
            removeStaleAds();
        }
    }

    @Override
    public void onFailure2(String url) {
        AppLogger.logError("onDownloadFailed,url:" + url);
        if (!TextUtils.isEmpty(url)) {
            database.deleteByUrl(url);
        }
        pendingDownloads--;
        if (pendingDownloads == 0) {
            removeStaleAds();
        }
    }

    /**
     * 遍历数据库, 删除缓存过期或未缓存的广告数据, 并删除广告文件
     */
    private void removeStaleAds() {
        // Any record not marked as cached is removed, including ones whose download never
        // finished, as are records whose end date has passed.
        List<AdVideoModule> adsToDelete = new ArrayList<>();
        List<AdVideoModule> cachedAds = database.queryAll();
        if (cachedAds == null || cachedAds.size() == 0) {
            return;
        }
        for (AdVideoModule cache : cachedAds) {
            if (!cache.isCached() || isDateExpired(cache.getEndDate())) {
                adsToDelete.add(cache);
            }
        }
        if (adsToDelete.size() > 0) {
            new AdFileCleaner(adsToDelete).deleteFiles();
        }
    }

    /**
     * Deletes each given record by URL and then its file, on a new thread, so the caller does not
     * wait; an exception stops the loop for the remaining ads.
     */
    private class AdFileCleaner {
        private List<AdVideoModule> ads;

        public AdFileCleaner(List<AdVideoModule> ads) {
            this.ads = ads;
        }

        public void deleteFiles() {
            if (ads == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (AdVideoModule ad : ads) {
                            database.deleteByUrl(ad.getMaterialUrl());
                            File file = new File(ad.getFilePath(), ad.getFileName());
                            if (file != null) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    } finally {
                    }
                }
            }).start();
        }
    }

    public Context getContext() {
        return CommonApplication.mContext;
    }

    /**
     * 判断广告结束时间是否过期, 如果当前日期晚于截止日期, 返回true, 否则返回false
     */
    public boolean isDateExpired(String endDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date end = dateFormat.parse(endDate);
            Date now0 = dateFormat.parse(dateFormat.format(new Date()));
            long dayDistance = now0.getTime() - end.getTime();
            return dayDistance > 0 ? true : false;
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

}
