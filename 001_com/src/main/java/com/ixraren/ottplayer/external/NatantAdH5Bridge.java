/*
 * Gives an H5 page two JavaScript-callable lookups that return an ad control object. Each object
 * is bound to the player's logic layer and to the Handler passed in at construction.
 */
package com.ixraren.ottplayer.external;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.ixraren.ottplayer.base.BaseLogicLayer;
import com.ixraren.ottplayer.player.control.NatantAdController;
import com.ixraren.ottplayer.util.LogUtils;

/**
 * 供H5通过JS获取广告控制对象
 */
public class NatantAdH5Bridge{

    private static final String WINDOW_OBJECT_TAG = "window"
            , AD_OBJECT_TAG = "AD";

    private BaseLogicLayer mController;
    private Handler mHandler;

    public NatantAdH5Bridge(BaseLogicLayer controller, Handler handler){
        mController = controller;
        mHandler = handler;
    }

    /**
     * H5生成AD对象的时候需要
     */
    @JavascriptInterface
    public Object GetObject(String className){
        // Only the name "AD" yields an object, and each call builds a new NatantAdController. Any
        // other name is logged and answered with null.
        if (AD_OBJECT_TAG.equals(className)){
            return new NatantAdController(mController, mHandler);
        }
        LogUtils.d("AD--", "the tag:" + className + " can't get Object.");
        return null;
    }

    /**
     * H5生成window对象的时候需要
     */
    @JavascriptInterface
    public Object Get(String className){
        // Works like GetObject but is keyed on "window", and it returns the same kind of
        // controller.
        if (WINDOW_OBJECT_TAG.equals(className)){
            return new NatantAdController(mController, mHandler);
        }
        LogUtils.d("AD--", "the tag:" + className + " can't get Object.");
        return null;
    }

}
