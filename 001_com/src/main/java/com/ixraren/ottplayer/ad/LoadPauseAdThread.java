/*
 * Fetches the pause-position ad on a background thread into manager.pauseAdinfos and prepares only
 * the first entry's media file. When a pause listener is set, it hands that entry over and the
 * image is then shown from cache or downloaded. Progress goes to the monitor listener and empty
 * results go to callbackNoAdMessage. run() has no try block, so an exception ends the thread
 * without any listener callback.
 */
package com.ixraren.ottplayer.ad;

import android.text.TextUtils;

import com.ixraren.ottplayer.ad.bip.BaseBipLog;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.storage.AdPosition;

public class LoadPauseAdThread extends Thread {
    final VastAdInfoManager manager;
    public volatile BaseBipLog adlogContext = null;
    private volatile boolean skipLoad = false;

    public LoadPauseAdThread(VastAdInfoManager vastAdInfoManager) {
        this.manager = vastAdInfoManager;
    }

    @Override
    public void run() {
        if (manager.mAdMonitorListener != null) {
            LogUtils.e("AD--", "pause ad load begin");
            manager.mAdMonitorListener.onDisplayAdBegin();
        }

        if (manager.mPauseAdListener != null) {
            manager.mPauseAdListener.onPauseAdLoading();
        }

        adlogContext = manager.getBaseBipData(true);
        // The position is the fixed VAST_PAUSE_AD, not mAdParam's id; mAdParam still supplies the
        // other request parameters.
        manager.pauseAdinfos = AdService.get(manager.mContext, adlogContext).getVastAdInfos(AdPosition.VAST_PAUSE_AD,manager.mAdParam);

        if (skipLoad) {
            LogUtils.e("AD--", "pause ad skipLoad");
            return;
        }

        if (null == manager.pauseAdinfos || manager.pauseAdinfos.isEmpty()) {
            LogUtils.e("AD--", "adInfos is empty");
            manager.callbackNoAdMessage();
            return;
        }

        if (manager.mAdMonitorListener != null) {
            LogUtils.e("AD--", "pause ad load end");
            manager.mAdMonitorListener.onRequestAdInfoEnd();
        }

        // Only index 0 is used. Later entries stay unprepared, and sendPauseStartDac and
        // sendPauseCompleteDac also read index 0.
        VastAdInfo vastAdInfo = manager.pauseAdinfos.get(0);
        if (vastAdInfo != null) {
            manager.migrateAdMediaFile(vastAdInfo);
        }

        // onAdinfoloaded fires before the image request. That request either passes a cached
        // bitmap to onPauseAdLoaded or starts a download.
        if (manager.mPauseAdListener != null && vastAdInfo != null && vastAdInfo.currentMediaFile != null && !TextUtils.isEmpty(vastAdInfo.currentMediaFile.url)) {
            manager.mPauseAdListener.onAdinfoloaded();
            manager.requestImageAdMediaFileMaterial(vastAdInfo);
        } else if (vastAdInfo == null || vastAdInfo.currentMediaFile == null || TextUtils.isEmpty(vastAdInfo.currentMediaFile.url)) {
            LogUtils.e("AD--", "pause ad has no media file");
            manager.callbackNoAdMessage();
        }
    }
}
