/*
 * An ImageView that loads images through Universal Image Loader's singleton, using a per-view
 * options builder that caches in memory and on disk and decodes to RGB_565. setImageUrl passes the
 * url through DnsUtil.checkUrl and then displays it. An internal ImageLoadingListener forwards
 * start, failure and completion to three optional callbacks. Each callback is held only by a weak
 * reference, so callers must keep their own strong reference or events are dropped; cancellation
 * is not forwarded.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.util.DnsUtil;
import com.ixraren.protocols.utils.RUtil;

import java.lang.ref.WeakReference;

public class AsyncImageView extends ImageView {

    /**
     * setImageUrl changes this builder in place, so a placeholder set by one call stays for later
     * calls that pass no default image; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    protected DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565);
    private WeakReference<AsyncImageLoadedListener> mLoadedListener;
    private WeakReference<AsyncImageFailListener> mFailedListener;
    private WeakReference<AsyncImageStartLoadingListener> mStartLoadingListener;

    public interface AsyncImageLoadedListener {
        void onLoadComplete(String imageUri, View view, Bitmap loadedImage);
    }

    public interface AsyncImageFailListener {
        void onLoadFailed(String imageUri, View view, FailReason.FailType failType);
    }

    public interface AsyncImageStartLoadingListener {
        void onStartLoading(String imageUri, View view);
    }

    // Keeps the listener below strongly reachable for the life of the view.
    private ImageLoadingListener mLoadingListener;

    private WeakReference<ImageLoadingListener> listener = new WeakReference<ImageLoadingListener>(mLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (mStartLoadingListener != null && mStartLoadingListener.get() != null) {
                mStartLoadingListener.get().onStartLoading(imageUri,view);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (mFailedListener != null && mFailedListener.get() != null) {
                // A missing failReason is reported as UNKNOWN, so callbacks always get a non-null
                // type.
                mFailedListener.get().onLoadFailed(imageUri,view,failReason!=null?failReason.getType():FailReason.FailType.UNKNOWN);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mLoadedListener != null && mLoadedListener.get() != null) {
                mLoadedListener.get().onLoadComplete(imageUri,view,loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    });

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When reflected resources are on, the placeholder is looked up by name at runtime; otherwise
     * the generated R id is used.
     */
    public void setImageUrl(String url) {
        if (AppConfig.config.useReflectResource) {
            setImageUrl(url, RUtil.getDrawableId("ottplayer_default"));
        } else {
            setImageUrl(url, R.drawable.ottplayer_default);
        }
    }

    public void setImageUrl(String imageUri, int defaultImage) {

        // With an empty or null uri the view is cleared and the loader is still called, so it can
        // show the empty-uri placeholder. The fail callback is then also told directly, with
        // UNKNOWN.
        if (TextUtils.isEmpty(imageUri) || imageUri == null) {
            this.setImageBitmap(null);
            if (defaultImage > 0) {
                builder.showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage);
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(imageUri, this, builder.build(), listener.get());
            if (mFailedListener != null && mFailedListener.get() != null){
                mFailedListener.get().onLoadFailed(imageUri,this,FailReason.FailType.UNKNOWN);
            }
            return;
        }
        // Without a default image the old bitmap is cleared so it does not stay visible while
        // loading; with one, the placeholder is shown during loading, for an empty uri and on
        // failure.
        if (defaultImage <= 0) {
            this.setImageBitmap(null);
        } else {
            builder.showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage);
        }

        String s = DnsUtil.checkUrl(imageUri);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(s, this, builder.build(), listener.get());

    }

    /**
     * Uses the caller's listener and the loader's default options rather than this builder, and
     * the result is not set on this view.
     */
    public void loadImageUrl(String imageUri, ImageLoadingListener lis) {
        String s = DnsUtil.checkUrl(imageUri);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(s, lis);
    }

    /**
     * Fetches with this builder's disk caching but shows nothing and passes no listener; unlike
     * the other loaders, the uri is not passed through DnsUtil.checkUrl.
     */
    public void loadImageToDisk(String uri) {
        ImageLoader.getInstance().loadImage(uri,builder.build(),null);
    }

    /**
     * Replaces any earlier listener; passing null makes the reference return null, and the get()
     * checks then skip the callback.
     */
    public void setImageLoadedListener(AsyncImageLoadedListener listener) {
        mLoadedListener = new WeakReference<AsyncImageLoadedListener>(listener);
    }

    public void setImageFailedListener(AsyncImageFailListener listener) {
        mFailedListener = new WeakReference<AsyncImageFailListener>(listener);
    }

    public void setImageLoadingListener(AsyncImageStartLoadingListener listener) {
        mStartLoadingListener = new WeakReference<AsyncImageStartLoadingListener>(listener);
    }

}
