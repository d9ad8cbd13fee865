/*
 * Loads opening ads from the local cache on a background thread and resolves each entry's media
 * file. It keeps only entries whose material is usable and reports the first one. It then queues
 * downloads for video material not yet cached. It also starts manager.updateOpenAd(), which
 * refreshes the cache on its own thread. Results live in the shared manager.adInfos list, which
 * this thread trims in place, and manager.playIndex is set to the first usable index.
 * migrateAdMediaFile must run before requestAdMediaFileMaterial, because the latter reads the
 * currentMediaFile and playMode that the former sets.
 */
package com.ixraren.ottplayer.ad;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.bip.BaseBipLog;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.util.LogUtils;

class LoadOpenAdThread extends Thread {
    final VastAdInfoManager manager;
    public volatile BaseBipLog adlogContext = null;
    /**
     * Checked once, after the cache read and the refresh start, so skipping still leaves the
     * refresh thread running.
     */
    private volatile boolean skipLoad = false;

    LoadOpenAdThread(VastAdInfoManager vastAdInfoManager) {
        manager = vastAdInfoManager;
    }

    public void skipLoad() {
        skipLoad = true;
    }

    @Override
    public void run() {
        String adRDId = manager.mAdParam.getAdId();
        try {
            //local ad
            if (manager.mAdMonitorListener != null) {
                LogUtils.d("AD--", "open ad load begin");
                manager.mAdMonitorListener.onReqeustAdInfoBegin();
            }

            adlogContext = manager.getBaseBipData(true);
            //1.ad info request.
            manager.adInfos = null;
            manager.adInfos = AdService.get(manager.mContext, adlogContext).getVastAdInfosCacheForOpenLocal(adRDId);
            // Runs before any emptiness check, so the cache refresh starts even when no cached
            // open ad was found.
            manager.updateOpenAd();
            if (skipLoad) {
                LogUtils.d("AD--", "open ad skipLoad");
                return;
            }

            if (manager.mAdMonitorListener != null) {
                LogUtils.d("AD--", "open ad load end");
                manager.mAdMonitorListener.onRequestAdInfoEnd();
            }

            if (null == manager.adInfos || manager.adInfos.isEmpty()) {
                LogUtils.e("AD--", "local openAdInfos is empty");
                // An empty cache is reported twice: as a load failure via callbackNoAdMessage, and
                // as onAdSkip to the status listener.
                manager.callbackNoAdMessage();
                if (manager.mAdStatusListener != null) {
                    manager.mAdStatusListener.onAdSkip();//回调给播放器 跳过广告
                }
                return;
            } else {
                for (int i = 0; i < manager.adInfos.size(); i++) {
                    VastAdInfo vastAdInfo = manager.adInfos.get(i);
                    if (vastAdInfo != null) {
                        // Fills currentMediaFile, duration and playMode. An entry for which it
                        // finds no media file is left without a usable URL and is dropped by the
                        // next loop.
                        manager.migrateAdMediaFile(vastAdInfo);
                    }
                }
            }

            if (manager.mAdStatusListener != null) {
                manager.mAdStatusListener.onAdInfosLoadSucceed(manager.adInfos);
            }

            boolean isFirstLoadSuc = true;
            for (int i = 0; i < manager.adInfos.size(); ++i) {

                VastAdInfo vastAdInfo = manager.adInfos.get(i);
                if (vastAdInfo == null) {
                    LogUtils.e("AD--", "i=" + i + ",open adInfo == null");
                    // remove(i--) steps back so that the element sliding into slot i is examined
                    // next. For example, with [A, null, B], removing index 1 leaves i at 1 after
                    // the increment, which is B.
                    manager.adInfos.remove(i--);
                    continue;
                }

                // For images this may download synchronously. For videos and HLS streams it
                // returns true even when nothing is cached, so those entries stay in the list.
                boolean isFileDownloadSuc = manager.requestAdMediaFileMaterial(vastAdInfo);
                if (!isFileDownloadSuc) {
                    manager.adInfos.remove(i--);
                    continue;
                }
                // Only the first surviving entry triggers onAdMaterialLoadSucceed. Its index is
                // counted after earlier removals, so it matches the trimmed list.
                if (isFirstLoadSuc && manager.mAdStatusListener != null) {
                    manager.mAdStatusListener.onAdMaterialLoadSucceed(i);
                    manager.playIndex = i;
                    isFirstLoadSuc = false;
                }
            }

            // The fail callback is reached only when no entry survived. With no status listener
            // the flag also stays true, but then nothing is called.
            if (isFirstLoadSuc) {
                if (manager.mAdStatusListener != null) {
                    manager.mAdStatusListener.onAdMaterialLoadFail();
                }
            }


            //video ad file download.
            for (int i = 0; i < manager.adInfos.size(); ++i) {
                // Uncached video entries are handed to runDownLoadAdFile, which queues the
                // download on ThreadPool and returns at once.
                VastAdInfo vastAdInfo = manager.adInfos.get(i);
                if (vastAdInfo == null) {
                    LogUtils.e("AD--", "i=" + i + ", adInfo == null");
                    continue;
                }
                if (manager.mAdStatusListener != null && vastAdInfo.playMode == VastAdInfo$PlayMode.VIDEO) {//视频广告
                    if (!vastAdInfo.isFileDownSuc) {
                        manager.requestVideoAdMediaFileMaterial(vastAdInfo);
                    }
                }
            }


        } catch (Exception e) {
            // Any exception, including one from a listener callback, is reported as
            // onAdInfosLoadFailed.
            e.printStackTrace();
            if (manager.mAdStatusListener != null) {
                manager.mAdStatusListener.onAdInfosLoadFailed();
            }
        }
    }
}
