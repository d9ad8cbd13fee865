/*
 * Frame container that snapshots its own first laid-out size and margins and can then expand
 * itself to fill its parent. A one-shot global layout listener, registered in every constructor,
 * waits until the view has a non-zero width and records width, height and the four margins into
 * margins. enterFullScreen then overwrites the layout params with MATCH_PARENT and zero margins,
 * so the snapshot is the only record of the earlier geometry. A registered listener is told of the
 * change after the new params are applied.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 支持全屏播放的容器
 */
public class AdjustFullScreenLayout extends FrameLayout {
    /**
     * Set to true by enterFullScreen; nothing in this class sets it back to false.
     */
    protected boolean fullScreen;
    /**
     * Stays null until the first layout with a non-zero width, and stays null for good if the
     * layout params are not MarginLayoutParams.
     */
    LayoutMargins margins;
    OnFullScreenChangeListener fullScreenListener;

    public AdjustFullScreenLayout(@NonNull Context context) {
        super(context);
        setupLayoutListener();
    }

    public AdjustFullScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public AdjustFullScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks can arrive before the view is measured. Waiting for a width
                // greater than 0 ensures the snapshot holds real pixel sizes, and the listener
                // then removes itself so the snapshot is taken once.
                if (getWidth() > 0) {
                    // The removeOnGlobalLayoutListener name exists from API 16; older versions
                    // only have the earlier spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // The null check keeps an existing snapshot from being overwritten, so the
                    // recorded values stay the pre-full-screen ones.
                    if (margins == null && getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        margins = new LayoutMargins();
                        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();

                        margins.width = getWidth();
                        margins.height = getHeight();

                        margins.bottomMargin = params.bottomMargin;
                        margins.topMargin = params.topMargin;
                        margins.leftMargin = params.leftMargin;
                        margins.rightMargin = params.rightMargin;
                    }
                }
            }
        });
    }

    public void enterFullScreen() {
        fullScreen = true;
        // Precondition: the view must already have MarginLayoutParams. A different params type
        // throws ClassCastException, and no params throws NullPointerException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        marginLayoutParams.width = LayoutParams.MATCH_PARENT;
        marginLayoutParams.height = LayoutParams.MATCH_PARENT;
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
        marginLayoutParams.bottomMargin = 0;
        marginLayoutParams.topMargin = 0;
        // Reassigning the modified params is what triggers the new layout pass.
        setLayoutParams(marginLayoutParams);

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullScreen);
        }
    }

    public void setOnFullScreenChangeListener(OnFullScreenChangeListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Pixel snapshot of size and margins taken from the first measured layout.
     */
    class LayoutMargins {
        public int width;
        public int height;
        public int bottomMargin;
        public int topMargin;
        public int leftMargin;
        public int rightMargin;
    }

    public interface OnFullScreenChangeListener {
        void onFullScreenChanged(boolean fullScreen);
    }
}
