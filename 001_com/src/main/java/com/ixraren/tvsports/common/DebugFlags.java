/*
 * Reads debug switches from system properties on every call and logs the raw value. Each flag is
 * on only when its property is exactly "1", so an unset, empty or other value returns false.
 */
package com.ixraren.tvsports.common;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;

public class DebugFlags {
  public static boolean isDebugVcs() {
    String vcsDebug = TvSportsUtils.getSystemProperty("com.ixraren.tvsports.DEBUG_VCS");
    AppLogger.logDebug("com.ixraren.tvsports.DEBUG_VCS: " + vcsDebug);
    return "1".equals(vcsDebug);
  }

  public static boolean isDisableHttps() {
    String vcsDebug = TvSportsUtils.getSystemProperty("com.ixraren.tvsports.DISABLE_HTTPS");
    AppLogger.logDebug("com.ixraren.tvsports.DISABLE_HTTPS: " + vcsDebug);
    return "1".equals(vcsDebug);
  }

  public static boolean isDebugOkHttp() {
    String okHttpDebug = TvSportsUtils.getSystemProperty("com.ixraren.tvsports.DEBUG_OKHTTP");
    AppLogger.logDebug("com.ixraren.tvsports.DEBUG_OKHTTP: " + okHttpDebug);
    return "1".equals(okHttpDebug);
  }
}
