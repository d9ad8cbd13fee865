/*
 * Starts a purchase screen with startActivityForResult, so the calling activity gets the outcome
 * in onActivityResult under the request code it passed in. Goods purchases build the
 * GoodsPayActivity intent here, while play purchases are handed to GoodsPayLauncher.
 */
package com.ixraren.tvsports.goods2.purchase;

import android.app.Activity;
import android.content.Intent;

import com.ixraren.tvsports.goods2.GoodsPayActivity;
import com.ixraren.tvsports.goods2.pay.GoodsPayLauncher;

/**
 * Opens the goods purchase screen from a player, for a result.
 */
public final class PurchaseHelper {

    private PurchaseHelper() {
    }

    /** The goods listing of a goods item. */
    public static void startPurchase(Activity activity, String goodsItemId, String fromWhere, int requestCode) {
        Intent intent = new Intent(activity, GoodsPayActivity.class);
        intent.putExtra("goods_item_id", goodsItemId);
        // The id type is always "package_and_goods", whatever item id is passed.
        intent.putExtra("goods_id_type", "package_and_goods");
        intent.putExtra("from_where", fromWhere);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startGoodsPurchase(Activity activity, String goodsItemId, String fromWhere, int requestCode) {
        // Same as startPurchase with identical arguments.
        startPurchase(activity, goodsItemId, fromWhere, requestCode);
    }

    /** The goods that unlock the program playing (its channel and section). */
    public static void startPlayPurchase(Activity activity, Object playId, String sectionId, int requestCode) {
        // String.valueOf turns any object into text, so an Integer 42 becomes "42" and a null
        // playId becomes the text "null".
        GoodsPayLauncher.launchRecommendForResult(activity, String.valueOf(playId), sectionId, requestCode);
    }
}
