package com.ixraren.tvsports.common.utils;

/**
 * A stable int for an id string (its hash code; 0 for null), used as a message code.
 */
public class IdHashUtils {
    public static int hash(String id) {
        return id == null ? 0 : id.hashCode();
    }
}
