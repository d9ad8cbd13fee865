/*
 * Reads Android system properties through reflection and derives the device model, serial number,
 * ROM channel and ROM type from them. Each getter tries a persisted key first, then a read-only
 * key, then a fixed fallback. Exceptions are printed and swallowed, so callers receive null or
 * empty strings instead of errors. The ROM type is parsed from the prefix of the build id and
 * cached in a static field once it is nonzero.
 */
package com.ixraren.protocols.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class SystemUtil {

    public static final int ROM_TYPE_M3 = 1;
    public static final int ROM_TYPE_MX = 2;
    public static final int ROM_TYPE_M8 = 3;
    public static final int ROM_TYPE_MINI = 4;
    /**
     * Zero means no known prefix matched, and in that case getRomType repeats the lookup on every
     * call.
     */
    private static int romType = 0;

    public static String getSystemPropty(String key) {
        String res = null;
        Method m = null;
        Class<?> SP = null;
        try {
            if (SP == null) {
                // SystemProperties is not in the public SDK, so the class and its get(String)
                // method are found by reflection.
                SP = Class.forName("android.os.SystemProperties");
                m = SP.getDeclaredMethod("get", String.class);
            }
            // get is static, so the receiver passed to invoke is ignored. Any failure leaves res
            // null.
            res = (String) m.invoke(SP, key);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res;
    }

    public static boolean isHardWareVendorMediaTek() {
        // matches needs the whole string to fit the pattern, so "mt6582" and "mt" match but
        // "mt6582a" does not.
        if (Build.HARDWARE.matches("mt[0-9]*")) {
            LogUtils.d("SYSTEM", "MediaTek platform");
            return true;
        }
        return false;
    }

    public static String getDevice() {
        String res = "";
        try {
            res = getSystemPropty("persist.sys.Model");
            // The result is never null, because an empty or missing fallback value is replaced by
            // "".
            if (TextUtils.isEmpty(res)) {

                // 没有再尝试用原始key
                res = getSystemPropty("ro.product.model");
                if (TextUtils.isEmpty(res)) {
                    res = "";
                }
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        return res;
    }

    private static String getSerial() {
        String serial = null;

        // Only the first line of this file is returned. The result is null if the file is absent,
        // if it is empty, or if reading fails.
        File file = new File("/sys/block/mmcblk0/device/cid");
        BufferedReader reader = null;
        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                serial = reader.readLine();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
        return serial;
    }

    public static String getRomChannel() {
        String channel = null;
        try {
            channel = getSystemPropty("persist.sys.ChannelROM");
            if (TextUtils.isEmpty(channel)) {
                channel = getSystemPropty("ro.product.channel");
            }
            // 还是空的用当前romType
            if (channel == null || TextUtils.isEmpty(channel)) {
                int romtype = getRomType();
                if (romtype == ROM_TYPE_MX) {
                    channel = "ppbox_2001";
                } else if (romtype == ROM_TYPE_M8) {
                    channel = "ppbox_3001";
                } else if (romtype == ROM_TYPE_MINI) {
                    channel = "4001";
                } else {
                    channel = "";
                }
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }

        return channel;
    }

    public static int getRomType() {
        if (romType > 0) {
            return romType;
        }
        String romBuildDate = getSystemPropty("ro.build.id");
        // The null guard keeps the startsWith calls from failing when the property lookup fails.
        romBuildDate = romBuildDate == null ? "" : romBuildDate;
        // For example, a build id of "ppbox2s_r01" sets ROM_TYPE_M8. Because none of the prefixes
        // is a prefix of another, the order of the checks does not change the result.
        if (romBuildDate.startsWith("ppbox_r"))
            romType = ROM_TYPE_M3;
        else if (romBuildDate.startsWith("ppbox1s_r"))
            romType = ROM_TYPE_MX;
        else if (romBuildDate.startsWith("ppbox2s_r"))
            romType = ROM_TYPE_M8;
        else if (romBuildDate.startsWith("ppboxmini_r"))
            romType = ROM_TYPE_MINI;
        return romType;
    }

    public static String getSerialNumber() {
        String sn = "";
        try {
            sn = getSystemPropty("persist.sys.sn");

            if (TextUtils.isEmpty(sn)) {
                // 没有再尝试用原始key
                sn = getSystemPropty("ro.serialno");
                // Only the read-only key is filtered. A value beginning with "123456" is discarded
                // just like an empty one, while a non-empty persisted value is returned as is.
                if (TextUtils.isEmpty(sn) || sn.startsWith("123456")) {
                    sn = "";
                }
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        return sn;
    }

}
