/*
 * Draws a FrameLayout's first child normally, then draws below it a flipped copy of the child's
 * bottom part that fades out downwards. The reflection is re-rendered into a reused bitmap on
 * every draw, so changes in the content show at once. setReflection switches the reflection on or
 * off, and getReflectBitmap lets other code, such as a cursor, draw the same image itself.
 */
package com.ixraren.tv.ui.metro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An item whose first child is its content, drawn with a fading upside-down reflection below it.
 * A cursor that draws the item itself turns the reflection off while the item has focus.
 */
public class MirrorItemView extends FrameLayout {
    /** Height of the reflection, as a part of the content height. */
    private static final float REFLECT_RATIO = 0.3f;

    private boolean mReflection = true;
    private Bitmap mReflectBitmap;

    public MirrorItemView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MirrorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MirrorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public View getContentView() {
        // With no child, the view itself stands in. getReflectBitmap refuses that case, because
        // drawing the view into its own reflection would recurse through dispatchDraw.
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /**
     * Invalidates only on an actual change, so repeated calls with the same value cause no redraw.
     */
    public void setReflection(boolean reflection) {
        if (mReflection != reflection) {
            mReflection = reflection;
            invalidate();
        }
    }

    /**
     * The reflection of the content as it is now, or null while the content has no size.
     */
    public Bitmap getReflectBitmap() {
        View content = getContentView();
        int w = content.getWidth();
        // The height is 30% of the content, truncated: a 200-px-tall child gives a 60-px
        // reflection.
        int h = (int) (content.getHeight() * REFLECT_RATIO);
        if (w <= 0 || h <= 0 || content == this) {
            return null;
        }
        // The bitmap is kept between draws and reallocated only when the size changes. The erase
        // below clears the previous frame's pixels.
        if (mReflectBitmap == null || mReflectBitmap.getWidth() != w || mReflectBitmap.getHeight() != h) {
            mReflectBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        mReflectBitmap.eraseColor(0);
        Canvas canvas = new Canvas(mReflectBitmap);
        Matrix flip = new Matrix();
        flip.setScale(1, -1);
        // Together with the translate below, content row y lands at H - y, where H is the content
        // height. With H = 200 and h = 60, row 200 maps to 0 and row 140 maps to 60. The bitmap
        // therefore holds the lowest 60 rows mirrored, with the content's bottom edge at its top.
        flip.postTranslate(0, 2 * content.getHeight() - h);
        canvas.save();
        canvas.translate(0, h - content.getHeight());
        canvas.concat(flip);
        content.draw(canvas);
        canvas.restore();
        Paint fade = new Paint();
        // The gradient is partly opaque at the top and fully transparent at the bottom. DST_IN
        // keeps the mirrored pixels only in proportion to that alpha, so the reflection fades away
        // from the content.
        fade.setShader(new LinearGradient(0, 0, 0, h, 0x60FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, w, h, fade);
        return mReflectBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the reflection is placed at the content's left edge,
        // directly under its bottom edge.
        super.dispatchDraw(canvas);
        if (mReflection) {
            Bitmap reflect = getReflectBitmap();
            if (reflect != null) {
                View content = getContentView();
                canvas.drawBitmap(reflect, content.getLeft(), content.getBottom(), null);
            }
        }
    }
}
