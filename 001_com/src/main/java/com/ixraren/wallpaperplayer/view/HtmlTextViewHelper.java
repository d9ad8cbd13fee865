/*
 * Converts HTML into styled text through Html.fromHtml and supplies an image getter for its img
 * tags. The getter looks each src up first as a drawable resource name in the app's package, then
 * as a file path. Found drawables go into an ImageCache that is bounded by bitmap bytes, and each
 * one is scaled to its TextView's line height. A caller builds one ImageCache, hands it to an
 * HtmlImageGetter, and passes that getter to StringFormHtml.
 */
package com.ixraren.wallpaperplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.LruCache;
import android.widget.TextView;

/**
 * Turns HTML text into styled text for a TextView, with the images of its img tags taken from
 * the app's drawables (src names a drawable) or from files (src is a path).
 */
public class HtmlTextViewHelper {

    /**
     * Passes the image getter and tag handler straight to Html.fromHtml; either may be null, in
     * which case images or unknown tags get the framework's default handling.
     */
    public static CharSequence StringFormHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(html, imageGetter, tagHandler);
    }

    /** Drawables by src, bounded by the bytes of their bitmaps (intrinsic size, 4 bytes a pixel). */
    public static class ImageCache extends LruCache<String, Drawable> {
        public ImageCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Drawable value) {
            // Example: a 100x50 drawable counts as 20000 bytes. The result is floored at 1 because
            // LruCache rejects negative sizes, and a drawable with no intrinsic size reports -1.
            return Math.max(1, value.getIntrinsicWidth() * value.getIntrinsicHeight() * 4);
        }
    }

    /** Image getter whose images are sized to the line height of its TextView. */
    public static class HtmlImageGetter implements Html.ImageGetter {
        private final Context mContext;
        private final TextView mTextView;
        private final ImageCache mCache;

        public HtmlImageGetter(Context context, TextView textView, ImageCache cache) {
            mContext = context;
            mTextView = textView;
            mCache = cache;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Only a hit skips the resource and file lookups; a miss that finds nothing at all is
            // not cached, so it is looked up again on the next call.
            Drawable drawable = mCache.get(source);
            if (drawable == null) {
                int id = mContext.getResources().getIdentifier(source, "drawable", mContext.getPackageName());
                // getIdentifier returns 0 when no drawable has this name, and only then is src
                // read as a path.
                drawable = id != 0 ? mContext.getResources().getDrawable(id) : Drawable.createFromPath(source);
                if (drawable == null) {
                    return null;
                }
                mCache.put(source, drawable);
            }
            int height = mTextView.getLineHeight();
            int width = drawable.getIntrinsicHeight() > 0
                    ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
            // Bounds are set on the cached instance itself, so every span that uses this src
            // shares the bounds set last. Example: 64x32 intrinsic at line height 40 gives width
            // 64*40/32 = 80.
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
    }
}
