package com.ixraren.tvsports.common.utils;

/**
 * Ids and codes passed in links.
 */
public class CodeUtils {

    /** The code is a number above 0. */
    public static boolean isPositiveCode(String code) {
        if (code == null) {
            return false;
        }
        try {
            return Long.parseLong(code.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
