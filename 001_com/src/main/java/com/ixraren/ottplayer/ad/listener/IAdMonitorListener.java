/*
 * Begin and end calls bracket each stage, and onRequestImageEnd carries the bitmap itself.
 */
package com.ixraren.ottplayer.ad.listener;

import android.graphics.Bitmap;

/**
 * Follows the stages of one ad: request, material download, display.
 */
public interface IAdMonitorListener {
    void onReqeustAdInfoBegin();

    void onRequestAdInfoEnd();

    void onDownloadAdMaterialBegin();

    void onDownloadAdMaterialEnd();

    void onRequestImageEnd(Bitmap bitmap);

    void onDisplayAdBegin();

    void onDisplayAdEnd();
}
