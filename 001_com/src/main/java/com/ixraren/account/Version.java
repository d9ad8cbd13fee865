/*
 * Build constants, which callers inline, plus two mutable flags; isRelease feeds LogUtils, where
 * true turns logging off.
 */
package com.ixraren.account;

public class Version {

    public static final String buildType = "release";
    public static final String buildTime = "2018-08-06 07:23:02";
    public static final String name = "PptvAccount";
    public static final String vername = "1.1.0";
    public static final int versionCode = 1;

    public static boolean isRelease = true;//build type
    public static boolean API_ENV = false;

}
