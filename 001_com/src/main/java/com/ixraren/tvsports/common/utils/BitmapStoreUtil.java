package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helpers for dialog backgrounds: scaling, and a blur made by scaling down and back up.
 */
public class BitmapStoreUtil {
    private static final int BLUR_FACTOR = 8;

    public static Bitmap reSize(Bitmap bitmap, float scale) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static Bitmap blur(Context context, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / BLUR_FACTOR), Math.max(1, h / BLUR_FACTOR), true);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }
}
