/*
 * Shows a tab as an icon that switches between a normal and a focused image as the tab gains or
 * loses focus. At init both image URLs are fetched with Glide into a static map that every tab
 * shares, so a focus change usually finds its image ready. showImage picks the URL for the current
 * focus state and sets the cached drawable, or starts a download when the URL has no entry. A
 * finished download stores the drawable and posts showImage on the icon view. A failed download
 * removes its pending entry so that a later call retries.
 */
package com.ixraren.tvsports.brand.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.adapter.BrandTabsAdapter;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.home.model.CategoryModel;

import java.util.HashMap;
import java.util.Map;

public class IconTabVH extends TabViewVH {

    public ImageView mIcon;

    /**
     * Static, keyed by URL and shared by every tab; entries are removed here only when a download
     * fails. An entry with
     * a null drawable means a download was started but has not finished.
     */
    public static Map<String, IconFile> mBitmap = new HashMap<>();

    public IconTabVH(View view, BrandTabsAdapter adapter) {
        super(view, adapter);
        mIcon = view.findViewById(R.id.image);
    }

    @Override
    public void init(CategoryModel model, int position) {
        super.init(model, position);
        // Both icons are requested up front so either one can be shown as soon as focus changes.
        downloadPic(model.getTabIcon());
        downloadPic(model.getTabFocusIcon());
    }

    private void showImage() {
        // Nothing is drawn without a model or once the activity is destroyed.
        if (mModel == null || itemView == null
                || TvSportsUtils.isActivityDestroyed(itemView.getContext())) return;
        String url;
        if (itemView.hasFocus()) {
            url = mModel.getTabFocusIcon();
        } else {
            url = mModel.getTabIcon();
        }
        IconFile drawable = mBitmap.get(url);
        // Entries are always created with their key URL; an entry whose drawable is still null is
        // a download in progress, so nothing is set and no second download starts.
        if (drawable != null && url.equals(drawable.url)) {
            if (drawable.drawable != null)
                mIcon.setImageDrawable(drawable.drawable);
        } else {
            // No entry: downloadPic adds one and starts loading, and does not call back here in
            // that path, so the two methods cannot loop.
            downloadPic(url);
        }
    }

    private void downloadPic(final String url) {
        IconFile drawable = mBitmap.get(url);
        // An existing entry, whether loaded or pending, only needs showImage; otherwise a pending
        // entry is stored before the request so other tabs don't start the same download.
        if (url.equals(drawable != null ? drawable.url : null)) {
            showImage();
        } else {
            if (null == drawable) {
                drawable = new IconFile(url);
                mBitmap.put(url, drawable);
            }
            Glide.with(itemView.getContext()).load(url).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> anim) {
                    if (null != mIcon) {
                        IconFile drawable = mBitmap.get(url);
                        // The entry may have been removed by a failure in the meantime, so it is
                        // rebuilt.
                        if (null == drawable)
                            drawable = new IconFile(url);
                        drawable.drawable = resource;
                        mBitmap.put(url, drawable);
                        // showImage runs on the icon's message queue and picks the URL for the
                        // focus state at that moment, which may be the other icon.
                        mIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                showImage();
                            }
                        });
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    IconFile drawable = mBitmap.get(url);
                    // Only pending entries are removed; an entry that already holds a drawable
                    // stays cached.
                    if (drawable != null && drawable.drawable == null)
                        mBitmap.remove(url);
                }
            });
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus events after the activity is destroyed are ignored, before the base class reports
        // to the adapter.
        if (TvSportsUtils.isActivityDestroyed(itemView.getContext())) return;
        super.onFocusChange(view, hasFocus);
        showImage();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }


    /**
     * Cache entry: the URL it was created for and the Glide drawable, which is null until the
     * download succeeds.
     */
    public static class IconFile {
        public IconFile(String url) {
            this.url = url;
        }

        private String url;
        private GlideDrawable drawable;
    }
}
