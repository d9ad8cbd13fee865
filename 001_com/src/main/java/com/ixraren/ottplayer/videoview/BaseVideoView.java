/*
 * A FrameLayout that hosts the player surface and stacks overlays above it: the player view at
 * index 0, then an inner-logo image, a full-size ad image, and a red text console on top. The
 * constructors build these in that order, and resetSurface later puts a new player view back at
 * index 0 so it stays beneath the overlays. The bitmap field owns the current ad image and is
 * recycled when showImage replaces it and by releaseVideoView. Subclasses can supply their own
 * surface through refreshSurfaceView.
 */
package com.ixraren.ottplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.app.DataConfig;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.utils.BitmapUtils;
import com.ixraren.ottplayer.utils.SimpleUrlImageView;
import com.ixraren.protocols.iplayer.IResizeModeView;
import com.ixraren.protocols.iplayer.RatioSurfaceView;
import com.ixraren.protocols.iplayer.RatioTextureView;
import com.ixraren.protocols.utils.LogUtils;

public class BaseVideoView extends FrameLayout implements VideoViewControl {

    /**
     * Reference width in pixels; onSizeChanged divides the actual width by it.
     */
    private static final float basicWidth = 1920;
    private SimpleUrlImageView logoCoverView;
    /**
     * The ad bitmap shown in img; whichever code replaces it recycles the old one.
     */
    private Bitmap bitmap;
    private ImageView img;
    private TextView consoleTxt;

    public interface ImageLoadCallback {
        void onLoadFailed();
    }

    /**
     * The ratio of the current width to 1920, updated on every size change.
     */
    private float markViewScale = 1;
    private IResizeModeView playerView;

    public BaseVideoView(Context context) {
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
        // This order sets the drawing order: player and logo first, then the ad image, then the
        // console on top.
        initVideoView();
        initAdImageView();
        initConsole();
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
        initVideoView();
        initAdImageView();
        initConsole();
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(false);
        setFocusableInTouchMode(false);
        initVideoView();
        initAdImageView();
        initConsole();
    }

    private void initAdImageView() {
        img = new ImageView(getContext());
        img.setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(img, params);
    }

    private void initConsole() {
        consoleTxt = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        consoleTxt.setTextColor(Color.RED);
        consoleTxt.setTextSize(15);
        consoleTxt.setBackgroundColor(0);
        addView(consoleTxt, params);
    }

