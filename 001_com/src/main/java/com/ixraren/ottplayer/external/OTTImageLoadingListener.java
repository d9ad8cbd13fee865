/*
 * Receives the stages of one image load: start, failure with a text reason, completion with the
 * Bitmap, or cancellation.
 */
package com.ixraren.ottplayer.external;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载监听
 */
public interface OTTImageLoadingListener {

    public void onLoadingStarted(String imageUri, View view);

    public void onLoadingFailed(String imageUri, View view,String failReason);

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    public void onLoadingCancelled(String imageUri, View view);
}
