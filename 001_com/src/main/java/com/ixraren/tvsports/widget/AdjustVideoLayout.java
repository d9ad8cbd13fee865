/*
 * Full-screen container for a PlayVideoView that also manages a group of sibling views. Going full
 * screen additionally lets focus move into the children and makes the video view clickable. A
 * separate list of other views can be shown or hidden together.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.view.PlayVideoView;

import java.util.List;

public class AdjustVideoLayout extends AdjustFullScreenLayout {
    /**
     * Protected so subclasses can assign it; enterFullScreen tolerates null.
     */
    protected PlayVideoView videoView;
    protected long lastUpdateTime = 0;
    private List<View> otherViews;

    public AdjustVideoLayout(@NonNull Context context) {
        super(context);
    }

    public AdjustVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void enterFullScreen() {
        super.enterFullScreen();
        // Descendants are now offered focus before the layout itself, so a child such as the video
        // view can take it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        if (videoView != null) {
            videoView.setClickable(true);
        }
    }

    public PlayVideoView getVideoView() {
        return videoView;
    }

    /**
     * 设置其它子View的引用
     */
    public void setOtherViews(List<View> otherViews) {
        this.otherViews = otherViews;
    }

    /**
     * 控制其它子View是否可见。
     */
    public void setOtherViewsVisible(boolean isVisible) {
        // A null or empty list is a no-op, and null entries are skipped. Hidden views use
        // INVISIBLE rather than GONE, so they keep their space and the layout does not shift.
        if (otherViews != null && otherViews.size() > 0) {
            for (View otherView : otherViews) {
                if (otherView != null) {
                    otherView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }
}
