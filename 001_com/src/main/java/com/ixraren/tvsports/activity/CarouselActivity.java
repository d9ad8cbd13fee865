package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 轮播入口
 */
public class CarouselActivity extends StatusBarActivity {

    /***
     *
     * @param context
     * @param id carousel id
     */
    public static void start(Context context, String id, String posId) {
        // posId is passed under "from_internal" and id under "carousel_id".
        Intent intent = new Intent(context, CarouselActivity.class);
        intent.putExtra("from_internal", posId);
        intent.putExtra("carousel_id", id);
        context.startActivity(intent);
    }
}
