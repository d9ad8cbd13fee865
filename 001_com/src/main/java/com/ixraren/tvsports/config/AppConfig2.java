/*
 * Holds static request parameters. init copies the version name from CommonApplication into three
 * fields and the channel from AppConstants into two, then reads the app label. init is
 * package-private and reads AppConstants.channel, so it must run after that field is set, which
 * AppConstants.init makes sure of by calling it afterwards.
 */
package com.ixraren.tvsports.config;

import android.content.Context;

import com.ixraren.tvsports.common.CommonApplication;

/**
 * Request parameters naming this app (platform, version, channel, client), under the names the
 * newer request code uses. Filled by AppConstants.init at start; channelCode follows the channel
 * code the config server maps this channel to.
 */
public class AppConfig2 {
    public static String appPlatform = "atv";
    public static String APP_PLATFORM = "atv";
    public static String APP_PARAM = "atv";
    public static String UPDATE_PARAM = "app";
    public static String clientId = "YOUR_CLIENT_ID";
    public static String appName = "";
    public static String appVersion = "";
    public static String APP_VERSION = "";
    public static String versionName = "";
    public static String CHANNEL = "";
    public static String appChannel = "";
    public static String channelCode = "";

    static void init(Context context) {
        // After init, the three version fields always hold the same value.
        appVersion = APP_VERSION = versionName = CommonApplication.sVersionName;
        CHANNEL = appChannel = AppConstants.channel;
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        appName = label == null ? "" : label.toString();
    }

    public static int getVersionCode() {
        return CommonApplication.sVersionCode;
    }
}
