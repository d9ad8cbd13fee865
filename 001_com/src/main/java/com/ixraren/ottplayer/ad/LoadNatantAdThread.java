/*
 * Fetches ad descriptions online on a background thread and reports progress to the manager's
 * listeners. Results go into the shared manager.adInfos list. Every entry is marked HTML and the
 * list is re-sorted before the status listener sees it. No media file is resolved and nothing is
 * downloaded here.
 */
package com.ixraren.ottplayer.ad;

import com.ixraren.ottplayer.ad.entity.VastAdInfo$PlayMode;
import com.ixraren.ottplayer.ad.bip.BaseBipLog;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.ad.utils.VastAdInfoUtil;

class LoadNatantAdThread extends Thread {
    final VastAdInfoManager manager;
    public volatile BaseBipLog adlogContext = null;
    /**
     * Checked only once, just before the network request, so setting it after that point does not
     * stop the thread.
     */
    private volatile boolean skipLoad = false;

    LoadNatantAdThread(VastAdInfoManager vastAdInfoManager) {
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
                LogUtils.d("AD--", "natant ad loading");
                manager.mAdStatusListener.onAdInfosLoading();//回调给播放器 开始加载广告信息
            }
            // The argument true makes this an AdErrorLog record, which AdService receives as its
            // log context.
            adlogContext = manager.getBaseBipData(true);
            //1.ad info request.
            if (skipLoad) {
                LogUtils.d("AD--", "vast ad skipLoad");
                return;
            }
            // Replaces the shared list. On a null or empty result, callbackNoAdMessage notifies
            // every registered listener and the thread ends without onRequestAdInfoEnd.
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

            if (manager.mAdStatusListener != null) {
                //当前adInfos列表下载完成 默认设置为PlayMode.HTML
                for (VastAdInfo vastAdInfo : manager.adInfos) {
                    // HTML mode makes VastAdCountDownThread skip its per-second onTimesCountDown
                    // calls and always end with onDisplayAdEnd and onAdFinished.
                    vastAdInfo.playMode = VastAdInfo$PlayMode.HTML;
                }
                // Marking and sorting happen only when a status listener is set; without one,
                // adInfos keeps the order AdService returned. The sorted list is stored before the
                // callback, so the listener and later playIndex lookups see the same order.
                manager.adInfos = VastAdInfoUtil.sortVastAdInfo(manager.adInfos);
                manager.mAdStatusListener.onAdInfosLoadSucceed(manager.adInfos);//回调给播放器 已经有广告资源信息
            }

        } catch (Exception e) {
            // Any exception, including one thrown inside a listener callback, is reported as
            // onAdInfosLoadFailed.
            LogUtils.e("AD--", "LoadVastAdThread.run: " + e.toString());
            if (manager.mAdStatusListener != null) {
                manager.mAdStatusListener.onAdInfosLoadFailed();
            }
        }
    }
}
