/*
 * Plain mutable holder with a getter and setter per field. It is Serializable, and that holds
 * because both fields are Strings.
 */
package com.ixraren.tvsports.pushsdk.bean;

import java.io.Serializable;

/**
 * An app registered for push messages: its package name and app flag.
 */
public class PushAppInfo implements Serializable {
    private String packageName;
    private String appFlag;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(String appFlag) {
        this.appFlag = appFlag;
    }
}
