/*
 * IntentService that fetches home page data and caches it, once per service instance.
 * onHandleIntent calls getHomeNewDataFromEpg or getHomeNewData depending on
 * CommonApplication.isEpg(). Either success callback passes the JSON string to cacheHomeData.
 * cacheHomeData parses it with Gson and acts only when the response reports success, has code 1000
 * and carries non-empty data. It then stores the raw JSON in the disk cache under
 * "homecachedemodata" and saves the last update time. Both storage helpers are created in the
 * constructor from the application context.
 */
package com.ixraren.tvsports.activity.home;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.disk.DiskLruCacheHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.homenew.HomeAllDataBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

public class UpdateCacheService extends IntentService{
    private final String tag = getClass().getSimpleName();
    /**
     * Static, so the true value set after a successful store is shared by every instance in the
     * process.
     */
    private static boolean dataCached = false;
    private boolean hasStarted;
    private DiskLruCacheHelper cacheHelper;
    private HomeDataSPFactory dataSpFactory;

    public UpdateCacheService() {
        super("UpdateCacheService");
        AppLogger.logVerbose(tag, "start");
        // If building a helper throws, the error is printed and the helper stays null;
        // cacheHomeData then stores nothing because it checks both helpers.
        try {
            dataSpFactory = new HomeDataSPFactory(CommonApplication.mContext);
            cacheHelper = new DiskLruCacheHelper(CommonApplication.mContext);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Later intents delivered to the same instance do nothing. IntentService handles intents
        // one at a time on its worker thread.
        if (!hasStarted){
            hasStarted = true;
            if (CommonApplication.isEpg()){
                AppLogger.logVerbose(tag,"onHandleIntent: isEpg");
                TvSportsSenderProvider.getSender().getHomeNewDataFromEpg(new BaseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        AppLogger.logVerbose(tag,"onSuccess: ");
                        // The success response is cast to String and treated as raw JSON.
                        cacheHomeData((String) response);
                    }

                    @Override
                    public void onFail(ErrorResponseModel failMsg) {
                    }
                },"atv", "pptv.atv.sports",AppConstants.mutationVersionNameCopy, DeviceUtil.getChannel(CommonApplication.mContext));
            }else {
                AppLogger.logVerbose(tag,"onHandleIntent: isNotEpg");
                TvSportsSenderProvider.getSender().getHomeNewData(new BaseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        AppLogger.logVerbose(tag,"onSuccess: ");
                        cacheHomeData((String) response);
                    }

                    @Override
                    public void onFail(ErrorResponseModel failMsg) {
                        AppLogger.logError(failMsg.toString());
                    }
                },"atv", "pptv.atv.sports",AppConstants.mutationVersionNameCopy, DeviceUtil.getChannel(CommonApplication.mContext));
            }

        }
    }

    private void cacheHomeData(String json) {
        //保存到DiskCache
        HomeAllDataBean homeAllDataBean = new Gson().fromJson(json, HomeAllDataBean.class);
        // The checks short-circuit in order, so a null bean, failed status, other code, or null or
        // empty data all skip caching before any getter on a missing value is reached.
        if (homeAllDataBean != null && homeAllDataBean.isSuccess() && homeAllDataBean.getCode() == 1000 && homeAllDataBean.getData() != null && !homeAllDataBean.getData().isEmpty() && cacheHelper != null && dataSpFactory != null){
            cacheHelper.put("homecachedemodata", json);

            String lastUpdateTime = homeAllDataBean.getData().getLast_update_time();
            // The time is saved only when non-empty, so a blank value keeps the previously stored
            // one.
            if (!TextUtils.isEmpty(lastUpdateTime)){
                AppLogger.logVerbose(tag, "lastUpdateTime: " + lastUpdateTime);
                dataSpFactory.saveLastUpdateTime(lastUpdateTime);
            }
            dataCached = true;
        }
    }
}
