/*
 * Draws the gradient background over the whole view, then clears a rectangle inset from its edges
 * to fully transparent so the content behind it shows through. onLayout computes both rectangles
 * from the measured size. onDraw renders the gradient into an offscreen layer and erases the
 * cutout with a CLEAR-mode paint before the layer is composited.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * Gradient background with a transparent cut-out over the video area.
 */

public class HomeCarouselVideoViewBg extends View {
    private Paint paint;
    private Rect cutoutRect = new Rect();
    private Rect fullRect = new Rect();

    public HomeCarouselVideoViewBg(Context context) {
        this(context, null);
    }

    public HomeCarouselVideoViewBg(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCarouselVideoViewBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // CLEAR mode sets every pixel the paint covers to transparent within the current layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: with scaleSize returning its input, a 1920×1080 view gets a cutout of (48, 59,
        // 1872, 980). fullRect reaches one pixel past the bottom.
        int margin = SizeUtil.getInstance(getContext()).scaleSize(48);
        cutoutRect.set(margin, margin + SizeUtil.getInstance(getContext()).scaleSize(11), getMeasuredWidth() - margin, getMeasuredHeight() - SizeUtil.getInstance(getContext()).scaleSize(100));
        fullRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight() + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer limits the CLEAR paint to the gradient, so it does not erase
        // whatever was drawn beneath this view. restoreToCount composites the layer.
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Bitmap bitmap = loadBackgroundBitmap(getContext(), R.drawable.common_gradient_bg);
        canvas.drawBitmap(bitmap, null, fullRect, null);
        canvas.save();
        canvas.drawRect(cutoutRect, paint);
        canvas.restore();
        canvas.restoreToCount(layerId);
    }

    /**
     * Renders the drawable into a new ARGB_8888 bitmap sized width × (height + 1) to match
     * fullRect. onDraw calls this on every draw.
     */
    Bitmap loadBackgroundBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight() + 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
