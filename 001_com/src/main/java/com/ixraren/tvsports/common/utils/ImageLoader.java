/*
 * Starts Glide loads from a url or a drawable resource and delivers the result to one of three
 * places: an image view, a view's background, or a map of drawables owned by the caller and keyed
 * by a string. Most public methods only forward to loadImage(url, view, ...), loadImageResource,
 * loadViewBackground or loadIntoCache, so a change in one of these reaches every alias. Cache
 * loads write the map first and only then run the callback, so the callback can read its entry at
 * once.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Map;

/**
 * Image loading through Glide: into image views, as view backgrounds, into targets, or into a
 * caller's drawable cache with a callback.
 */
public class ImageLoader {

    /** Told when an image has been put into the caller's cache. */
    public static abstract class ImageLoadCallback {
        /**
         * Both hooks are empty by default; loadIntoCache calls onLoaded and then onLoadComplete,
         * each after the drawable is in the map.
         */
        public void onLoaded() {
        }

        public void onLoadComplete() {
        }
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholderRes) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // A placeholder of 0 means none, so the request keeps Glide's defaults; otherwise one
        // resource serves both while loading and on failure.
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, Drawable placeholder) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // A null drawable is treated like resource 0 above: no placeholder and no error image.
        if (placeholder != null) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(view);
    }

    public static void loadImage(Context context, String url, SimpleTarget<GlideDrawable> target) {
        Glide.with(context).load(url).into(target);
    }

    public static void loadImage(Context context, View view, String url) {
        loadViewBackground(context, view, url);
    }

    public static void loadImage(Context context, Map<String, GlideDrawable> cache, String url, int index,
                                 String key, ImageLoadCallback callback) {
        // The index argument is not used, and transparency 0 keeps the cached image fully opaque.
        loadIntoCache(context, cache, url, 0, key, callback);
    }

    public static void load(Context context, String url, ImageView view, int placeholderRes) {
        loadImage(context, url, view, placeholderRes);
    }

    /** A drawable resource, animated ones included. */
    public static void load(Context context, int resId, ImageView view, int placeholderRes) {
        // Unlike the url loads, a resource load sets only the placeholder, not an error image.
        loadImageResource(context, resId, view, placeholderRes);
    }

    public static void load(Context context, View view, String url) {
        loadViewBackground(context, view, url);
    }

    /** Like loadIntoCache; a transparency above 0 (percent) makes the cached image that much see-through. */
    public static void load(Context context, Map<String, GlideDrawable> cache, String url, int transparency,
                            String key, ImageLoadCallback callback) {
        loadIntoCache(context, cache, url, transparency, key, callback);
    }

    public static void loadImageResource(Context context, int resId, ImageView view, int placeholderRes) {
        DrawableRequestBuilder<Integer> request = Glide.with(context).load(resId);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        request.into(view);
    }

    public static void loadImageWithPlaceholders(Context context, String url, ImageView view, int errorRes,
                                                 int loadingRes) {
        // Both resources are passed as given; 0 is not skipped here as it is in loadImage.
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes).into(view);
    }

    public static void loadImageInto(Context context, ImageView view, String url, Drawable placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadBackground(Context context, View view, String url) {
        loadViewBackground(context, view, url);
    }

    public static void loadBackground(Context context, String url, ImageView view, int placeholderRes) {
        loadImage(context, url, view, placeholderRes);
    }

    public static void loadViewBackground(Context context, final View view, String url) {
        // A SimpleTarget built without a size asks Glide for the image at its original size, not
        // scaled to the view.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // Only a successful load reaches this line; a failed one leaves the background as
                // it was.
                view.setBackgroundDrawable(resource);
            }
        });
    }

    public static void loadDrawable(Context context, Map<String, GlideDrawable> cache, String url, int transparency,
                                    String key, ImageLoadCallback callback) {
        loadIntoCache(context, cache, url, transparency, key, callback);
    }

    /** Puts the image into cache under key, then calls back (on the main thread). */
    public static void loadIntoCache(Context context, final Map<String, GlideDrawable> cache, String url,
                                     final int transparency, final String key, final ImageLoadCallback callback) {
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // Values outside 1..100 leave the alpha as decoded. Example: transparency 30 gives
                // 255 * 70 / 100 = 17850 / 100 = 178 in integer division. Multiplying before
                // dividing keeps that precision.
                if (transparency > 0 && transparency <= 100) {
                    resource.setAlpha(255 * (100 - transparency) / 100);
                }
                // A second load with the same key replaces the earlier drawable in the map.
                cache.put(key, resource);
                // A null callback is allowed; the map is still updated.
                if (callback != null) {
                    callback.onLoaded();
                    callback.onLoadComplete();
                }
            }
        });
    }
}
