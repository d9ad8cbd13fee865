/*
 * Loads the status-bar ad list once and keeps its first ad in a static field. Later
 * loadStatusBarAd calls answer from that field synchronously, without a request. getInstance
 * creates the single instance lazily.
 */
package com.ixraren.tvsports.manager;

import android.content.Context;

import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.model.StatusBarBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.Date;

public class StatusBarManager {
    private static StatusBarBean.ResponseData.Data.StatusBarAd cachedAd;

    private static StatusBarManager instance;

    public static StatusBarManager getInstance() {
        if (instance == null) {
            instance = new StatusBarManager();
        }
        return instance;
    }

    public interface StatusBarAdCallback {
        void onAdLoaded(StatusBarBean.ResponseData.Data.StatusBarAd ad);
    }


    public void loadStatusBarAd(final StatusBarAdCallback callback, Context context) {
        // With a cached ad the callback runs at once on the caller's thread.
        if(cachedAd != null) {
            callback.onAdLoaded(cachedAd);
        }else  {
            TvSportsSenderProvider.getSender().getMarqueeStatusBar(new BaseCallback<StatusBarBean>() {
                @Override
                public void onSuccess(StatusBarBean data, Date serverDate) {
                    handleResponse(data, serverDate);
                }

                // Calls the single-argument super.onSuccess. A missing or empty ad list returns
                // without calling the callback at all.
                private void handleResponse(StatusBarBean data, Date serverDate) {
                    super.onSuccess(data);
                    if(data == null || data.getResponseData() == null || data.getResponseData().getData() == null
                            || data.getResponseData().getData().getStatusBarAds() == null || data.getResponseData().getData().getStatusBarAds().size() <= 0) {
                        return;
                    }
                    // Only the first ad is kept, and it stays cached for the life of the process.
                    cachedAd = data.getResponseData().getData().getStatusBarAds().get(0);
                    callback.onAdLoaded(cachedAd);
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    super.onFail(error);
                    // The callback gets cachedAd, which is null here unless another request filled
                    // it meanwhile.
                    callback.onAdLoaded(cachedAd);
                }
            }, DeviceUtil.getChannel(context));
        }
    }
}
