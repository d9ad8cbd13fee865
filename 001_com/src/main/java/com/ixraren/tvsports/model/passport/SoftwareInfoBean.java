/*
 * Version-info row with a title and two text values, all public fields.
 */
package com.ixraren.tvsports.model.passport;

/**
 * 版本信息
 */
public class SoftwareInfoBean {

    public String title;

    public String value1;

    public String value2;
}
