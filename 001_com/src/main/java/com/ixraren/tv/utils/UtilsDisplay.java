package com.ixraren.tv.utils;

/**
 * Display helpers; only needs the shared context.
 */
public class UtilsDisplay extends AbsUtil {
}
