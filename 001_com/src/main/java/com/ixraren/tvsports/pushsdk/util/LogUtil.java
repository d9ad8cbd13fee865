package com.ixraren.tvsports.pushsdk.util;

import com.ixraren.tvsports.common.utils.LogUtils;

/**
 * Push SDK logcat output: the app's LogUtils, under the name the push SDK uses.
 */
public class LogUtil extends LogUtils {
}
