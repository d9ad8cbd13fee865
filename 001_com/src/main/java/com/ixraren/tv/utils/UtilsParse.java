package com.ixraren.tv.utils;

/**
 * Parsing helpers; only needs the shared context.
 */
public class UtilsParse extends AbsUtil {
}
