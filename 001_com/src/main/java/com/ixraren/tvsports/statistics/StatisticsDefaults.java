package com.ixraren.tvsports.statistics;

public final class StatisticsDefaults {
    public static String defaultValue;
    public static String fallbackValue;
    /** Page parameters of a home category page, before the category name. */
    public static String categoryPrefix = "pgtp=首页;pgnm=";

    static {
        // Both defaults start as empty strings; they are public and mutable, so any caller can
        // change them.
        defaultValue = "";
        StatisticsDefaults.fallbackValue = "";
    }
}
