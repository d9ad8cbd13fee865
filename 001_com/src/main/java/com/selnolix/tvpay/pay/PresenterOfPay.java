/*
 * Connects the pay activity with its web page. It builds a PayView on the activity's root layout
 * with a JsInterface bound back to itself, posts the order payload to the pay page, and answers
 * the page's callbacks for encryption, errors, connectivity checks and closing. close parses the
 * page's JSON result, returns its code and message to the caller through setResult, and finishes
 * the activity.
 */
package com.selnolix.tvpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnolix.tvpay.data.Result;
import com.selnolix.tvpay.utils.Logger;
import com.selnolix.tvpay.utils.NetworkUtils;

import org.apache.http.util.EncodingUtils;

public class PresenterOfPay implements JsInterface.PayCallback, PayView.PayViewListener {

    PayActivity activity;
    private PayView payView;
    private String orderInfo;
    private Crypto crypto;

    public PresenterOfPay(PayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        crypto = new Crypto(this.activity);

        // activity.rootLayout must already be set here, since PayView receives it as its
        // container.
        payView = new PayView(this.activity.rootLayout, this, new JsInterface(this));
    }

    public void toPay() {
        // The post runs on the UI thread because WebView methods must be called there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayView view = payView;
                String data = orderInfo;
                Logger.info("data: " + data);
                // The order string is sent as the UTF-8 body of a POST request rather than as URL
                // parameters.
                view.webView.postUrl("https://pay.example/payserver/tv/pay.jsp", EncodingUtils.getBytes(data, "utf-8"));
            }
        });
    }

    public PayView getPayView() {
        return payView;
    }

    @Override
    public String encryption(String content) {
        String ret = Crypto.encrypt(content);
        Logger.info("encryption done");
        return ret;
    }

    @Override
    public String decrypt(String content) {
        String ret = Crypto.decrypt(content);
        Logger.info("decrypt done");
        return ret;
    }

    @Override
    public void error(String type) {
        Logger.info("type:" + type);
        // Only load_page_error shows a toast; every type, known or not, is logged above.
        if (type.equalsIgnoreCase("load_page_error")) {
            Toast.makeText(activity, "加载失败，请重试", Toast.LENGTH_LONG).show();
        } else if (type.equalsIgnoreCase("load_qr_code_error")) {

        } else if (type.equalsIgnoreCase("network_error")) {

        }
    }

    @Override
    public boolean isNetworkConnected() {
        Logger.info("isNetworkConnected:" + NetworkUtils.isConnected(activity));
        return NetworkUtils.isConnected(activity);
    }

    @Override
    public void close(String data) {
        Logger.info("close:" + data);
        Intent intent = new Intent();
        // data must be JSON with a ret object holding ret_code and ret_msg; both are copied into
        // the result intent.
        Result result = new Gson().fromJson(data, Result.class);
        intent.putExtra("ret_code", result.ret.ret_code);
        intent.putExtra("ret_msg", result.ret.ret_msg);
        // The two listed codes report RESULT_CANCELED, and any other code reports RESULT_OK; the
        // activity finishes either way.
        if (result.ret.ret_code.equals("265015")) {
            activity.setResult(Activity.RESULT_CANCELED, intent);
        } else if (result.ret.ret_code.equals("265014")) {
            activity.setResult(Activity.RESULT_CANCELED, intent);
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    @Override
    public void netErrorReturn(String data) {
        // A network error from the page ends the payment the same way as a normal close, through
        // the same result parsing.
        close(data);
    }
}
