/*
 * Lets page script fetch the ad controller by tag: GetObject returns it only for "AD", and null
 * for any other tag, including null.
 */
package com.ixraren.ottplayer.standardui.utils;

import android.webkit.JavascriptInterface;

/**
 * 提供给H5的广告浮层API，通过GetObject获取广告控制对象。
 */
public class NatantAdH5Bridge {
    private static final String AD_OBJECT_TAG = "AD";

    public NatantAdController mNatantAdController;

    public NatantAdH5Bridge(NatantAdController controller) {
        mNatantAdController = controller;
    }

    @JavascriptInterface
    public Object GetObject(String tag) {
        if (AD_OBJECT_TAG.equals(tag)) {
            return mNatantAdController;
        }
        return null;
    }
}
