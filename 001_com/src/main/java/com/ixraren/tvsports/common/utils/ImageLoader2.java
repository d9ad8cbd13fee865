package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image into a view through Glide, with the view's own context; nothing is loaded for a
 * finishing or destroyed activity.
 */
public class ImageLoader2 {

    /** Glide may start a request with this context: it is not a finishing or destroyed activity. */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void loadImage(ImageView view, String url) {
        if (view != null && isContextValid(view.getContext())) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }

    public static void load(ImageView view, String url) {
        loadImage(view, url);
    }

    /** The corner mark over a block; an empty mark clears it. */
    public static void loadCornerMark(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
        } else {
            loadImage(view, url);
        }
    }
}
