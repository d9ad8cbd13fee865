/*
 * Fetches pre-roll ad descriptions online on a background thread and resolves each entry's media
 * file. It then decides which entries are playable and queues downloads for uncached video
 * material. An entry whose own material fails is replaced in place by its backup ad when the
 * backup succeeds; otherwise it is removed. manager.adInfos therefore ends as the list the player
 * walks with playIndex, and the first surviving index is reported and stored in manager.playIndex.
 * destroyAd calls skipLoad, which takes effect only if it arrives before the network request.
 */
package com.ixraren.ottplayer.ad;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.bip.BaseBipLog;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.util.LogUtils;

class LoadVastAdThread extends Thread {
    final VastAdInfoManager manager;
    public volatile BaseBipLog adlogContext = null;
    private volatile boolean skipLoad = false;

    LoadVastAdThread(VastAdInfoManager vastAdInfoManager) {
        manager = vastAdInfoManager;
    }

    public void skipLoad() {
        skipLoad = true;
    }

    @Override
    public void run() {
        // Read before the try block, so a null mAdParam throws outside the handler and no failure
        // callback is sent.
        String adRDId = manager.mAdParam.getAdId();
        try {
            //online ad
            if (manager.mAdMonitorListener != null) {
                manager.mAdMonitorListener.onReqeustAdInfoBegin();
            }
            if (manager.mAdStatusListener != null && manager.mAdStatusListener != null) {
                LogUtils.d("AD--", "vast ad loading");
                manager.mAdStatusListener.onAdInfosLoading();//回调给播放器 开始加载广告信息
            }
            // The argument true makes this an AdErrorLog record, which AdService receives as its
            // log context.
            adlogContext = manager.getBaseBipData(true);
            //1.ad info request.
            if (skipLoad) { //kill thread when destroy.
                LogUtils.d("AD--", "vast ad skipLoad");
                return;
            }
            // Blocks on the network and replaces the shared list. On a null or empty result,
            // callbackNoAdMessage notifies the listeners and no onRequestAdInfoEnd is sent.
            manager.adInfos = AdService.get(manager.mContext, adlogContext).getVastAdInfos(adRDId, manager.mAdParam);
            if (null == manager.adInfos || manager.adInfos.isEmpty()) {
                LogUtils.e("AD--", "adInfos is empty");
                manager.callbackNoAdMessage();
                return;
            }
            if (manager.mAdMonitorListener != null) {
                LogUtils.d("AD--", "vast ad end");
                manager.mAdMonitorListener.onRequestAdInfoEnd();
            }

            for (int i = 0; i < manager.adInfos.size(); i++) {
                VastAdInfo vastAdInfo = manager.adInfos.get(i);

                if (vastAdInfo != null) {
                    // Also resolves the entry's first backup ad and attaches it with setBackupAd;
                    // the retry below depends on that.
                    manager.migrateAdMediaFile(vastAdInfo);
                }
            }

            if (manager.mAdStatusListener != null) {
                // The listener receives the same ArrayList object that the loop below then trims
                // and modifies.
                manager.mAdStatusListener.onAdInfosLoadSucceed(manager.adInfos);
            }

            boolean isFirstLoadSuc = true;
            for (int i = 0; i < manager.adInfos.size(); ++i) {
                VastAdInfo vastAdInfo = manager.adInfos.get(i);
                if (vastAdInfo == null) {
                    LogUtils.e("AD--", "i=" + i + ", adInfo == null");
                    manager.adInfos.remove(i--);
                    continue;
                }

                // For video entries this returns true whether or not the file is cached. The
                // backup path is therefore reached for images that could not be loaded, entries
                // without a media URL, or an error.
                boolean isCurrentLoadSuc = manager.requestAdMediaFileMaterial(vastAdInfo);
                if (!isCurrentLoadSuc) {
                    // getBackupAd() may be null; requestAdMediaFileMaterial returns false for
                    // null, so an entry without a backup is simply removed.
                    if (!manager.requestAdMediaFileMaterial(vastAdInfo.getBackupAd())) {
                        manager.adInfos.remove(i--);
                        continue;
                    } else {
                        // The backup takes the failed entry's slot, so other indices do not shift.
                        // For example, [A, B] with A failing and its backup A' succeeding becomes
                        // [A', B], and i stays 0.
                        manager.adInfos.remove(i);
                        manager.adInfos.add(i, vastAdInfo.getBackupAd());
                        LogUtils.e("AD--", "i=" + i + ", adInfo == null");
                    }
                }
                // Only the first surviving entry triggers onAdMaterialLoadSucceed, and its index
                // is taken after any removals.
                if (isFirstLoadSuc && manager.mAdStatusListener != null) {
                    manager.mAdStatusListener.onAdMaterialLoadSucceed(i);
                    manager.playIndex = i;
                    isFirstLoadSuc = false;
                }
            }

            // The fail callback is reached only when no entry survived, or silently when no status
            // listener is set.
            if (isFirstLoadSuc) {
                if (manager.mAdStatusListener != null) {
                    manager.mAdStatusListener.onAdMaterialLoadFail();
                }
            }

            for (int i = 0; i < manager.adInfos.size(); ++i) {
                // Backups swapped in above are covered too. Uncached videos are queued on
                // ThreadPool and this loop does not wait for them.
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
            LogUtils.e("AD--", "LoadVastAdThread.run: " + e.toString());
            if (manager.mAdStatusListener != null) {
                manager.mAdStatusListener.onAdInfosLoadFailed();
            }
        }
    }
}
