/*
 * Helpers for the goods payment flow: two launchers open GoodsPayActivity for a single package or
 * for recommended goods, and loadCornerMark fills a card's corner badge. The badge path first
 * checks a static drawable cache keyed by corner location, and on a miss asks the sender for the
 * image URL, then lets ImageLoader download it into that cache before setting it. clearCache
 * empties the cache so later calls fetch again.
 */
package com.ixraren.tvsports.goods.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.goods.GoodsPayActivity;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.HashMap;

public class GoodsPayUtils {

    /**
     * Shared by all callers for the life of the process; entries are filled through
     * ImageLoader.loadDrawable and removed only by clearCache.
     */
    private static HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> drawableCache = new HashMap<>(4);

    /**
     * Started for a result, so the outcome returns to the caller's onActivityResult with
     * requestCode; "one_package" marks the launch as a single-package one.
     */
    public static void startPackagePay(Activity activity, String goodsItemId, String fromWhere, int requestCode) {
        Intent intent = new Intent(activity, GoodsPayActivity.class);
        intent.putExtra("goods_item_id", goodsItemId);
        intent.putExtra("goods_id_type", "one_package");
        intent.putExtra("from_where", fromWhere);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startRecommendPay(Activity activity, String channelId, String sectionId, int requestCode) {
        Intent intent = new Intent(activity, GoodsPayActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("goods_id_type", "recommend_goods");

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns "0" when str is null or has no separator, otherwise the text before the first
     * separator: ("30起", "起") gives "30", ("30", "起") gives "0".
     */
    public static String substringBefore(String str, String separator) {
        String data = "0";
        if (null != str) {
            int index = str.indexOf(separator);
            if (index < 0) {
                data = "0";
            } else {
                data = str.substring(0, index);
            }
        }
        return data;
    }

    public static boolean isTeamPackage(String fromWhere) {
        return TextUtils.equals(fromWhere, "single_team_package")
                || TextUtils.equals(fromWhere, "total_team_package");
    }

    public static void clearCache(){
        drawableCache.clear();
    }

    public static void loadCornerMark(Context context, ImageView goodsCornerMark, String cornerLocation) {
        com.bumptech.glide.load.resource.drawable.GlideDrawable drawableOld = drawableCache.get(cornerLocation);
        AppLogger.logVerbose("StartGoodsPayUtils", "getGoodsCornerMark--map-drawable=" + drawableOld);
        // A cache hit is applied at once and skips the network request.
        if (drawableOld != null) {
            goodsCornerMark.setImageDrawable(drawableOld);
            return;
        }

        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
            @Override
            public void onSuccess(Object t1) {
                onImageResult((CommonImageResultBean) t1);
            }

            public void onImageResult(CommonImageResultBean bean) {

                // The response arrives asynchronously, so the view is left alone if the activity
                // has since been destroyed.
                if (TvSportsUtils.isActivityDestroyed(context)) {
                    return;
                }

                if (bean == null || bean.data == null || TextUtils.isEmpty(bean.data.url)) {
                    AppLogger.logError("StartGoodsPayUtils", "图片接口返回参数缺失" + ((bean != null) ? bean.toString() : null));
                    return;
                }

                final String bgUrl = bean.data.url;

                AppLogger.logVerbose("StartGoodsPayUtils", "getGoodsBg-getCommonImage-onSuccess-bgUrl=" + bgUrl);

                ImageLoader.loadDrawable(context, drawableCache, bgUrl,0, cornerLocation, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded() {
                        // Reads the drawable back from the cache under cornerLocation, the key
                        // loadDrawable was given.
                        goodsCornerMark.setImageDrawable(drawableCache.get(cornerLocation));
                    }
                });
            }

            @Override
            public void onFail(ErrorResponseModel result) {
                super.onFail(result);
                AppLogger.logError("StartGoodsPayUtils", result.message);
            }
        }, "4", "4", cornerLocation, DeviceUtil.getChannel(context));
    }
}
