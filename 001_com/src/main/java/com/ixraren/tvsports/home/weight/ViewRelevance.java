/*
 * Process-wide static state for the home screen. It holds pixel sizes scaled by SizeUtil, the main
 * loader, category and carousel views, the VIP badge bitmap and its rect, and the isVipShow flag
 * that frame views read in onDraw. convertDimens must run before any frame view is built or drawn,
 * since those views read DIM3, DIM35 and VipBitmapRect from here. relevance links D-pad focus
 * between the registered views, and release drops the view references and recycles the bitmap.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.weight.CarouselLoaderView;
import com.ixraren.tvsports.brand.weight.CarouselVideoView;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.sn.ott.support.utils.AnimateUtils;

public class ViewRelevance {
    public final static int CATEGORY_LIST_LOADER_ID = 400;
    public static int DIM35;
    public static int DIM3;
    public static int DIM15;
    public static int DIM90;
    public static int DIM54;
    public static int DIM58;
    public static int DIM78;
    public static int DIM146;
    public static int DIM166;
    public static int DIM328;
    public static int DIM540;
    public static int DIM246;
    public static int DIM1716;
    public static int DIM20;
    public static int DIM497;
    public static int DIM583;
    public static int DIM834;
    public static int DIM395;
    public static int DIM351;
    public static BlockLoaderView blockLoaderView;
    public static CategoryLoaderView categoryView;
    public static CarouselLoaderView carouselView;
    public static CarouselVideoView carouselVideo;
    public static int CAROUSEL_LAST_FOCUS = -1;
    public static Bitmap VipBitmap;
    public static Rect VipBitmapRect;
    public static boolean isVipShow;

    public static void relevance() {
        // All three views must be registered before this runs; afterwards D-pad up from the video
        // goes to the category view and D-pad left goes to the carousel.
        carouselVideo.setNextFocusUpId(categoryView.getId());
        carouselVideo.setNextFocusLeftId(carouselView.getId());
    }

    public static void release() {
        blockLoaderView = null;
        categoryView = null;
        carouselView = null;
        carouselVideo = null;
        // The recycled bitmap stays referenced, so convertDimens must run again before any VIP
        // frame draws, because its isRecycled check decodes a fresh copy.
        if (VipBitmap != null && !VipBitmap.isRecycled()) {
            VipBitmap.recycle();
        }
        CAROUSEL_LAST_FOCUS = -1;
    }


    public static void convertDimens(Context context) {
        //convert size

        if (VipBitmap == null || VipBitmap.isRecycled()) {
            VipBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.item_vip_frame_icon);
        }

        SizeUtil sizeUtil = SizeUtil.getInstance(context);
        DIM3 = sizeUtil.convertSize(3);
        DIM15 = sizeUtil.convertSize(15);
        DIM20 = sizeUtil.convertSize(20);
        DIM35 = sizeUtil.convertSize(35);
        DIM54 = sizeUtil.convertSize(54);
        DIM58 = sizeUtil.convertSize(58);
        DIM78 = sizeUtil.convertSize(78);
        DIM90 = sizeUtil.convertSize(90);
        DIM146 = sizeUtil.convertSize(146);
        DIM166 = sizeUtil.convertSize(166);
        DIM246 = sizeUtil.convertSize(246);
        DIM328 = sizeUtil.convertSize(328);
        DIM351 = sizeUtil.convertSize(351);
        DIM395 = sizeUtil.convertSize(395);
        DIM497 = sizeUtil.convertSize(497);
        DIM583 = sizeUtil.convertSize(583);
        DIM540 = sizeUtil.convertSize(540);
        DIM834 = sizeUtil.convertSize(834);
        DIM1716 = sizeUtil.convertSize(1716);

        // Copying the value to AnimateUtils keeps its animations at the same scaled distance as
        // the nudge used by these views.
        AnimateUtils.DIM35 = DIM35;

        // The badge area is inset by DIM3 from the top-left; if convertSize returned its input
        // unchanged, the rect would run from 3,3 to 63,48.
        VipBitmapRect = new Rect(DIM3, DIM3, DIM3 + sizeUtil.convertSize(60), DIM3 + sizeUtil.convertSize(45));
    }


}
