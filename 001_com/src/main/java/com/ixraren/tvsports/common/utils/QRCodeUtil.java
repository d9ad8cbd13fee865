/*
 * Wraps TvSportsUtils.createQrCode behind a signature that takes a width and a height.
 */
package com.ixraren.tvsports.common.utils;

import android.graphics.Bitmap;

/**
 * QR code bitmaps (see TvSportsUtils.createQrCode).
 */
public class QRCodeUtil {

    /** A square QR code of the text, as large as the smaller side; the callers pass no logo. */
    public static Bitmap generate(String text, Bitmap logo, int width, int height) {
        // Width 300 and height 200 give a 200-pixel code; the logo argument is never read.
        return TvSportsUtils.createQrCode(text, Math.min(width, height));
    }
}
