/*
 * Holds request parameters that stay fixed for the whole run. init fills the version, mutation
 * version, channel and device key, then calls AppConfig2.init and UrlValue.init in that order, so
 * both see the values set here. Until init runs, the version, channel and device key fields hold
 * empty strings.
 */
package com.ixraren.tvsports.config;

import android.content.Context;
import android.os.Build;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.url.UrlValue;

/**
 * Request parameters that stay the same for the whole run: app version, channel, platform and
 * device. Filled by CommonApplication at start.
 */
public class AppConstants {
    public static String platform = "atv";
    public static String platformName = "atv";
    public static String accountType = "atv";
    public static String userType = "1";
    public static String productType = "1";
    public static String encodedKey = "YOUR_ENCODE_KEY";

    public static String versionName = "";
    public static String VERSION_NAME = "";
    public static String version = "";
    public static String mutationVersionName = "";
    public static String mutationVersionNameCopy = "";
    public static String MUTATION_VERSION_NAME = "";
    public static String channel = "";
    public static String CHANNEL = "";
    public static String deviceKey = "";
    /**
     * Read from Build.MODEL at class load; it is never null.
     */
    public static String deviceModel = Build.MODEL == null ? "" : Build.MODEL;

    private static final String SECRET = "YOUR_SIGN_SECRET";
    private static final String TOKEN_SECRET = "YOUR_TOKEN_SECRET";

    public static void init(Context context) {
        // Each chained assignment makes its aliases equal, but a later write to one alias does not
        // update the others.
        versionName = VERSION_NAME = version = CommonApplication.sVersionName;
        mutationVersionName = mutationVersionNameCopy = MUTATION_VERSION_NAME = CommonApplication.sMutationVersionName;
        channel = CHANNEL = DeviceUtil.getChannel(context);
        String mac = NetworkUtils2.getMacAddress(context);
        // A null MAC address becomes an empty deviceKey, so request code never sees null here.
        deviceKey = mac == null ? "" : mac;
        // AppConfig2 reads channel, so this call must stay after the channel is set.
        AppConfig2.init(context);
        UrlValue.init(context);
    }

    /** Key the pay and coupon requests are signed with. */
    public static String getSecret() {
        return SECRET;
    }

    /** Key the token-bearing content requests are signed with. */
    public static String getTokenSecret() {
        return TOKEN_SECRET;
    }
}
