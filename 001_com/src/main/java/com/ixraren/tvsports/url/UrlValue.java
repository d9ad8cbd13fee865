/*
 * Holds the common request values as mutable statics. They keep their defaults until init copies
 * them from the application and AppConstants; UrlFactory then appends version, channel and
 * platform to every url.
 */
package com.ixraren.tvsports.url;

import android.content.Context;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.config.AppConstants;

/**
 * The common parameters of the content requests: version, channel, platform and device MAC.
 * Filled at start by AppConstants.init.
 */
public class UrlValue {
    public static String sVersion = "";
    public static String sChannel = "";
    /**
     * Only platform has a non-empty default, so urls built before init still name a platform but
     * send an empty version and channel.
     */
    public static String sPlatform = "atv";
    public static String sMacAddress = "";

    private static final String CMS_TOKEN = "YOUR_CMS_TOKEN";

    public static void init(Context context) {
        sVersion = CommonApplication.sVersionName;
        sChannel = AppConstants.channel;
        sPlatform = AppConstants.platform;
        // The MAC value is taken from AppConstants.deviceKey.
        sMacAddress = AppConstants.deviceKey;
    }

    /** The token the content (CMS) requests carry. */
    public static String getCmsToken() {
        return CMS_TOKEN;
    }
}
