/*
 * Draws a 12-band spectrum. updateVisualizer turns interleaved byte pairs into magnitudes and
 * requests a redraw. onDraw stretches a slice of a gradient bitmap into each column and places a
 * marker above it that jumps up with the bar and falls back under a quadratic pull. Marker
 * positions persist in arrays across frames.
 */
package com.ixraren.wallpaperplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.wallpaperplayer.R;

public class VisualizerView extends View {
    private byte[] mBytes;
    private Rect mRect = new Rect();
    private int mSpectrumNum = 12;

    private float[] pointsArray = null;

    /**
     * Holds three floats per band: x, the current marker y and a count of falling frames.
     */
    private float[] tempArray = null;
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.layer_10);
    Bitmap bitmapJump = BitmapFactory.decodeResource(getResources(), R.drawable.jump_12);
    Rect src = new Rect();
    Rect dst = new Rect();

    public VisualizerView(Context context) {
        super(context);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private float freeFall(float i) {
        return (i * i) / 500;
    }

    private void init() {
        mBytes = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        int wx = mRect.width() / mSpectrumNum;
        int wy = mRect.height();

        // The arrays only grow, so they survive across frames and keep the falling state.
        if (pointsArray == null || pointsArray.length < mSpectrumNum * 2) {
            pointsArray = new float[mSpectrumNum * 2];
        }

        if (tempArray == null || tempArray.length < mSpectrumNum * 3) {
            tempArray = new float[mSpectrumNum * 3];
            for (int i = 0; i < mSpectrumNum * 3; i++) {
                // Marker y starts at 1024, so on the first frame the marker snaps to its bar top.
                if (i % 3 != 0)
                    tempArray[i] = 1024;
            }
        }

        for (int i = 0; i < mSpectrumNum; i++) {
            // Negative levels are drawn at full height; hypot(100,100) is about 141, which the
            // byte cast stores as -115, so it is drawn as 127.
            if (mBytes[i] < 0) {
                mBytes[i] = 127;
            }

            int x = wx * i;
            // 渐变背景

            src.left = 0;
            // The source top is snapped to steps: values from 0 to 12 round to 0 or 12, and larger
            // values round to 12 plus a multiple of 16. With a 100-pixel bitmap and level 64, 100
            // - 6400/127 = 50, and (50-12)/16 = 2.375 rounds to 2, giving 44.
            src.top = bitmap.getHeight() - (mBytes[i] * bitmap.getHeight() / 127);
            float temp = 0;
            if (src.top >= 0 && src.top <= 12) {
                temp = (float) ((float) (src.top) / 12.0);
                src.top = (int) ((double) temp + 0.5) * 12;
            } else {
                temp = (float) ((float) (src.top - 12) / 16.0);
                src.top = (int) ((double) temp + 0.5) * 16 + 12;
            }
            src.right = bitmap.getWidth() + 0;
            src.bottom = bitmap.getHeight();
            dst.left = x;
            // The bar spans level/127 of the height left after the marker and a 4-pixel gap, so a
            // full bar still leaves room for the marker.
            dst.top = wy - (mBytes[i] * (wy - bitmapJump.getHeight() - 4) / 127);
            dst.right = bitmap.getWidth() + x;
            dst.bottom = wy;
            canvas.drawBitmap(bitmap, src, dst, null);

            // 跳动的光点
            int jump_y = wy - (mBytes[i] * (wy - bitmapJump.getHeight() - 4) / 127) - bitmapJump.getHeight() - 4;
            // Screen y grows downward. A marker below the new peak snaps up to it; otherwise it
            // falls by the square of its distance above the bar top divided by 500, so 100 pixels
            // above drops 20, and it never goes below the peak.
            if (tempArray[i * 3 + 1] > jump_y) {
                tempArray[i * 3] = x;
                tempArray[i * 3 + 1] = jump_y;
                tempArray[i * 3 + 2] = 0;

                //记录当前值，下一次用
                pointsArray[i * 2] = x;
                pointsArray[i * 2 + 1] = jump_y;
            } else {
                tempArray[i * 3] = x;

                //累加自由落体公式
                temp = tempArray[i * 3 + 2];

                tempArray[i * 3 + 1] = tempArray[i * 3 + 1] + freeFall(tempArray[i * 3 + 1] - (jump_y + bitmapJump.getHeight() + 4));

                tempArray[i * 3 + 2] = temp + 1;

                if (tempArray[i * 3 + 1] > jump_y) {
                    tempArray[i * 3 + 1] = jump_y;
                }

                pointsArray[i * 2] = x;
                pointsArray[i * 2 + 1] = tempArray[i * 3 + 1];
            }
            canvas.drawBitmap(bitmapJump, x, pointsArray[i * 2 + 1], null);

        }
    }

    public void updateVisualizer(byte[] bytes) {
        // Needs at least 24 bytes, since band j reads indexes 2j and 2j+1, up to 23. Band 0 uses
        // byte 0 alone, as its absolute value.
        byte[] model = new byte[bytes.length / 2 + 1];

        model[0] = (byte) Math.abs(bytes[0]);
        int i = 2;
        for (int j = 1; j < mSpectrumNum; j++) {
            model[j] = (byte) Math.hypot(bytes[i], bytes[i + 1]);
            i += 2;
        }
        // Replacing the reference makes onDraw read the new bands on the next frame.
        mBytes = model;
        invalidate();

    }
}
