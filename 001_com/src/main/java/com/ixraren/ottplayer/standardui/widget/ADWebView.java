/*
 * WebView subclass whose every constructor switches JavaScript on in its settings, so ad pages
 * loaded into it can run scripts without further setup.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView the floating (H5) ads are shown in, with JavaScript on.
 */
public class ADWebView extends WebView {
    public ADWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public ADWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
