/*
 * Static helpers that open the QR-code purchase screen for a result, each putting a different set
 * of extras into the Intent: a Product with subscribe or single-purchase flags, a live section id
 * and start time, or a content id. The screen that opens is read from the static qrCodeBuyActivity
 * field each time. The caller gets the outcome in its own onActivityResult, under the request code
 * it passed.
 */
package com.ixraren.tvsports.activity.pay;

import android.app.Activity;
import android.content.Intent;

import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.ProgramQRcodeBuyActiviy;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.pay.Product;

public class BaseProgramPayActivity extends BaseActivity {

    /**
     * This field is public and not final, so the target of every start method here can be changed
     * at runtime. Each method reads it when it builds its Intent.
     */
    public static Class qrCodeBuyActivity = ProgramQRcodeBuyActiviy.class;

    public static void startPayForResult(Activity activity, Product product, boolean buySubscribe, int requestCode) {
        checkChannel();
        Intent intent = new Intent(activity, qrCodeBuyActivity);
        intent.putExtra("product_info", product);
        // On this path buy_subscribe is always false, and the caller's buySubscribe flag travels
        // as from_buy_video instead. If the caller is CheckValidityActivity, its
        // startActivityForResult override then sets from_buy_video to true, replacing this value.
        intent.putExtra("buy_subscribe", false);
        intent.putExtra("from_buy_video", buySubscribe);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startSingleBuyForResult(Activity activity, Product product, int requestCode) {
        checkChannel();
        Intent intent = new Intent(activity, qrCodeBuyActivity);
        intent.putExtra("product_info", product);
        intent.putExtra("buy_subscribe", false);
        // Only this helper sets buy_single, and it fixes buy_subscribe at false.
        intent.putExtra("buy_single", true);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startSubscribeForResult(Activity activity, Product product, boolean buySubscribe, int requestCode) {
        checkChannel();
        Intent intent = new Intent(activity, qrCodeBuyActivity);
        intent.putExtra("product_info", product);
        intent.putExtra("buy_subscribe", buySubscribe);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void startLivePayForResult(Activity activity, String sectionId, String liveTime, int requestCode) {
        checkChannel();
        Intent intent = new Intent(activity, qrCodeBuyActivity);
        intent.putExtra("live_section_id", sectionId);
        intent.putExtra("live_start_time", liveTime);
        // The live and content launches carry ids instead of a Product, and both set content_type
        // to 0.
        intent.putExtra("content_type", 0);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startContentPayForResult(Activity activity, String ccid, int requestCode) {
        checkChannel();
        Intent intent = new Intent(activity, qrCodeBuyActivity);
        intent.putExtra("content_id", ccid);
        intent.putExtra("content_type", 0);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void checkChannel() {
        if("230108".equals(CommonApplication.sChannel)) {
        }
        if("230127".equals(CommonApplication.sChannel)) {
        }
    }

}
