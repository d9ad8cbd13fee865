/*
 * Computes a device fingerprint on a new background thread named device-fp. It joins the app key,
 * the env, ANDROID_ID, the serial number, the maker, the model and the signing MD5 with '|',
 * appends any extra map, and MD5-hashes the result to 32 hex digits. The result goes to the
 * callback as a DeviceFpInter, or as an error string if anything throws.
 */
package com.mivaro.fpinterface;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Makes this device's fingerprint: a digest of the app key, the environment and what identifies
 * the device (android id, serial, maker, model, the app's signature), computed off the calling
 * thread.
 */
public final class DeviceFp {

    /** Which fingerprint service the key belongs to. */
    public enum ENV {
        /**
         * Appended to the fingerprint input by name, so each env gives a different digest for the
         * same device.
         */
        SIT, PREN, PRD
    }

    private DeviceFp() {
    }

    public static void init(final Context context, final FpInitCallback callback, final String appKey, final ENV env,
                            final Map<String, String> extra) {
        // Each call starts its own thread, and no result is cached between calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    // A null part is appended as the text "null" rather than failing.
                    sb.append(appKey).append('|').append(env)
                            .append('|').append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                            .append('|').append(DeviceInfoUtils.getSerialNumber(context))
                            .append('|').append(Build.MANUFACTURER).append('|').append(Build.MODEL)
                            .append('|').append(DeviceInfoUtils.getSignMd5(context));
                    if (extra != null) {
                        // Uses Map.toString, so the digest depends on the map's iteration order as
                        // well as its entries.
                        sb.append('|').append(extra);
                    }
                    final String fp = Common.encryptionMd5(sb.toString().getBytes(StandardCharsets.UTF_8));
                    // Called on the device-fp thread, not the caller's thread.
                    callback.onSuccess(new DeviceFpInter() {
                        @Override
                        public String getDeviceFp() {
                            return fp;
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the steps above is passed on as its toString text.
                    callback.onFail(String.valueOf(e));
                }
            }
        }, "device-fp").start();
    }
}