    /**
     * Safe to call from any thread, because the text change is posted to the UI thread. Once the
     * measured height from the last layout exceeds 900 px, the text is cleared before the new line
     * is added, so the log starts over instead of growing without bound.
     */
    public void addConsoleLog(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (consoleTxt.getMeasuredHeight() > 900) {
                    consoleTxt.setText("");
                }
                String log = consoleTxt.getText().toString() + message + "\r\n";
                consoleTxt.setText(log);
            }
        });
    }

    public View getSelf() {
        return this;
    }

    public void addLogoView() {
        logoCoverView = new SimpleUrlImageView(getContext());
        logoCoverView.setFocusable(false);
        logoCoverView.setVisibility(View.INVISIBLE);
        logoCoverView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A fixed pixel size of 58% of 676 by 314, which is 392 by 182 after truncation; the view
        // starts invisible.
        layoutParams.height = (int) (314 * 0.58);
        layoutParams.width = (int) (676 * 0.58);
        addView(logoCoverView, layoutParams);
    }

    protected void addPlayerView(IResizeModeView playerView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Index 0 keeps the player beneath every overlay, including when resetSurface re-adds it
        // after the overlays already exist.
        addView(playerView.getView(), 0, params);
    }

    public IResizeModeView getPlayerView() {
        return playerView;
    }

    /**
     * Runs from the constructors, so an override of refreshSurfaceView runs before the subclass's
     * own fields are initialized.
     */
    protected void initVideoView() {
        // initialize video view
        LogUtils.i("VIEW--", "[BaseVideoView][initVideoView]");
        // refreshSurfaceView is called twice, so an override must return the same instance both
        // times for the checked view to be the one used. Without an override, RatioTextureView is
        // used when cropping is enabled, and RatioSurfaceView otherwise.
        if (refreshSurfaceView() != null) {
            playerView = refreshSurfaceView();
        } else {
            LogUtils.d("VIEW--", "[initVideoView][refreshSurfaceView is null so create one]");
            playerView = DataConfig.isCropSurfaceEnabled() ? new RatioTextureView(getContext()) : new RatioSurfaceView(getContext());
        }
        addPlayerView(playerView);
        addLogoView();
    }

    protected RatioSurfaceView refreshSurfaceView() {
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A view 1280 px wide gives 1280 / 1920 = 0.667.
        markViewScale = w / basicWidth;
        LogUtils.d("VIEW--", "[BaseVideoView][onSizeChanged]-w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh + ",markViewScale=" + markViewScale);
        setMarkViewScale(markViewScale);
    }

    private void setMarkViewScale(float scale) {
    }

    public void releaseVideoView() {
        // Only the ad bitmap is released here.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void getVodInnerLogoUrl(String vid) {
    }


    /**
     * playerView must be non-null; after removeSurface it stays null until resetSurface runs.
     */
    public void removePlayerView() {
        removeView(playerView.getView());
    }

    public void removeSurface() {
        // Does nothing if no player view is attached. Only a RatioSurfaceView is released before
        // it is removed.
        if (playerView != null && indexOfChild(playerView.getView()) != -1) {
            if (playerView instanceof RatioSurfaceView) {
                ((RatioSurfaceView) playerView).release();
            }
            removeView(playerView.getView());
            playerView = null;
            LogUtils.d("mp--", "[removeSurface][remove surface in BaseVideoView visibility = " + getVisibility() + "]");
        }
    }

    /**
     * Creates the replacement the same way initVideoView does and re-adds it at index 0.
     */
    public void resetSurface() {
        removeSurface();
        if (refreshSurfaceView() != null) {
            playerView = refreshSurfaceView();
        } else {
            LogUtils.d("VIEW--", "[resetSurface][refreshSurfaceView is null so create one]");
            playerView = DataConfig.isCropSurfaceEnabled() ? new RatioTextureView(getContext()) : new RatioSurfaceView(getContext());
        }
        addPlayerView(playerView);
        LogUtils.d("VIEW--", "[resetSurface][create new surface  BaseVideoView visibility = " + getVisibility() + "]");
    }

    public void setLogoCoverWithId(String vid, String picUrl) {
    }

    public void setLogoCoverData(PPMediaSourceBean.InnerLogoObj logoBean) {
    }


    /**
     * Hiding the image and loading it from the sdcard both run entirely on the UI thread through
     * img.post, including the sdcard read. Showing an image from the network downloads it on a new
     * thread and then posts the swap.
     */
    public void showImage(final String url, final boolean show, final boolean fromSdcard, final ImageLoadCallback loadCallback) {
        if (fromSdcard || !show) {
            img.post(new Runnable() {
                @Override
                public void run() {
                    // An empty url with show set to true hides the image, just as show false does.
                    if (show && !TextUtils.isEmpty(url)) {
                        // The old bitmap is recycled before the new one is loaded.
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                        img.setVisibility(VISIBLE);
                        if (fromSdcard) {
                            bitmap = AdUtils.loadImgFromSdcard(getContext().getApplicationContext(), url);
                        } else {
                            bitmap = BitmapUtils.returnBitMap(url);
                        }
                        img.setImageBitmap(bitmap);
                    } else {
                        img.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap loaded = BitmapUtils.returnBitMap(url);
                    // onLoadFailed runs on the download thread and leaves the image as it was.
                    // With no callback, a null result is still posted, which clears the image and
                    // recycles the old bitmap.
                    if (loaded == null && loadCallback != null) {
                        loadCallback.onLoadFailed();
                        return;
                    }
                    img.post(new Runnable() {
                        @Override
                        public void run() {
                            // The new bitmap is set before the old one is recycled, and the
                            // identity check skips recycling when both are the same object.
                            Bitmap old = bitmap;
                            bitmap = loaded;
                            img.setVisibility(VISIBLE);
                            img.setImageBitmap(bitmap);
                            if (old != null && old != loaded) {
                                old.recycle();
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
