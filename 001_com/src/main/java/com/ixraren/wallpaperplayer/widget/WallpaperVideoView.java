/*
 * FrameLayout that fills itself with a MediaDisplayView and registers that display with the shared
 * MediaProgramPlayerPool. It hands itself to its MainViewController when attached or when its
 * window becomes visible, and withdraws on detach or hide. A static map from Context to view lets
 * fromContext find the current view, and the controller gets first claim on focus and key events.
 */
package com.ixraren.wallpaperplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.ixraren.wallpaperplayer.view.MainViewController;
import com.ixraren.wallpaperplayer.view.MediaDisplayView;

import java.util.HashMap;
import java.util.Map;

public class WallpaperVideoView extends FrameLayout implements Dumpable {
    private static final String TAG = "WallpaperVideoView";
    private MediaDisplayView mDisplayView;
    private MainViewController mMainViewController;
    /**
     * One entry per Context: a later view with the same Context replaces the earlier one, and any
     * detach removes the entry for that Context even if another view put it there.
     */
    private static Map<Context, WallpaperVideoView> sContextMap = new HashMap<Context, WallpaperVideoView>();

    public WallpaperVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WallpaperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WallpaperVideoView(Context context) {
        super(context);
        init();
    }

    /**
     * Index 0 is the MediaDisplayView that init adds during construction, before any inflated
     * children.
     */
    public View getDisplayView() {
        return getChildAt(0);
    }

    public SurfaceView getSurfaceView() {
        SurfaceView sv = null;
        View displayView = getDisplayView();
        // Throws ClassCastException if the display view is not a ViewGroup; a first child that is
        // not a SurfaceView yields null instead.
        ViewGroup vg = (ViewGroup) displayView;
        View mpv = vg.getChildAt(0);
        if (mpv instanceof SurfaceView) {
            sv = (SurfaceView) mpv;
        }
        return sv;
    }

    public SurfaceHolder getSurfaceHolder() {
        SurfaceView surfaceView = getSurfaceView();
        return surfaceView == null ? null : surfaceView.getHolder();
    }

    public static WallpaperVideoView fromContext(Context c) {
        return sContextMap.get(c);
    }

    protected void init() {
        mDisplayView = new MediaDisplayView(getContext());

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(mDisplayView, lp);

        setFocusable(true);

        setBackgroundColor(Color.BLACK);

        // Fetched for this view's Context and also stored under the main_view_controller tag; it
        // may be null, which the later checks allow for.
        mMainViewController = MainViewController.getInstance(getContext());
        setTag(R.id.main_view_controller, mMainViewController);

        MediaProgramPlayerPool.getInstance().insertDisplay(mDisplayView);

        // Registered during construction so fromContext works before inflation or attachment; the
        // later puts restore the entry after a detach removed it.
        sContextMap.put(getContext(), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sContextMap.put(getContext(), this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sContextMap.put(getContext(), this);
        if (mMainViewController != null) {
            mMainViewController.attachVideoView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMainViewController != null) {
            mMainViewController.detachVideoView(this);
        }
        sContextMap.remove(getContext());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mDisplayView.setVisibility(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mMainViewController != null) {
            // This repeats the attach and detach calls, so attachVideoView can run twice in a row:
            // once from onAttachedToWindow and once here.
            if (visibility == View.VISIBLE) {
                mMainViewController.attachVideoView(this);
            } else {
                mMainViewController.detachVideoView(this);
            }
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        Log.d(TAG, "requestFocus");
        // Normal FrameLayout focus handling runs only if there is no controller or it declines
        // focus.
        return ((mMainViewController != null) && mMainViewController.requestFocus()) || super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With a controller present, every key event goes to it and default dispatch to children
        // is skipped.
        return mMainViewController == null ? super.dispatchKeyEvent(event) : mMainViewController.dispatchKeyEvent(event);
    }

    @Override
    public void dump(Dumpper d) {
        d.dump("mDisplayView", mDisplayView);
    }
}
