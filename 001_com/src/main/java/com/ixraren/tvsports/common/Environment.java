/*
 * Reads two system properties as debug switches. Each switch counts as on only when its property
 * equals "1", and the value read is logged.
 */
package com.ixraren.tvsports.common;

import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.TVSportsUtils;

public class Environment {

    public static final String DEBUG_PACKAGE = "com.ixraren.tvsports.DEBUG_PACKAGE";

    public static final String DISABLE_HTTPS = "com.ixraren.tvsports.DISABLE_HTTPS";

    private final static String ENABLE = "1";

    public static boolean isDebugVipPackage() {
        String vipPackageProp = TVSportsUtils.getSystemPropString(DEBUG_PACKAGE);
        LogUtils.i(DEBUG_PACKAGE + ": " + vipPackageProp);
        return ENABLE.equals(vipPackageProp);
    }

    public static boolean isDisableHttps() {
        String httpsProp = TVSportsUtils.getSystemPropString(DISABLE_HTTPS);
        LogUtils.i(DISABLE_HTTPS + ": " + httpsProp);
        return ENABLE.equals(httpsProp);
    }
}
