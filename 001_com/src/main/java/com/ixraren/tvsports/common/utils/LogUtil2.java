package com.ixraren.tvsports.common.utils;

/**
 * Logcat output with the default tag, or a given one: the same job as LogHelper, under the name
 * its callers use.
 */
public class LogUtil2 extends LogHelper {
}
