/*
 * Image view that loads a URL through Glide after passing it to UrlHostReplacer.replaceHost. Every
 * setImageUrl overload ends in one of three methods: int default, Drawable default, or request
 * listener. Each of the three skips work when its Activity context is finishing or destroyed. An
 * empty URL never reaches Glide and shows the default image directly. A non-empty URL loads with
 * no animation, full disk caching, and the default image shown while loading and on error.
 */
package com.ixraren.tvsports.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;

/**
 * 异步加载图片
 */
public class AsyncImageView extends ImageView {
    /**
     * The constructor's context. It is used for the Activity-state check and as the Glide request
     * context.
     */
    private Context context;

    public AsyncImageView(Context context) {
        super(context);
        this.context = context;
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private boolean isLoading = false;

    public void setImageUrl(String uriStr) {
        // Uses a transparent color resource as the placeholder, so an empty URL clears the view to
        // transparent.
        setImageUrl(uriStr, R.color.transparent);
    }

    public void setImageUrlWithoutPlaceholder(String uriStr) {
        // A default id of 0 means no image: an empty URL sets a null drawable.
        setImageUrl(uriStr, 0);
    }

    public void setImageUrl(String uriStr, int defaultImgId) {
        setImageUrl(uriStr, defaultImgId, false, false);
    }

    public void setImageUrl(String uriStr, Drawable defaultImgId) {
        setImageUrl(uriStr, defaultImgId, false, false);
    }

    public void setImageUrl(String uriStr, int defaultImgId, boolean skipMemoryCache) {
        setImageUrl(uriStr, defaultImgId, false, skipMemoryCache);
    }

    /**
     * Falls through silently when context is null. For the int default, 0 means no default image.
     */
    public void setImageUrl(String uriStr, int defaultImgId, boolean disableCrossFade, boolean skipMemoryCache) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check
                // isFinishing alone. Either way, no load is started for an Activity that is going
                // away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (activity.isDestroyed() || activity.isFinishing()) : activity.isFinishing()) {
                    //return if the activity is destroyed or finishing.
                    return;
                }
            }

            // No request is made for a null or empty URL. The default resource is shown at once,
            // or the image is cleared when the id is 0.
            if (TextUtils.isEmpty(uriStr)) {
                if (defaultImgId != 0) {
                    setImageResource(defaultImgId);
                } else {
                    setImageDrawable(null);
                }
            } else {
                // DiskCacheStrategy.ALL caches both the source and the transformed image.
                // skipMemoryCache bypasses only the memory cache.
                com.bumptech.glide.Glide.with(context)
                    .load(UrlHostReplacer.replaceHost(uriStr))
                    .dontAnimate()
                    .placeholder(defaultImgId)
                    .error(defaultImgId)
                    .skipMemoryCache(skipMemoryCache)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this);
            }
        }
    }

    public void setImageUrl(String uriStr, Drawable defaultImgId, boolean disableCrossFade, boolean skipMemoryCache) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (activity.isDestroyed() || activity.isFinishing()) : activity.isFinishing()) {
                    //return if the activity is destroyed or finishing.
                    return;
                }
            }

            if (TextUtils.isEmpty(uriStr)) {
                // A null Drawable default clears the image, just as id 0 does in the int variant.
                if (defaultImgId != null) {
                    setImageDrawable(defaultImgId);
                } else {
                    setImageDrawable(null);
                }
            } else {
                com.bumptech.glide.Glide.with(context)
                    .load(UrlHostReplacer.replaceHost(uriStr))
                    .dontAnimate()
                    .placeholder(defaultImgId)
                    .error(defaultImgId)
                    .skipMemoryCache(skipMemoryCache)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this);
            }
        }
    }

    public void setImageUrl(String uriStr, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestOptions) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (activity.isDestroyed() || activity.isFinishing()) : activity.isFinishing()) {
                    //return if the activity is destroyed or finishing.
                    return;
                }
            }

            // The empty-URL path clears to transparent and never calls the listener.
            if (TextUtils.isEmpty(uriStr)) {
                setImageResource(R.color.transparent);
            } else {
                // Shows a transparent placeholder, sets no error image, and always uses the memory
                // cache. Load success and failure go to the caller's listener.
                com.bumptech.glide.Glide
                    .with(context)
                    .load(UrlHostReplacer.replaceHost(uriStr))
                    .dontAnimate()
                    .placeholder(R.color.transparent)
                    .listener(requestOptions)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this);
            }
        }
    }
}
