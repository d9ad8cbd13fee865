/*
 * Fetches player configuration from remote services in the background and stores it. The 4K
 * adaptation settings and the on-demand logo go into Cinema.getRemoteConfig(), and the error-code
 * tips go into the local ErrorTipsDatabase. load() queues one task that runs the three blocking
 * requests one after another on a pool thread. Each method catches its own exceptions, so a slow
 * or failing request delays the next one but does not stop it. Each request builds its own
 * OkHttpClient.
 */
package com.sn.ott.cinema.service;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.LocalConfig;
import com.sn.ott.cinema.RemoteConfig;
import com.sn.ott.cinema.databean.VodLogoBean;
import com.sn.ott.cinema.db.ErrorTipsDatabase;
import com.sn.ott.cinema.model.ErrorTips;
import com.sn.ott.cinema.remote.UrlConfig;
import com.sn.ott.cinema.result.Config4KResult;
import com.sn.ott.cinema.result.ErrorCodeResult;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.CinemaThreadPoolUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CinemaConfigService {

    public static final String LOADER_ID = "com.cinema.CinemaConfigService";

    public static final int CONFIG_ID = 0x01;

    private static String TAG = CinemaConfigService.class.getSimpleName();

    public static final void load(Context context) {
        // call.execute() blocks in each method, so the work runs on the pool instead of the
        // caller's thread. None of the three requests passes data to the next.
        CinemaThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                load4KConfigResult();
                loadTipsConfigData();
                getVodLogoUrl();
            }
        });
    }

    /**
     * This method is public and blocking. When called directly, it must run off the main thread
     * because call.execute() waits for the full response.
     */
    public static void load4KConfigResult() {
        CinemaLog.e("load4KConfigResult");

        OkHttpClient mOkHttpClient = new OkHttpClient();
        HttpUrl.Builder builder = HttpUrl
                .parse(RemoteConfig.SN_HOST + "play/4k/adaptor").newBuilder();
        LocalConfig localConfig = Cinema.getLocalConfig();
        builder.addQueryParameter("appId", localConfig.appId);
        builder.addQueryParameter("appVer", localConfig.appVersion);
        builder.addQueryParameter("sdkVer", localConfig.playVersion);
        builder.addQueryParameter("ottChannel", localConfig.channelId);
        // Device fields come from android.os.Build, while the app, SDK, channel and device ids
        // come from LocalConfig.
        builder.addQueryParameter("os", Build.VERSION.CODENAME);
        builder.addQueryParameter("osVer", String.valueOf(Build.VERSION.SDK_INT));
        builder.addQueryParameter("manufacturer", Build.MANUFACTURER);
        builder.addQueryParameter("model", Build.MODEL);
        builder.addQueryParameter("chip", Build.DEVICE);
        builder.addQueryParameter("deviceId", localConfig.deviceId);
        Request request = new Request.Builder().url(builder.build()).build();
        Call call = mOkHttpClient.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();
            CinemaLog.e("load4KConfigResult result:" + result);
            Config4KResult config4KResult = new Gson().fromJson(result, Config4KResult.class);
            CinemaLog.e("load4KConfigResult json:" + new Gson().toJson(config4KResult));
            // A null parse result leaves the stored 4K config unchanged. Any network, IO or JSON
            // exception is caught below with the same effect.
            if (config4KResult != null) {
                Cinema.getRemoteConfig().setRemote4KConfig(config4KResult.getData());
            }
            if (response != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CinemaLog.e("load4KConfigResult fail");
        }

    }

    private static void loadTipsConfigData() {
        Log.e(TAG, "loadTipsConfigData...");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        HttpUrl.Builder builder = HttpUrl.parse(RemoteConfig.SN_HOST + "errorCode/findAll")
                .newBuilder();
        LocalConfig localConfig = Cinema.getLocalConfig();
        builder.addQueryParameter("appId", localConfig.appId);
        builder.addQueryParameter("appVer", localConfig.appVersion);
        builder.addQueryParameter("sdkVer", localConfig.playVersion);
        builder.addQueryParameter("clientType", "ott");
        Request request = new Request.Builder().url(builder.build()).build();
        Call call = mOkHttpClient.newCall(request);
        // Stays null when the request or the parsing throws, and saveData then does nothing, so
        // previously stored tips survive a failed fetch.
        ErrorCodeResult config4KResult = null;
        try {
            Response response = call.execute();
            String result = response.body().string();
            CinemaLog.e(TAG, "loadTipsConfigData result:" + result);
            config4KResult = new Gson().fromJson(result, ErrorCodeResult.class);
            if (response != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CinemaLog.e("loadTipsConfigData fail");
        }

        saveData(config4KResult);
    }

    private static void getVodLogoUrl() {
        Log.e(TAG, "getVodLogoUrl...");
        String url = UrlConfig.getVodLogoUrl();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().get().url(url).addHeader("ssgw-channel", "ott.live").build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            Log.e(TAG, "getVodLogoUrl...：" + result);
            // Only a 2xx response is parsed. The body is read before this check, so it is logged
            // either way.
            if (response.isSuccessful()) {
                Type type = new TypeToken<VodLogoBean>() {
                }.getType();
                VodLogoBean vodLogoBean = new Gson().fromJson(result, type);
                Cinema.getRemoteConfig().setVodLogoBean(vodLogoBean);
            }
            if (response != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getVodLogoUrl fail...：");
        }
    }

    /**
     * Flattens the grouped response into one list, and every ErrorTips in a group's codeMap gets
     * that group's toast as its tips text. For example, group A (toast t1, codes x and y) and
     * group B (toast t2, empty codeMap) yield [x with t1, y with t1].
     */
    private static void saveData(ErrorCodeResult config4KResult) {

        if (config4KResult != null) {
            if (config4KResult.data != null && config4KResult.data.size() != 0) {
                List<ErrorTips> mData = new ArrayList<>();
                for (ErrorCodeResult.Data code : config4KResult.data) {
                    if (code.codeMap != null && code.codeMap.size() != 0) {
                        for (ErrorTips codemap : code.codeMap) {
                            codemap.tips = code.toast;
                            mData.add(codemap);
                        }
                    }
                }
                // The table is cleared and refilled only when at least one code was collected. A
                // null, empty or code-less response therefore keeps the existing rows.
                if (mData.size() != 0) {
                    ErrorTipsDatabase mDatabase = new ErrorTipsDatabase(Cinema.getContext());
                    mDatabase.deleteAll(false);
                    mDatabase.bulkInsert(mData);
                }
            }
        }
    }
}
