/*
 * A FrameLayout that stacks a surface view, an image view over it and a subtitle text view near
 * the bottom. The surface is a WallpaperSurfaceView in service mode and a plain SurfaceView
 * otherwise. The view keeps its own PlayInfo holding a full-screen flag and its on-screen
 * rectangle. It merges that into the PlayInfo set from outside, lets that info change the measured
 * size, and pushes the updated position into it on every layout. A pre-draw listener invalidates
 * again after each move or resize, and calls that touch views are posted to the UI thread.
 */
package com.ixraren.wallpaperplayer.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.TimedText;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.player.WallpaperContext;
import com.ixraren.wallpaperplayer.player.PlayInfo;

public class MediaDisplayView extends FrameLayout implements Dumpable {
    private static final String TAG = "MediaDisplayView";

    public MediaDisplayView(Context context) {
        super(context);
        init(context);
    }

    public MediaDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private View mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ImageView mImageView;
    private TextView mTextView;
    private PlayInfo mMyInfo = new PlayInfo();
    private PlayInfo mPlayInfo;

    // Keeps invalidating for a couple of frames after the view moves or resizes
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Starting at -1 makes the first pre-draw count as a change, so refreshes are scheduled at
        // once.
        int mLeft = -1;
        int mTop = -1;
        int mWidth = -1;
        int mHeight = -1;
        int mRefresh = 0;
        private final int[] mLocation = new int[2];

