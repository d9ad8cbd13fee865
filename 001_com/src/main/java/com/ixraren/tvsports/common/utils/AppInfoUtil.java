package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.common.CommonApplication;

/**
 * This app's version and channel.
 */
public class AppInfoUtil {
    public static String getVersionName() {
        return CommonApplication.sVersionName;
    }

    public static int getVersionCode() {
        return CommonApplication.sVersionCode;
    }

    public static String getChannel() {
        return CommonApplication.sChannel;
    }
}
