/*
 * Wraps a WallpaperVideoView in a focusable frame. Each constructor calls initVideoView after the
 * superclass constructor. That adds the player view so it fills the frame and is centred, then
 * makes the frame focusable by key and by touch. getPlayerView returns the same instance held in
 * the public playerView field.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.standardui.widget.FocusFrameLayout;
import com.ixraren.player.widget.WallpaperVideoView;

/**
 * <p>
 * 用作显示视频的VideoView,继承了{@link FocusFrameLayout},可设置焦点.
 * </p>
 */
public class BaseVideoView extends FocusFrameLayout {

    public WallpaperVideoView playerView;

    public BaseVideoView(Context context) {
        super(context);
        initVideoView();
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * 初始化VideoView
     * */
    private void initVideoView() {
        // The player is built from the frame's own context, so it already exists when any
        // constructor returns.
        playerView = new WallpaperVideoView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(playerView, params);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 拿到VideoView
     */
    public WallpaperVideoView getPlayerView() {
        return playerView;
    }

}
