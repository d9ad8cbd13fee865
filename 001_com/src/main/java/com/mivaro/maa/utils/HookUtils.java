/*
 * Java front for a native library: setup, proxy start, DNS task timeout, config and network
 * reporting all go through native methods. initProxy records in proxyInitialized whether native
 * init ran, and returns maainit's result, or -1 when isSup is false. The two network helpers check
 * MAAGlobal.isMAA_PROXYINIT rather than proxyInitialized, and only log when it is false.
 */
package com.mivaro.maa.utils;

import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.log.MaaLog;

public final class HookUtils {
    private static boolean proxyInitialized = false;
    private static String tag = HookUtils.class.getSimpleName();

    public static int initProxy(boolean isSup) {
        // maainit runs only when isSup is true; otherwise -1 comes back without any native call.
        if (isSup) {
            proxyInitialized = true;
            return maainit();
        }
        proxyInitialized = false;
        return -1;
    }

    public static int proxyStart(String cacheDir) {
        return startProxy(cacheDir);
    }

    public static native void setDnsTaskCheck(int timeOut);

    public static native int startProxy(String cacheDir);

    public static native int SetSnpxConfig(String config);

    public static native int snpxActive();

    private static native int maainit();

    public static native void netExchange(long time, String isp);

    public static native void SetNetType(int type);

    /**
     * Maps a network name to the native type code: WIFI 5, 4G 4, 3G 3, 2G 2, undefined or unknown
     * 1. Any other name sends nothing.
     */
    public static void setNetTypeByName(String netName) {
        if (MAAGlobal.isMAA_PROXYINIT) {
            if (netName.equals(NetConstants.NetType.WIFI)) {
                SetNetType(5);
            } else if (netName.equals(NetConstants.NetType.NET_4G)) {
                SetNetType(4);
            } else if (netName.equals(NetConstants.NetType.NET_3G)) {
                SetNetType(3);
            } else if (netName.equals(NetConstants.NetType.NET_2G)) {
                SetNetType(2);
            } else if (netName.equals(NetConstants.NetType.NET_UNDEFINED) || netName.equals(NetConstants.NetType.NET_UNKNOWN)) {
                SetNetType(1);
            }
        } else {
            MaaLog.log(tag, "maa依赖库未进行初始化");
        }
    }

    /**
     * Sends the current time in milliseconds and a carrier label to native code. A WIFI connection
     * sends "WIFI" whatever ispInfo holds. An ispInfo matching none of the constants sends
     * nothing, but both values are still logged.
     */
    public static void reportNetExchange(String connectType, String ispInfo) {
        if (MAAGlobal.isMAA_PROXYINIT) {
            MaaLog.log(tag, "ispinfo=" + ispInfo);
            if (connectType.equals(NetConstants.NetType.WIFI)) {
                netExchange(System.currentTimeMillis(), "WIFI");
            } else if (ispInfo.equals(NetConstants.Isp.CMC)) {
                netExchange(System.currentTimeMillis(), "CMC");
            } else if (ispInfo.equals(NetConstants.Isp.CTC)) {
                netExchange(System.currentTimeMillis(), "CTC");
            } else if (ispInfo.equals(NetConstants.Isp.CUC)) {
                netExchange(System.currentTimeMillis(), "CUC");
            } else if (ispInfo.equals(NetConstants.Isp.UNKNOWN)) {
                netExchange(System.currentTimeMillis(), "UNKNOWN");
            }
            MaaLog.log(tag, "connecttype=" + connectType);
            return;
        }
        MaaLog.log(tag, "maa依赖库未进行初始化");
    }
}
