package com.ixraren.player.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.ixraren.base.debug.Log;
import com.ixraren.base.util.reflect.ClassWrapper;
import com.ixraren.player.WallpaperPlayerManager;
import com.ixraren.player.view.PlayUIController;

import java.util.ArrayList;

/**
 * A transparent placeholder view used in client mode. Its on-screen rectangle is reported to
 * WallpaperPlayerManager, and it exposes a SurfaceHolder whose callbacks are driven by that
 * visibility, not by a real surface.
 */
public class WallpaperView extends View {

    private static int sId = 0;

    /**
     * Each instance gets a sequential number so that log lines can tell instances apart.
     */
    private final String TAG2 = "[" + String.valueOf(sId++) + "] ";

    private static final String TAG = "WallpaperView";

    private Activity mOwner;

    /**
     * At most one instance is attached to the manager at a time. This field tracks which one.
     */
    private static WallpaperView sCurrentShown = null;
    private boolean mWindowVisibility = false;
    private boolean mViewVisibility = false;
    private boolean mVisibile = false;
    private boolean mRequestedVisible = false;
    private boolean mGlobalListenersAdded;
    private boolean mHaveFrame;

    private WallpaperPlayerManager mWallpaperPlayerManager;
    private PlayUIController mUIController;

    public WallpaperView(Context context) {
        super(context);
        init();
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void showVideoCtrls(int visibility, int direction, int speed) {
        Rect param = new Rect(visibility, direction, speed, 0);
        // The control parameters travel packed into a Rect: left is visibility, top is direction,
        // right is speed.
        WallpaperPlayerManager.getInstance().layout(LAYOUT_SHOW_CTRL, param);
    }

    private void init() {
        // The cast requires the context to be an Activity, since the window flags are set on the
        // owner in onAttachedToWindow.
        mOwner = (Activity) getContext();
        mWallpaperPlayerManager = WallpaperPlayerManager.getInstance((Activity)getContext());
        mUIController = new PlayUIController(getContext(), null) {
            @Override
            public void showCtrls(int visibility, int direction, int speed) {
                WallpaperView.this.showVideoCtrls(visibility, direction, speed);
            }

            @Override
            public void setEnabled(boolean enabled){
                WallpaperView.this.setVideoCtrlEnabled(enabled);
            }
        };
        // WallpaperVideoView reads the controller back through this same tag key.
        setTag(0x33030303, mUIController);
    }

    private void setVideoCtrlEnabled(boolean enabled){
        // Enabled is sent as 0 and disabled as 1 in the Rect's left field.
        Rect param = new Rect(enabled ? 0 : 1, 0, 0, 0);
        WallpaperPlayerManager.getInstance().layout(LAYOUT_ENABLE_CTRL, param);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setFocusable(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateWindow(false);
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // The window flag is set and a transparent region is requested so that what is drawn
        // behind this view can show through.
        mOwner.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        getParent().requestTransparentRegion(this);
        // The guard stops a repeated attach from registering the listeners twice.
        if (!mGlobalListenersAdded) {
            ViewTreeObserver observer = this.getViewTreeObserver();
            observer.addOnScrollChangedListener(mScrollChangedListener);
            observer.addOnPreDrawListener(mDrawListener);
            mGlobalListenersAdded = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        if (mGlobalListenersAdded) {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.removeOnScrollChangedListener(mScrollChangedListener);
            observer.removeOnPreDrawListener(mDrawListener);
            mGlobalListenersAdded = false;
        }
        // This is cleared before updateWindow, so a shown view detaches and fires surfaceDestroyed
        // while mHaveFrame is still true. mHaveFrame is reset only afterwards.
        mRequestedVisible = false;
        updateWindow(false);
        mHaveFrame = false;
        super.onDetachedFromWindow();
    }

    static public final int LAYOUT_WINDOW_LAYOUT = 0;
    static public final int LAYOUT_WINDOW_ATTACH = 1;
    static public final int LAYOUT_WINDOW_DETACH = 2;
    static public final int LAYOUT_WINDOW_SWITCH = 3;
    static public final int LAYOUT_SHOW_CTRL     = 16; // layout(visibility, direction, speed)
    static public final int LAYOUT_ENABLE_CTRL   = 17; // layout(enabled ? 0 : 1, 0, 0)
    Rect mRect = new Rect();
    Rect mRect2 = new Rect();
    int mLocation[] = new int[2];
    private void updateWindow(boolean forceLayout) {
        // Nothing happens until a pre-draw has seen a non-zero size.
        if (mHaveFrame) {
            if (mRequestedVisible) {
                if (mVisibile != mRequestedVisible) {
                    // If no instance is shown, this one attaches. If another instance is shown,
                    // this one takes over with SWITCH, and the previous instance loses current
                    // status without getting a DETACH.
                    if (sCurrentShown == null) {
                        Log.d(TAG, TAG2 + "updateWindow attach " + this);
                        WallpaperPlayerManager.getInstance().layout(LAYOUT_WINDOW_ATTACH, null);
                    } else {
                        Log.d(TAG, TAG2 + "updateWindow switch " + sCurrentShown + " -> " + this);
                        WallpaperPlayerManager.getInstance().layout(LAYOUT_WINDOW_SWITCH, null);
                    }
                    sCurrentShown = this;
                    // A freshly shown view always sends its rectangle, even if it has not changed.
                    forceLayout = true;
                    SurfaceHolder.Callback[] callbacks = getSurfaceCallbacks();
                    for (SurfaceHolder.Callback callback : callbacks) {
                        callback.surfaceCreated(mSurfaceHolder);
                    }
                    mVisibile = true;
                }
                if (sCurrentShown == this){
                    getLocationOnScreen(mLocation);
                    // This is the rectangle in screen coordinates. For example, a 400x300 view at
                    // (100,50) gives (100,50,500,350).
                    mRect2.set(mLocation[0], mLocation[1], mLocation[0] + this.getWidth(), mLocation[1] + this.getHeight());
                    if (forceLayout || !mRect.equals(mRect2)) {
                        mRect.set(mRect2);
                        View root = getRootView();
                        boolean full = root.getWidth() == mRect.width() && root.getHeight() == mRect.height();
                        Log.d(TAG, TAG2 + "updateWindow layout full=" + full + " mRect=" + mRect);
                        // When the view covers the whole root view, null is sent in place of the
                        // rectangle to mean full screen.
                        WallpaperPlayerManager.getInstance().layout(LAYOUT_WINDOW_LAYOUT, full ? null : mRect);
                    }
                }
            } else {
                if (sCurrentShown == this){
                    Log.d(TAG, TAG2 + "updateWindow detach " + this);
                    sCurrentShown = null;
                    WallpaperPlayerManager.getInstance().layout(LAYOUT_WINDOW_DETACH, null);
                }
                if (mVisibile) {
                    SurfaceHolder.Callback[] callbacks = getSurfaceCallbacks();
                    for (SurfaceHolder.Callback callback : callbacks) {
                        callback.surfaceDestroyed(mSurfaceHolder);
                    }
                    mVisibile = false;
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Log.d(TAG, TAG2 + "onVisibilityChanged visibility=" + visibility);
        super.onVisibilityChanged(changedView, visibility);
        // This is set true for any change and the visibility argument is ignored, so only window
        // visibility can hide the view.
        mViewVisibility = true;
        mRequestedVisible = mWindowVisibility && mViewVisibility;
        updateWindow(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Log.d(TAG, TAG2 + "onWindowVisibilityChanged visibility=" + visibility);
        super.onWindowVisibilityChanged(visibility);
        mWindowVisibility = visibility == View.VISIBLE;
        mRequestedVisible = mWindowVisibility && mViewVisibility;
        updateWindow(false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (sCurrentShown == this){
            // Only the current instance clears its pixels to transparent. The others keep their
            // normal drawing.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            Log.d(TAG, TAG2 + "draw skip not current");
        }
    }

    private final ViewTreeObserver.OnPreDrawListener mDrawListener = new ViewTreeObserver.OnPreDrawListener()
    {
        @Override
        public boolean onPreDraw()
        {
            // Called on every pre-draw, so the view keeps its layout position in sync with the
            // manager even when no layout pass happens.
            mHaveFrame = getWidth() > 0 && getHeight() > 0;
            updateWindow(false);
            return true;
        }
    };

    final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
    {
        @Override
        public void onScrollChanged()
        {
            updateWindow(false);
        }
    };

    public void setWallpaper() {
        Log.d(TAG, TAG2 + "setWallpaper");
        mWallpaperPlayerManager.setWallpaper();
    }

    @TargetApi(12)
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent){
        return mWallpaperPlayerManager.dispatchInputEvent(motionEvent) || super.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent){
        return mWallpaperPlayerManager.dispatchInputEvent(motionEvent) || super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWallpaperPlayerManager.dispatchInputEvent(event) || super.dispatchKeyEvent(event);
    }

    public SurfaceHolder getHolder() {
        return mSurfaceHolder;
    }

    public void setSurfaceFrame(Rect surfaceFrame) {
        Log.d(TAG, TAG2 + "setSurfaceFrame " + surfaceFrame);
        mSurfaceFrame.set(surfaceFrame);
        SurfaceHolder.Callback[] callbacks = getSurfaceCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            // A format of -1 is passed because the fake surface has no real pixel format.
            callback.surfaceChanged(mSurfaceHolder, -1, surfaceFrame.width(), surfaceFrame.height());
        }
    }

    private final ArrayList<SurfaceHolder.Callback> mCallbacks = new ArrayList<SurfaceHolder.Callback>();
    private Rect mSurfaceFrame = new Rect();

    private final SurfaceHolder mSurfaceHolder = new SurfaceHolder()
    {
        // This is an empty Surface built through reflection. It is handed out only while the view
        // is visible.
        Surface mSurface = ClassWrapper.wrap(Surface.class).newInstance();

        @Override
        public boolean isCreating()
        {
            return false;
        }

        @Override
        public void addCallback(SurfaceHolder.Callback callback)
        {
            synchronized (mCallbacks)
            {
                // Adding the same callback twice has no effect.
                if (!mCallbacks.contains(callback)) {
                    mCallbacks.add(callback);
                }
            }
        }

        @Override
        public void removeCallback(SurfaceHolder.Callback callback)
        {
            synchronized (mCallbacks)
            {
                mCallbacks.remove(callback);
            }
        }

        @Override
        public Canvas lockCanvas()
        {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty)
        {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas)
        {
        }

        @Override
        public Surface getSurface()
        {
            return mVisibile ? mSurface : null;
        }

        @Override
        public Rect getSurfaceFrame()
        {
            return mSurfaceFrame;
        }

        @Override
        public void setFixedSize(int width, int height)
        {

        }

        @Override
        public void setSizeFromLayout()
        {

        }

        @Override
        public void setFormat(int format)
        {

        }

        @Deprecated
        @Override
        public void setType(int type)
        {

        }

        @Override
        public void setKeepScreenOn(boolean screenOn)
        {

        }
    };

    private SurfaceHolder.Callback[] getSurfaceCallbacks()
    {
        synchronized (mCallbacks)
        {
            // Callbacks are copied under the lock so they can be invoked without holding it, and
            // so a callback may add or remove callbacks safely.
            SurfaceHolder.Callback callbacks[] = new SurfaceHolder.Callback[mCallbacks.size()];
            mCallbacks.toArray(callbacks);
            return callbacks;
        }
    }
}
