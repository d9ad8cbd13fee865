/*
 * Downloads the media files of a list of prepared ads one after another in the background, so that
 * later playback can use a local copy. An ad is skipped when it has no current media file, is
 * already marked downloaded, or points to an HLS playlist. A file is fetched only when the network
 * is up and AdUtils reports that the local copy does not match the remote one.
 */
package com.ixraren.ottplayer.ad.fresh;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$MediaFile;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.protocols.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

class AdFileDownloadTask implements Runnable {
    final FreshAdManager adManager;
    final List vastAdInfos;

    AdFileDownloadTask(FreshAdManager manager, List infos) {
        this.adManager = manager;
        this.vastAdInfos = infos;
    }

    @Override
    public void run() {
        Iterator it = vastAdInfos.iterator();
        while (it.hasNext()) {
            VastAdInfo adInfo = (VastAdInfo) it.next();
            // The context is checked before each ad; once it is null, the rest of the list is
            // abandoned, not just this entry.
            if (adManager.context == null) {
                LogUtils.v("Fresh_Ad", "downloadAdFile break");
                return;
            }
            if (adInfo == null || adInfo.currentMediaFile == null
                    || adInfo.isFileDownSuc
                    || "application/x-mpegurl".equalsIgnoreCase(adInfo.currentMediaFile.type)) {
                LogUtils.v("Fresh_Ad", "downloadAdFile continue");
            } else {
                VastAdInfo$InLine$Creative$Linear$MediaFile mediaFile = adInfo.currentMediaFile;
                String url = mediaFile.getUrl();
                if (NetworkUtils.isNetworkAvailable(adManager.context)
                        && !AdUtils.compareLocalAdFromRemote(url, adInfo)) {
                    LogUtils.v("Fresh_Ad", "downloadAdFile begin with url:" + url);
                    // Only the log records the outcome; isFileDownSuc is not changed here.
                    boolean sueccess = AdUtils.downLoadFile(url);
                    LogUtils.d("Fresh_Ad", (sueccess ? "downloadAdFile success" : "downloadAdFile fail") + " with url:" + url);
                }
            }
        }
    }

}
