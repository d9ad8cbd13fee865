/*
 * Holds the push server host and port, and whether the device runs KitKat or later.
 */
package com.ixraren.tvsports.pushsdk.config;

import android.os.Build;

public class PushConfig {
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static String host = "push.example";
    public static int port = 19601;
}
