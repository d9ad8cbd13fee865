/*
 * Requests the VAST ads for one ad position on a background thread and reports the outcome to the
 * manager's FreshAdControl. It returns at once if the manager is stopped, announces the load, asks
 * VastAdRequester for ads, and then either reports a failure or prepares each ad through
 * migrateAdMediaFile before handing the list on as loaded. A failure is reported as a request
 * error carrying the request URL and HTTP code when the AdParam holds a code, and as a nonexistent
 * ad otherwise. An exception outside the request call is also reported as a nonexistent ad.
 */
package com.ixraren.ottplayer.ad.fresh;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixraren.ottplayer.ad.VastAdRequester;
import com.ixraren.ottplayer.ad.bip.ErrorBipReporter;
import com.ixraren.ottplayer.ad.entity.AdLocation;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.utils.CookieUtils;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.protocols.utils.DeviceInfo;
import com.ixraren.protocols.utils.LogUtils;

import java.util.ArrayList;

class AdInfoLoadTask implements Runnable {
    final FreshAdManager adManager;
    final AdParam adParam;

    AdInfoLoadTask(FreshAdManager manager, AdParam param) {
        this.adManager = manager;
        this.adParam = param;
    }

    @Override
    public void run() {
        AdParam adParam = this.adParam;
        String adId = adParam.getAdId();
        try {
            // stopped is checked only here, so a stop that arrives mid-request does not cancel the
            // callbacks below.
            if (adManager.stopped) {
                return;
            }

            if (adManager.adControl != null) {
                adManager.adControl.onAdInfoLoadBegin(adId);
            }

            Context context = adManager.context;
            ErrorBipReporter errorReporter = new ErrorBipReporter();
            // device, cookie and location values are read here; the results are not kept
            CookieUtils.getCookieByKey(context, DataCommon.VAST_AD_INFO_BASE_URL, "aduid");
            if (adParam != null) {
                adParam.getVvid();
            }
            adParam.getAdId();
            String osVersion = Build.VERSION.RELEASE;
            DeviceInfo.getAppVersionName(context);
            String manufacturer = Build.MANUFACTURER;
            AdLocation.getinstance().getCityCode();

            ArrayList<VastAdInfo> adInfos = null;
            VastAdRequester vastAdRequester = VastAdRequester.create(adManager.context, errorReporter);
            // Request exceptions are logged and swallowed, so adInfos stays null and falls through
            // to the empty-result handling.
            try {
                LogUtils.i("Fresh_Ad","VideoLength="+adParam.getProgramVideoLength()+", WatchTimeSinceLastAd="+adParam.getWatchTimeSinceLastAd());
                adInfos = vastAdRequester.requestAds(adId, adParam);
            }catch (Exception e) {
                LogUtils.d("Fresh_Ad", e.toString());
            }

            if (adInfos == null || adInfos.isEmpty()) {
                LogUtils.w("Fresh_Ad", "adInfo is empty");
                if (adParam != null && adManager.adControl != null) {
                    // A non-empty HTTP error code in the AdParam marks a request error; et is then
                    // set to "2" over the empty value that buildStatisticsFromParam leaves.
                    if (!TextUtils.isEmpty(adParam.getHttpErrorCode())) {
                        AdStatisticsFields adsField = adManager.buildStatisticsFromParam(adParam,null);
                        adsField.rqul = adParam.getRequestUrl();
                        adsField.rqcd = adParam.getHttpErrorCode();
                        adsField.et = "2";
                        adManager.adControl.onAdRequestError(adsField);
                    } else {
                        adManager.adControl.onAdNonExistent(adId);
                    }
                }
                return;
            }
            // Entries with no ad or no media file are removed in place, and i is stepped back so
            // that the element shifted into slot i is not skipped: with [a, null, b], removing
            // index 1 moves b to index 1, and i-- makes the next pass read it.
            for (int i = 0; i < adInfos.size(); i++) {
                VastAdInfo vastAdInfo = adInfos.get(i);
                if (vastAdInfo == null || vastAdInfo.currentMediaFile == null) {
                    adInfos.remove(i);
                    i--;
                } else {
                    // The position and view ids are copied onto each ad so that buildStatistics
                    // can report them later.
                    vastAdInfo.positionId = adParam.getAdId();
                    vastAdInfo.vvid = adParam.getVvid();
                    adManager.migrateAdMediaFile(vastAdInfo);
                }
            }
            if (adManager.adControl != null) {
                adManager.adControl.onAdInfoLoadSucceed(adId, adInfos);
            }
        } catch (Exception e) {
            if (adManager.adControl != null) {
                adManager.adControl.onAdNonExistent(adId);
            }
            LogUtils.e("Fresh_Ad", "adInfo load fail with exception:" + e.toString());
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
