/*
 * Gives key logs a device id: the MAC address digits, or a random UUID kept in the reporting SDK's
 * cache.
 */
package com.zalnera.tvbip.keylog;

import android.content.Context;

import com.zalnera.android.util.NetworkUtils;
import com.zalnera.tvbip.SysCacheFactory;

public final class BipKeyLogUtil {

    private BipKeyLogUtil() {
    }

    /**
     * The device's MAC digits, or the kept random id when no MAC can be read; "" before the app
     * has started.
     */
    public static String getDeviceID() {
        Context context = BipKeyLogManager.INSTANCE.getContext();
        if (context == null) {
            return "";
        }
        String mac = NetworkUtils.getMacAddressPure(context);
        // A MAC of "aa:bb:cc:dd:ee:ff" gives "AABBCCDDEEFF". With no MAC readable, the stored UUID
        // keeps the id the same across runs.
        return mac.isEmpty() ? new SysCacheFactory(context).getRandomUUID() : mac;
    }
}
