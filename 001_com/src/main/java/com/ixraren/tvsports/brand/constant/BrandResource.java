/*
 * Holds process-wide static state for the brand pages: shared views, the hosting activity, two
 * bitmaps, a typeface and screen-scaled sizes. init(activity) decodes each bitmap when it is
 * missing or recycled, recomputes every DIM value through SizeUtil, and stores the activity if it
 * is a BrandBlocksActivity. release() clears the view and activity references, recycles the
 * bitmaps, drops the typeface and resets CAROUSEL_LAST_FOCUS. relevance() dereferences
 * carouselVideo, categoryView and carouselView, so all three must be assigned before it is called.
 * Because every field is static, values remain from one activity to the next until release runs.
 */
package com.ixraren.tvsports.brand.constant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.brand.view.BrandBlockLoaderView;
import com.ixraren.tvsports.brand.view.BrandTabsLoaderView;
import com.ixraren.tvsports.brand.weight.CarouselLoaderView;
import com.ixraren.tvsports.brand.weight.CarouselVideoView;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TypefaceManager;

public class BrandResource {

    /**
     * None of these views is assigned in this class. relevance reads categoryView, carouselView
     * and carouselVideo, and release sets every view field to null.
     */
    public static BrandTabsLoaderView categoryView;
    public static BrandBlockLoaderView blockLoaderView;
    public static CarouselVideoView carouselVideo;
    public static CarouselLoaderView carouselView;
    public static BrandBlocksActivity HomeActivity;
    public static Bitmap VipBitmap;
    public static RectF VipBitmapRectF;
    public static Bitmap logoBitmap;
    /**
     * Covers the whole logo bitmap in pixels, from (0,0) to (width,height).
     */
    public static Rect logoBitmapRectF;
    public static Typeface mScoreTypeface;
    /**
     * Screen-scaled sizes that only init assigns; they are 0 until init has run.
     */
    public static float DIM3;
    public static float DIM6;
    public static float DIM23;
    public static float DIM46;
    public static float DIM100;
    public static float DIM123;
    public static int DIM18;
    public static int DIM20;
    public static int DIM24;
    public static int DIM30;
    public static int DIM36;
    public static int DIM59;
    public static float DIM42;
    public static int DIM144;
    public static int DIM52;
    public static int DIM66;
    public static int DIM90;
    public static int DIM230;
    public static int DIM252;
    public static int DIM260;
    public static int DIM347;
    public static int DIM388;
    public static int DIM408;
    public static int DIM556;
    public static int DIM226;
    public static int DIM608;
    public static int DIM852;
    public static int DIM1740;
    /**
     * -1 means no carousel focus is remembered; release puts it back to -1.
     */
    public static int CAROUSEL_LAST_FOCUS = -1;

    /** logo 背景色 */
    public static int logoBgColor = Color.parseColor("#3D4149");

    public static boolean isVipShow;

    /**
     * Pressing up from the carousel video moves focus to the tab row, and pressing left moves it
     * to the carousel list.
     */
    public static void relevance() {
        BrandResource.carouselVideo.setNextFocusUpId(BrandResource.categoryView.getId());
        BrandResource.carouselVideo.setNextFocusLeftId(BrandResource.carouselView.getId());
    }

    public static void release() {
        BrandResource.blockLoaderView = null;
        BrandResource.categoryView = null;
        BrandResource.carouselView = null;
        BrandResource.carouselVideo = null;
        BrandResource.HomeActivity = null;
        // The isRecycled check prevents recycling the same bitmap twice. The references stay
        // non-null after recycling, which is why init checks isRecycled before decoding again.
        if (VipBitmap != null && !VipBitmap.isRecycled()) {
            VipBitmap.recycle();
        }
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
        }
        mScoreTypeface = null;
        CAROUSEL_LAST_FOCUS = -1;
    }

    public static void init(Activity activity) {
        SizeUtil util = SizeUtil.getInstance(activity);
        // The frame rect is rebuilt only together with the bitmap: a scaled 60 by 45 box, offset
        // by DIM3 on both axes.
        if (VipBitmap == null || VipBitmap.isRecycled()) {
            VipBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.item_vip_frame_icon);
            VipBitmapRectF = new RectF(DIM3, DIM3, util.getScaledSizeFloat(60.0f) + DIM3, util.getScaledSizeFloat(45.0f) + DIM3);
        }
        if (logoBitmap == null || logoBitmap.isRecycled()) {
            logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.brand_logo);
            logoBitmapRectF = new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
        }

        // Recomputed on every init, so an activity with different screen metrics replaces the
        // earlier values.
        DIM3 = util.getScaledSizeFloat(3.0f);
        DIM6 = util.getScaledSizeFloat(6.0f);
        DIM23 = util.getScaledSizeFloat(23.0f);
        DIM46 = util.getScaledSizeFloat(46.0f);
        DIM100 = util.getScaledSizeFloat(100.0f);
        DIM123 = util.getScaledSizeFloat(123.0f);
        DIM18 = util.getScaledSize(18);
        DIM20 = util.getScaledSize(20);
        DIM24 = util.getScaledSize(24);
        DIM30 = util.getScaledSize(30);
        DIM36 = util.getScaledSize(36);
        DIM42 = util.getScaledSizeFloat(42.0f);
        DIM59 = util.getScaledSize(59);
        DIM52 = util.getScaledSize(53);
        DIM66 = util.getScaledSize(66);
        DIM90 = util.getScaledSize(90);
        DIM144 = util.getScaledSize(144);
        DIM230 = util.getScaledSize(230);
        DIM252 = util.getScaledSize(252);
        DIM260 = util.getScaledSize(260);
        DIM347 = util.getScaledSize(347);
        DIM388 = util.getScaledSize(388);
        DIM408 = util.getScaledSize(408);
        DIM556 = util.getScaledSize(556);
        DIM226 = util.getScaledSize(226);
        DIM608 = util.getScaledSize(608);
        DIM852 = util.getScaledSize(852);
        DIM1740 = util.getScaledSize(1740);

        // Other activity types leave HomeActivity unchanged.
        if (activity instanceof BrandBlocksActivity) {
            HomeActivity = (BrandBlocksActivity) activity;
        }
    }

    /**
     * A null TextView is ignored. The typeface is loaded from the first TextView's context and
     * reused until release clears it.
     */
    public static void setTypeface(TextView textView) {
        if (textView != null) {
            if (mScoreTypeface == null) {
                mScoreTypeface = TypefaceManager.getInstance().getTypeface(textView.getContext());
            }
            textView.setTypeface(mScoreTypeface);
        }
    }
}
