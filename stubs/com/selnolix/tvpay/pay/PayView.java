// Stand-in for the selnolix TV pay SDK's pay view. The billing service and its pay page can't be
// had here, so this billing stand-in answers unpaid: once the order is posted it closes the pay
// with the cancel result (ret_code 265015), and the caller gets RESULT_CANCELED.
package com.selnolix.tvpay.pay;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PayView {

    public interface PayViewListener {
        void netErrorReturn(String data);
    }

    static final String UNPAID = "{\"ret\":{\"ret_code\":\"265015\",\"ret_msg\":\"unpaid\"}}";

    public final PayStage webView;
    private final ViewGroup mRoot;
    private final PayViewListener mListener;
    private final JsInterface mJs;
    private TextView mError;

    public PayView(ViewGroup root, PayViewListener listener, JsInterface js) {
        mRoot = root;
        mListener = listener;
        mJs = js;
        webView = new PayStage(root.getContext()) {
            @Override
            public void postUrl(String url, byte[] postData) {
                // No request leaves the device: the stand-in billing answers unpaid.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mJs.close(UNPAID);
                    }
                });
            }
        };
        webView.addJavascriptInterface(js, "TvPay");
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the error code over the page; -8 is a lost network.
     */
    public void showError(int code) {
        if (mError == null) {
            mError = new TextView(mRoot.getContext());
            mRoot.addView(mError);
        }
        mError.setText(code == -8 ? "网络连接已断开" : "支付出错(" + code + ")");
    }
}
