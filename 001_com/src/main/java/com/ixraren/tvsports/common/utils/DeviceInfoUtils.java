package com.ixraren.tvsports.common.utils;

import android.content.Context;

/**
 * The device description the image requests carry (see bip.DeviceInfo2.getSystemInfo).
 */
public class DeviceInfoUtils {
    public static String getDeviceInfo(Context context) {
        return com.ixraren.tvsports.bip.DeviceInfo2.getSystemInfo(context);
    }
}