        @Override
        public boolean onPreDraw() {
            MediaDisplayView.this.getLocationInWindow(mLocation);
            int width = MediaDisplayView.this.getWidth();
            int height = MediaDisplayView.this.getHeight();
            if (mLeft != mLocation[0] || mTop != mLocation[1]
                    || mWidth != width || mHeight != height) {
                // Trace: a change sets 2; this pass drops it to 1 and posts an invalidate 10 ms
                // later. That invalidate brings another pre-draw, which drops it to 0 and posts
                // once more; the pass after that posts nothing. Each change therefore gives two
                // delayed invalidates.
                mRefresh = 2;
                mLeft = mLocation[0];
                mTop = mLocation[1];
                mWidth = width;
                mHeight = height;
            }
            if (mRefresh > 0) {
                --mRefresh;
                ViewUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MediaDisplayView.this.invalidate();
                    }
                }, 10);
            }
            // Returning true never cancels the frame being drawn.
            return true;
        }
    };

    private void init(Context context) {
        // The holder is always taken from the view chosen here, so getSurfaceHolder and
        // getSurfaceView stay consistent.
        if (WallpaperContext.isServiceMode(context)) {
            WallpaperSurfaceView surfaceView = new WallpaperSurfaceView(context);
            mSurfaceView = surfaceView;
            mSurfaceHolder = surfaceView.getHolder();
        } else {
            SurfaceView surfaceView = new SurfaceView(context);
            mSurfaceView = surfaceView;
            mSurfaceHolder = surfaceView.getHolder();
        }
        // Children added later are drawn over earlier ones, so the image and the text sit above
        // the surface.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTextView = new TextView(context);
        LayoutParams textLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.BOTTOM;
        // The 50 px bottom margin lifts subtitles off the bottom edge.
        textLp.setMargins(0, 0, 0, 50);
        addView(mTextView, textLp);

        getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);

        // Defaults until the first layout: full screen, with an empty rectangle that onLayout
        // later fills in place.
        mMyInfo.setProp(PlayInfo.PROP_FULL_SCREEN, true);
        mMyInfo.setProp(PlayInfo.PROP_RECTANGLE, new Rect());
    }

    public View getSurfaceView() {
        return mSurfaceView;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setPlayInfo(final PlayInfo info) {
        if (info != null) {
            // The info is merged on the calling thread and again on the UI thread once stored. A
            // null info clears mPlayInfo and requests no layout.
            info.merge(mMyInfo);
        }
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayInfo = info;
                if (mPlayInfo != null) {
                    mPlayInfo.merge(mMyInfo);
                    requestLayout();
                }
            }
        });
    }

    public PlayInfo getPlayInfo() {
        return mPlayInfo;
    }

    public void refresh() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both calls go through the overridden setVisibility, so the surface view is
                // hidden and shown again as well.
                MediaDisplayView.this.setVisibility(View.INVISIBLE);
                MediaDisplayView.this.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        // Only a SurfaceView takes the overlay flag. When attached, a fresh SurfaceView replaces
        // the old one at index 0 so it stays beneath the image and the text, and mSurfaceHolder
        // switches to the new holder. A holder fetched earlier still refers to the removed view.
        if (mSurfaceView instanceof SurfaceView) {
            if (isAttachedToWindow()) {
                removeView(mSurfaceView);
                SurfaceView surfaceView = new SurfaceView(getContext());
                mSurfaceView = surfaceView;
                mSurfaceHolder = surfaceView.getHolder();
                ((SurfaceView) mSurfaceView).setZOrderMediaOverlay(isMediaOverlay);
                addView(mSurfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                ((SurfaceView) mSurfaceView).setZOrderMediaOverlay(isMediaOverlay);
            }
        }
    }

    public void setBrightness(final float brightness) {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // Brightness is applied only when the context is an Activity; otherwise the value
                // is dropped.
                if (context instanceof Activity) {
                    Window window = ((Activity) context).getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightness;
                    window.setAttributes(layoutParams);
                }
            }
        });
    }

    public Rect getPositionOnScreen() {
        return ViewUtils.getPositionOnScreen(this);
    }

    public boolean isFullScreen() {
        return ViewUtils.isFullScreen(this);
    }

    public boolean isParentFullScreen() {
        // Expects the parent to be a View; the cast throws for any other parent.
        return ViewUtils.isFullScreen((View) getParent());
    }

    @TargetApi(16)
    public void drawText(final TimedText text) {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null cue clears the subtitle text.
                if (text == null) {
                    mTextView.setText(null);
                } else {
                    mTextView.setText(text.getText());
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Copies the visibility onto the surface view, whose visibility does not follow the
        // parent's.
        mSurfaceView.setVisibility(visibility);
    }

    /**
     * Reused by every measure pass, which avoids an allocation per pass.
     */
    private int[] mSize = new int[2];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure(" + widthMeasureSpec + ", " + heightMeasureSpec + ")");
        if (mPlayInfo != null) {
            mSize[0] = MeasureSpec.getSize(widthMeasureSpec);
            mSize[1] = MeasureSpec.getSize(heightMeasureSpec);
            // meassure may rewrite the two sizes; only the sizes change and the original modes
            // stay. For example, EXACTLY 1920 becomes EXACTLY 1280 if meassure sets the width to
            // 1280.
            mPlayInfo.meassure(mSize);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mSize[0], MeasureSpec.getMode(widthMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mSize[1], MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG, "onLayout changed=" + changed + " (" + left + ", " + top + "," + right + ", " + bottom + ")");
        // The rectangle stored in mMyInfo is filled in place with the screen position, and the
        // full-screen flag is refreshed, before both are applied to mPlayInfo ahead of the
        // children's layout.
        ViewUtils.getPositionOnScreen(this, mMyInfo.getProp(PlayInfo.PROP_RECTANGLE));
        mMyInfo.setProp(PlayInfo.PROP_FULL_SCREEN, this.isFullScreen());
        if (mPlayInfo != null) {
            mPlayInfo.apply(mMyInfo);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mSurfaceView", mSurfaceView);
        dumpper.dump("mImageView", mImageView);
        dumpper.dump("mTextView", mTextView);
        dumpper.dump("mSurfaceHolder", mSurfaceHolder);
        dumpper.dump("mMyInfo", mMyInfo);
        dumpper.dump("mPlayInfo", mPlayInfo);
    }

}
