/*
 * A D-pad friendly seek bar that draws its own progress: the built-in progress drawable is
 * removed, and a bitmap cropped to the played fraction is drawn over a background drawable. Left
 * and right key presses are reported to the change listener as the start and stop of tracking, so
 * code written for touch drags also works with a remote.
 */
package com.ixraren.wallpaperplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.ixraren.wallpaperplayer.R;

public class PlayerSeekBarMusic extends SeekBar {

    private int mSpace = 0;
    private Bitmap mProgressDrawable;
    private Rect mRect;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    private Paint mPaint;
    public View mProgressThumb;

    public PlayerSeekBarMusic(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setup decodes the progress bitmap and sets the background before the thumb and progress
        // drawables are replaced.
        setup();
        setThumb(getResources().getDrawable(R.drawable.thumbnull));
        // With no progress drawable the parent draws no progress of its own; onDraw supplies it.
        setProgressDrawable(null);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // SRC_IN scales the bitmap by the alpha already on the canvas beneath it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mRect = new Rect();
    }

    private void initView(Context mContext) {
        mProgressDrawable = BitmapFactory.decodeResource(getResources(),
                R.drawable.tvplayer_progress_pro_music);
        setBackground(getResources().getDrawable(R.drawable.tvplayer_progress_bg_music));
        mSpace = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0 && getMax() != 0) {
            canvas.save();
            // With width 300, mSpace 0 and progress 50 of max 100: 300*50/100 = 150, plus one
            // gives 151 columns, capped at the full width. At progress 0 one column still shows.
            int emptyProgressWidth = width - mSpace * 2;
            int progressWidth = emptyProgressWidth * getProgress() / getMax();
            progressWidth = Math.min(progressWidth + 1, emptyProgressWidth);
            // The same rect serves as source and destination, so the bitmap is drawn unscaled and
            // clipped to its left part.
            mRect.set(0, 0, progressWidth, height);
            canvas.drawBitmap(mProgressDrawable, mRect, mRect, mPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Only the first down event of a held key starts tracking; repeats just move
                    // the progress through the parent.
                    if (event.getRepeatCount() == 0 && this.onSeekBarChangeListener != null) {
                        this.onSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                    break;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Release always reports stop, pairing with the start sent on the first press.
                    if (this.onSeekBarChangeListener != null) {
                        this.onSeekBarChangeListener.onStopTrackingTouch(this);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        // Keeps its own reference because SeekBar offers no getter for its listener.
        this.onSeekBarChangeListener = listener;
    }

    public void setup() {
        initView(getContext());
    }
}
