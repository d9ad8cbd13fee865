package com.ixraren.tvsports.pushsdk.contant;

import android.os.Build;

/**
 * <ul>
 * Description:
 * <li>The Class PushConfig.</li>
 * <li>@see #NET_KETSTORE Key store path</li>
 * </ul>
 * 
 */
public class PushConfig {
    /** The sdk_ server Ip. */
    public static final String sdk_ServerIp = "push.service.example";
    /** The Constant sdk_TestServerIp. */
    public static final String sdk_TestServerIp = "172.16.205.242";
    /** SDK version. */
    public static final String sdk_Version = "2.2.1";
    /** Phone GetWay. */
    public static final String sdk_PhoneGetWay = "pptv.android.phone";
    /** Pad GetWay. */
    public static final String sdk_PadGetWay = "pptv.android.pad";

    /** SDK SSL The service port. */
    public static final int sdk_SSLServerPort = 19601;
    /** SDK TCP server port. */
    public static final int sdk_TCPServerPort = 19701;
    /** SDK Android Mobile Platform identification. */
    public static final int sdk_android = 21;
    /** SDK Old Port. */
    public static final int sdk_OldServerPort = 19801;

    /** Socket heart beat interval. */
    public static final int SOCKET_HEART_BEAT_TIME = 302000;// 五分钟+2秒

    /**
     * Socket ping timeout.
     */
    public static final int SOCKET_PING_TIME_OUT = 300000; // 五分钟

    /** Net timeout. */
    public static final int HTTP_CONNECTION_TIME = 15000;

    /** Cache deviceId prefs name. */
    public static final String PREFS_ANDROID_ID = "PUSH_ANDROID_ID";

    /** The app_flag key configured in the manifest. */
    public static final String APP_FLAG = "com.ixraren.push.APP_FLAG";

    /** Config the KETSTORE file name. */
    public static final String NET_KETSTORE = "ppmessager.keystore";

    /**
     * KitKat is API 19.
     */
    public static final boolean larger_or_equal_than_kitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Current host and port start at the production SSL endpoint and are mutable so they can be
     * switched at runtime.
     */
    public static String m_Host = sdk_ServerIp;
    public static int m_Port = sdk_SSLServerPort;

}
