/*
 * Loads network images into views with Glide, skipping views whose context is an Activity that is
 * finishing or destroyed. Both loaders clear the view's previous request first, skip the memory
 * cache, cache all on disk, crop to center and do not animate. loadPoster sizes the request from
 * the model width and the poster's real height.
 */
package com.ixraren.tvsports.brand.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.view.BrandPosterView;
import com.sn.ott.support.utils.It;

public class BrandImageLoader {

    public static void load(ImageView imageView, String url) {
        if (!isValidContext(imageView.getContext())) {
            // With an invalid context the drawable is cleared and no request is started.
            imageView.setImageResource(0);
            return;
        }

        Glide.clear(imageView);
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    public static void loadPoster(BrandPosterView posterView, BrandBlockModel brandBlockModel) {
        if (!isValidContext(posterView.getContext())) {
            return;
        }

        // Cleared before the URL check, so an empty background URL cancels the previous request
        // but leaves the current image in place.
        Glide.clear(posterView);

        if (!It.isEmpty(brandBlockModel.getElementBg())) {
            int width = brandBlockModel.getWidth();
            int height = posterView.getRealHeight();
            // A width or height that is not positive becomes Integer.MIN_VALUE in override, which
            // Glide treats as the original size.
            Glide.with(posterView.getContext())
                    .load(brandBlockModel.getElementBg())
                    .override(width > 0 ? width : Integer.MIN_VALUE, height > 0 ? height : Integer.MIN_VALUE)
                    .dontAnimate()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(posterView);
        }

    }

    public static boolean isValidContext(Context c) {
        if (c == null) {
            return false;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            // isDestroyed exists only from API 17; older devices check finishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        // Non-Activity contexts, such as the application context, always pass.
        return true;
    }


}
