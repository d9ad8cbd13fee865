/*
 * Resolves the app's channel code and a server-side show-time flag. fetchChannelMapping asks the
 * backend to map CommonApplication.sChannel to a code. It falls back to loadChannelFromAssets on
 * failure, on a non-"0" response code, or when the server echoes a different channel or an empty
 * code. loadChannelFromAssets looks up DeviceUtil's channel in the mapping section of a bundled
 * INI file. Both paths write the result to the static channelCode and to AppConfig2.channelCode.
 * fetchGlobalTimeVisible runs on a background executor, resolves the external IP first, and sends
 * its request only when that IP is non-empty.
 */
package com.ixraren.tvsports.common;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.model.ChannelMappingResultBean;
import com.ixraren.tvsports.model.GlobalTimeVisibleByLocalResultBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.cinema.hall.CarouselCinemaHall;

import org.ini4j.Ini;

public class CommonConfigManager {

    /**
     * Empty until a channel lookup writes it. It is always assigned together with
     * AppConfig2.channelCode.
     */
    public static String channelCode = "";

    /**
     * 单例模式如下
     */
    private static class InstanceHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        private static CommonConfigManager instance = new CommonConfigManager();
    }

    private CommonConfigManager() {
    }

    public static CommonConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchGlobalTimeVisible() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String outIp = NetworkUtils2.getOutIp(0);
                // An empty IP skips the request entirely and leaves the show-time setting
                // unchanged.
                if (!TextUtils.isEmpty(outIp)) {
                    AppLogger.logError("CommonConfigManager", "getGlobalTimeVisibleByLocal outIp : " + outIp);
                    TvSportsSenderProvider.getSender().getGlobalTimeVisibleByLocal(new BaseCallback<GlobalTimeVisibleByLocalResultBean>() {
                        @Override
                        public void onSuccess(GlobalTimeVisibleByLocalResultBean response) {
                            // Only retCode 0 with data present updates anything. The same status
                            // is copied into both show-time settings.
                            if (response != null && response.retCode == 0 && response.data != null) {
                                AppLogger.logError("CommonConfigManager", "getGlobalTimeVisibleByLocal : " + response.toString());
                                AppConfig.setShowTime(response.data.status);
                                CarouselCinemaHall.SHOW_TIME = response.data.status;
                            }
                        }

                        @Override
                        public void onFail(ErrorResponseModel error) {
                            AppLogger.logError("CommonConfigManager", "getGlobalTimeVisibleByLocal onFail: " + (error != null ? error.toString() : ""));
                        }
                    }, outIp);
                }
            }
        });
    }

    public void fetchChannelMapping(final Context context) {
        // Captured before the request, so onSuccess compares the server's answer against the
        // channel that was actually sent.
        final String localChannel = CommonApplication.sChannel;
        TvSportsSenderProvider.getSender().getMappingChannel(new BaseCallback<ChannelMappingResultBean>() {
            @Override
            public void onSuccess(ChannelMappingResultBean response) {
                AppLogger.logError("CommonConfigManager", "getChannelMapping :" + response);
                if (response != null && TextUtils.equals(response.code, "0")) {
                    // When code is "0" but data is null, neither branch runs, so channelCode keeps
                    // its previous value and no asset fallback happens.
                    if (response.data != null) {
                        // The mapping is accepted only when the server echoes the same channel
                        // number with a non-empty code. For example, sending "A" and receiving
                        // channelNum "B" falls back to the assets.
                        if (TextUtils.equals(localChannel, response.data.channelNum)
                                && !TextUtils.isEmpty(response.data.channelCode)) {
                            channelCode = AppConfig2.channelCode = response.data.channelCode;
                            AppLogger.logError("CommonConfigManager", "getChannelMapping mapping channel:" + channelCode);
                        } else {
                            loadChannelFromAssets(context);
                        }
                    }
                } else {
                    loadChannelFromAssets(context);
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logError("CommonConfigManager", "getChannelMapping onFail: " + error);
                loadChannelFromAssets(context);
            }
        }, localChannel);
    }

    public void loadChannelFromAssets(Context context) {
        try {
            // The asset lookup keys on DeviceUtil.getChannel, not on CommonApplication.sChannel,
            // which the server request uses.
            String channel = DeviceUtil.getChannel(context);
            AssetManager assetManager = context.getAssets();
            AppLogger.logError("CommonConfigManager", "getChannelFromAssert local channel:" + channel);
            Ini ini = new Ini(assetManager.open("channelmap/channel_map.ini"));
            // channel 为 null 时以空串查询
            String mapChannel = ini.get("mapping").get(channel == null ? "" : channel);
            // A missing key becomes an empty string, so channelCode is overwritten with "" rather
            // than keeping its old value.
            if (TextUtils.isEmpty(mapChannel)) {
                mapChannel = "";
            }
            channelCode = AppConfig2.channelCode = mapChannel;
            AppLogger.logError("CommonConfigManager", "getChannelFromAssert mapping channel:" + channelCode);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
