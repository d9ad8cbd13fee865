/*
 * A WebView preset for the pay page: every constructor applies the same settings, and Enter key
 * presses are consumed before the input method sees them.
 */
package com.selnolix.tvpay.pay;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PayStage extends WebView {

    public PayStage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    public PayStage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public PayStage(Context context) {
        super(context);
        initSettings();
    }

    private void initSettings() {
        // JavaScript is enabled only above Jelly Bean; on that level and below, the page runs
        // without scripts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setJavaScriptEnabled(true);
        }
        getSettings().setSupportZoom(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of using a cached copy.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Only the ACTION_DOWN of Enter is consumed; the matching ACTION_UP still reaches the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

}
