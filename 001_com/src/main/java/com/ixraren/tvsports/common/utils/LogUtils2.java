package com.ixraren.tvsports.common.utils;

/**
 * Logcat output with the default tag, or a given one: the same job as LogUtils, under the name its
 * callers use.
 */
public class LogUtils2 extends LogUtils {
}
