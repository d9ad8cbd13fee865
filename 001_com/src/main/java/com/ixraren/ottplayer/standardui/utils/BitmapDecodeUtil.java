/*
 * Turns a drawable resource id into a Bitmap, decoding image files directly and rasterising any
 * other drawable onto a new ARGB canvas.
 */
package com.ixraren.ottplayer.standardui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Decodes a drawable resource into a bitmap (image files directly, other drawables by drawing
 * them at their own size).
 */
public class BitmapDecodeUtil {
    public static Bitmap decodeBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // Intrinsic size is -1 for drawables that have none, such as colours, and createBitmap
        // rejects sizes below 1, so both sides are clamped to at least 1 pixel.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
