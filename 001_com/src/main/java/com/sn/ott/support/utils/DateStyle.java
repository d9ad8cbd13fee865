/*
 * Holds SimpleDateFormat patterns; the _CN styles put Chinese month and day characters after the
 * numbers.
 */
package com.sn.ott.support.utils;

/**
 * Date patterns for {@link DateUtils}.
 */
public enum DateStyle {
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
    YYYY_MM_DD("yyyy-MM-dd"),
    DD("dd"),
    MM_CN("MM月"),
    MM_DD_CN("MM月dd日");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
