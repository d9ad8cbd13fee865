package com.ixraren.tvsports.statistics;

public final class StatisticsDefaults {
    public static String defaultValue;
    public static String fallbackValue;

    static {
        // Both defaults start as empty strings; they are public and mutable, so any caller can
        // change them.
        defaultValue = "";
        StatisticsDefaults.fallbackValue = "";
    }
}
