// Stand-in for the selnolix TV pay SDK's JavaScript bridge of the pay page: hands the page's calls
// to the presenter.
package com.selnolix.tvpay.pay;

import android.webkit.JavascriptInterface;

public class JsInterface {

    public interface PayCallback {
        String encryption(String content);

        String decrypt(String content);

        void error(String type);

        boolean isNetworkConnected();

        void close(String data);

        void netErrorReturn(String data);
    }

    private final PayCallback mCallback;

    public JsInterface(PayCallback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public String encryption(String content) {
        return mCallback.encryption(content);
    }

    @JavascriptInterface
    public String decrypt(String content) {
        return mCallback.decrypt(content);
    }

    @JavascriptInterface
    public void error(String type) {
        mCallback.error(type);
    }

    @JavascriptInterface
    public boolean isNetworkConnected() {
        return mCallback.isNetworkConnected();
    }

    @JavascriptInterface
    public void close(String data) {
        mCallback.close(data);
    }

    @JavascriptInterface
    public void netErrorReturn(String data) {
        mCallback.netErrorReturn(data);
    }
}
