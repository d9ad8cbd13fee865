/*
 * Sets up the cinema library for the app. The event handler, access token and custom logger are
 * registered before Cinema.init receives the built LocalConfig. After that, cloud tracing is
 * turned off, the carousel loader is started and the static H.265 flag is switched on.
 */
package com.ixraren.tvsports.cinema;

import android.content.Context;
import android.util.Log;

import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.LocalConfig;
import com.sn.ott.cinema.service.CarouselLoaderService;
import com.sn.ott.cinema.utils.CinemaLog;

import java.io.File;

public class CinemaInitializer {
    public static void initCinema(Context context){
        Log.e("App", "initCinema");
        Cinema.registerCinemaGlobalEvent(new CinemaEventHandler());
        Cinema.registerAccessToken(new AccessTokenAdapter());
        CinemaLog.initCustomLog(new CinemaLogAdapter());
        Cinema.init(context, buildConfig(context));
        CloudyTraceUtil.enableCloudTrace(false);
        CarouselLoaderService.load(context);
        // Global static switch, set only after init; any code that reads it earlier sees its prior
        // value.
        DataConfig.h265_enabled = true ;
    }

    private static LocalConfig buildConfig(Context context) {
        // Builds the config in one fluent chain. channelId and channel both get
        // DeviceUtil.getChannel(context), environment is 0 for internal builds and 1 otherwise,
        // and logs go to an ottplayer folder under the app cache directory.
        return LocalConfig.construct(context)
                .appId("YOUR_APP_ID")
                .platform("atv")
                .appplt("atv")
                .playVersion("6")
                .ppi("AgABAAAAAQAAAAEAAAAAAAAAAH0cWjSL_QalQhujCWHfmJYrf0I7Ilt9GG9BOZ1lg6U-eKHIsWlA-_7GZm0p9FB66Dpe98ZCczp0XYU-8lvUI8pKAUNj")
                .swtype("0")
                .appCategory("5")
                .channelId(DeviceUtil.getChannel(context))
                .channel(DeviceUtil.getChannel(context))
                .allowFt("14")
                .adPlatform("262144")
                .type("tv.sports")
                .vipType("tv.sports.vip")
                .environment(CommonApplication.isInternal() ? 0 : 1)
                .logDir(context.getCacheDir().getAbsolutePath() + File.separator + "ottplayer")
                .deviceId(AppConstants.deviceKey);
    }
}
