/*
 * Adapts the live video view to on-demand playback. Both seek callbacks only act while viewType is
 * 0: the pre-seek callback shows the seek bar indicator and sets the play-status button by drag
 * state, and the post-seek callback hides the indicator and sets the button by play state. onReady
 * runs the parent's handling and then resets the seek bar.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixraren.ottplayer.external.IShopPlayerContract;
import com.ixraren.protocols.databean.MediaPlayInfo;

public abstract class ShopVodVideoView extends StandLiveVideoView implements IShopPlayerContract.VodView {
    public ShopVodVideoView(@NonNull Context context) {
        super(context);
    }

    public ShopVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPreUserSeek(boolean isDragging) {
        if (viewType == 0) {
            showSeekbarIndicator(true);
            // A drag selects button state 2 and any other seek selects 3. onAfterUserSeek later
            // replaces this with 1 or 0.
            this.setPlayStatusBtn(isDragging ? 2 : 3);
        }
    }

    @Override
    public void onAfterUserSeek(boolean isDragging, boolean isPlay) {
        if (viewType == 0) {
            showSeekbarIndicator(false);
            if (isPlay) {
                this.setPlayStatusBtn(1);
            } else {
                this.setPlayStatusBtn(0);
            }
        }
    }

    @Override
    public void onReady(MediaPlayInfo mediaPlayInfo) {
        super.onReady(mediaPlayInfo);
        // Runs after super.onReady, so the zero values passed here replace whatever the parent set
        // for the new media.
        updateSeekBar(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (toastManager != null && toastManager.bottomToastview.bottomToastHandler != null) {
        }
    }
}
