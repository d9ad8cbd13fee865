/*
 * Category tab holder that shows a normal or focused icon, picked by the item's focus, from a
 * static url-keyed cache shared by all instances. showImage and downloadPic call each other: a
 * missing cache entry starts a Glide load, and a finished load stores the drawable and posts
 * showImage again. An entry with no drawable marks a load still in flight and is removed if that
 * load fails.
 */
package com.ixraren.tvsports.home.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.home.adapter.CategoryAdapter;
import com.ixraren.tvsports.home.model.CategoryModel;

import java.util.HashMap;
import java.util.Map;

public class CategoryIconHolder extends CategoryViewHolder {
    public ImageView mIcon;
    public View mIndicator;
    /**
     * Entries are removed here only for failed loads, so loaded drawables stay cached across
     * holders.
     */
    public static Map<String, IconFile> mBitmap = new HashMap<>();

    public CategoryIconHolder(View itemView, CategoryAdapter adapter) {
        super(itemView, adapter);
        mIcon = (ImageView) itemView.findViewById(R.id.category_icon);
        mIndicator = itemView.findViewById(R.id.category_indicator);
    }

    /**
     * Both icons are requested up front so a later focus change can find the focused icon already
     * cached.
     */
    @Override public void init(CategoryModel model, int pos) {
        super.init(model, pos);
        downloadPic(model.getTabIcon());
        downloadPic(model.getTabFocusIcon());
    }

    private void showImage() {
        if(mModel == null || itemView == null || TvSportsUtils.isActivityDestroyed(itemView.getContext())) return;
        String url;
        if (itemView.hasFocus()) {
            url = mModel.getTabFocusIcon();
        } else {
            url = mModel.getTabIcon();
        }
        IconFile icon = mBitmap.get(url);
        // No entry starts a download; an entry without a drawable shows nothing yet, because the
        // pending load's callback calls this method again.
        if(icon == null || !url.equals(icon.url)){
            downloadPic(url);
        }else if(icon.drawable != null){
            mIcon.setImageDrawable(icon.drawable);
        }
    }

    private void downloadPic(String url) {
        IconFile icon = mBitmap.get(url);
        if (icon != null && url.equals(icon.url)) {
            showImage();
        } else {
            // The placeholder is stored before the load, so showImage and later downloadPic calls
            // for this url find an entry and wait for the callback instead of starting another
            // load.
            if (icon == null) mBitmap.put(url, new IconFile(url));
            Glide.with(itemView.getContext()).load(url).into(new SimpleTarget<GlideDrawable>() {
                @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    if (mIcon != null) {
                        IconFile icon = mBitmap.get(url);
                        if (icon == null) icon = new IconFile(url);
                        icon.drawable = resource;
                        mBitmap.put(url, icon);
                        // The posted showImage uses the holder's current model and focus, so after
                        // a rebind it shows the current tab's icon, which need not be the one just
                        // loaded.
                        mIcon.post(new Runnable() {
                            @Override public void run() {
                                showImage();
                            }
                        });
                    }
                }

                @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    IconFile failed = mBitmap.get(url);
                    // Removing the empty placeholder lets a later call retry this url.
                    if (failed != null && failed.drawable == null) mBitmap.remove(url);
                }
            });
        }
    }

    @Override
    public void showIndicator(boolean isOriginEnlarge) {
        super.showIndicator(isOriginEnlarge);
        mIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIndicator(boolean isOriginNarrow) {
        mIndicator.setVisibility(View.INVISIBLE);
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        // Skips focus handling once the Activity is destroyed; Glide refuses to start loads for a
        // destroyed Activity.
        if(TvSportsUtils.isActivityDestroyed(itemView.getContext())) return;
        super.onFocusChange(v, hasFocus);
        showImage();
    }

    public static class IconFile{
        private String url;
        private GlideDrawable drawable;

        public IconFile(String url) {
            this.url = url;
        }
    }
}
