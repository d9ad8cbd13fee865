/*
 * Adapts the player's IOTTImageLoader contract to Universal Image Loader. The player's options
 * become DisplayImageOptions, and its listener is wrapped into UIL's ImageLoadingListener, with
 * each event forwarded as is. A null listener stays null.
 */
package com.ixraren.ottplayer.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.ottplayer.external.IOTTImageLoader;
import com.ixraren.ottplayer.external.OTTDisPlayImageOptions;
import com.ixraren.ottplayer.external.OTTImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The player's built-in image loader, on Universal Image Loader (set up by ImageLoaderUtil.init).
 */
public class ImageLoaderImp implements IOTTImageLoader {

    @Override
    public void displayImage(String uri, ImageView imageAware, OTTDisPlayImageOptions options, OTTImageLoadingListener listener) {
        // Memory and disk caching are always on; the player's options can add placeholders but
        // never turn caching off.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (options != null) {
            // Only the three placeholder images are taken from the player's options; nothing else
            // in them is read here.
            builder.showImageOnLoading(options.getShowImageOnLoading())
                    .showImageForEmptyUri(options.getShowImageForEmptyUri())
                    .showImageOnFail(options.getShowImageOnFail());
        }
        ImageLoader.getInstance().displayImage(uri, imageAware, builder.build(), wrap(listener));
    }

    @Override
    public void loadImage(String uri, OTTImageLoadingListener listener) {
        // No options are passed, so UIL's default display options apply, and the caching settings
        // above do not reach this call.
        ImageLoader.getInstance().loadImage(uri, wrap(listener));
    }

    private static ImageLoadingListener wrap(final OTTImageLoadingListener listener) {
        if (listener == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // FailReason is reduced to the name of its failure type, for example IO_ERROR, and
                // a null reason becomes a null string.
                listener.onLoadingFailed(imageUri, view, failReason == null ? null : String.valueOf(failReason.getType()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
