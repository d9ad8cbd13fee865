/*
 * Hosts a SurfaceViewWrapper that fills this frame, centred, and passes that surface to the shared
 * MediaProgramPlayerPool once XML inflation finishes. Every constructor calls init(), and
 * subclasses extend init() to add their own setup after the surface exists. Visibility changes on
 * this view are copied onto the surface child.
 */
package com.ixraren.wallpaperplayer.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.ixraren.wallpaperplayer.view.SurfaceViewWrapper;

public class BaseVideoView extends FrameLayout implements Dumpable {
    private static final String TAG = BaseVideoView.class.getSimpleName();
    private SurfaceViewWrapper mSurfaceView;

    public BaseVideoView(Context context) {
        super(context);
        init();
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void dump(Dumpper dumpper) {

    }

    /**
     * Runs from each constructor. Overrides must call super first so the surface is created before
     * their own setup runs.
     */
    protected void init() {
        mSurfaceView = new SurfaceViewWrapper(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        addView(mSurfaceView, lp);
        setFocusable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when the view is inflated from layout XML, so a view built in code does not
        // register its surface with the pool here.
        MediaProgramPlayerPool.getInstance().setDisplay(mSurfaceView);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Copies the visibility onto the surface child so it follows this view's setting.
        mSurfaceView.setVisibility(visibility);
    }
}
