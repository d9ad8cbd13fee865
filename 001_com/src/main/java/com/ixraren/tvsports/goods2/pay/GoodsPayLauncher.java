/*
 * Starts GoodsPayActivity in one of three modes, named by the goods_id_type extra. The modes are
 * all packages and goods with a fixed item id, one package by code, or recommended goods for a
 * channel and section. The one-package and recommended forms use startActivityForResult, so
 * results return to the given activity under requestCode.
 */
package com.ixraren.tvsports.goods2.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixraren.tvsports.goods2.GoodsPayActivity;

import java.util.HashMap;

public class GoodsPayLauncher {
    private static HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> cache = new HashMap<>(4);

    public static void launchGoodsPay(Context context) {
        launchGoodsPayFrom(context, "from_default");
    }

    public static void launchGoodsPayFrom(Context context, String fromWhere) {
        Intent intent = new Intent(context, GoodsPayActivity.class);
        intent.putExtra("goods_item_id", "5");
        intent.putExtra("goods_id_type", "package_and_goods");
        intent.putExtra("from_where", fromWhere);
        context.startActivity(intent);
    }

    public static void launchOnePackage(Activity activity, String goodcode, int requestCode) {
        // The source tag is null here, so the activity receives a null from_where.
        launchOnePackageFrom(activity, goodcode, null, requestCode);
    }

    public static void launchOnePackageFrom(Activity activity, String goodcode, String from, int requestCode) {
        Intent intent = new Intent(activity, GoodsPayActivity.class);
        intent.putExtra("goods_item_id", goodcode);
        intent.putExtra("goods_id_type", "one_package");
        intent.putExtra("from_where", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchRecommendForResult(Activity activity, String channelId, String from, int requestCode) {
        Intent intent = new Intent(activity, GoodsPayActivity.class);
        intent.putExtra("channel_id", channelId);
        // The from argument is stored as the section id, not as from_where.
        intent.putExtra("section_id", from);
        intent.putExtra("goods_id_type", "recommend_goods");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the text before the first occurrence of key, or "0" when from is null or lacks the
     * key. For example, "99起" with key "起" gives "99", and a key at index 0 gives an empty string.
     */
    public static String substringBefore(String from, String key) {
        String ret = "0";
        if (from != null) {
            int end = from.indexOf(key);
            ret = end < 0 ? "0" : from.substring(0, end);
        }
        return ret;
    }

    public static void clearCache() {
        cache.clear();
    }
}
