/*
 * Base class for data cards that report when at least half of the card scrolls into view. A global
 * layout listener rechecks visibility on every layout pass. It calls the listener with VISIBLE
 * only when the view changes from not half visible to half visible. Moving out of view only resets
 * the remembered state.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class DetailPageDataBaseView extends LinearLayout {
    private DetailPageDataLayoutManager.OnVisibilityChangedListener visibilityListener;

    public DetailPageDataBaseView(Context context) {
        super(context);
        initViews();
    }

    public DetailPageDataBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailPageDataBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Subclasses that override this method must call super, or the visibility tracking is lost.
     */
    protected void initViews() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first pass that finds the view half visible fires the listener.
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                // While this view or an ancestor is not shown, nothing is checked and wasVisible
                // keeps its last value.
                if (isShown()) {
                    boolean isVisible = isHalfVisible(DetailPageDataBaseView.this);
                    if (wasVisible != isVisible) {
                        wasVisible = isVisible;
                        if (isVisible && visibilityListener != null) {
                            visibilityListener.onVisibilityChanged(VISIBLE);
                        }
                    }
                }
            }
        });
    }

    public void setVisibilityChangedListener(DetailPageDataLayoutManager.OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    /**
     * getGlobalVisibleRect returns false when the view is fully clipped. The integer division
     * rounds the threshold down, so a measured height of 301 needs 150 visible pixels.
     */
    protected boolean isHalfVisible(View view) {
        Rect visibleRect = new Rect();
        boolean isVisible = view.getGlobalVisibleRect(visibleRect);
        return isVisible && visibleRect.height() >= view.getMeasuredHeight() / 2;
    }
}
