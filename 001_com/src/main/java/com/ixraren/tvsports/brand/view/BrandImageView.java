/*
 * An auto-sized image view that can paint a Sketcher logo under its image. The Sketcher profile
 * follows the view size, and onDraw draws the logo before the image while drawLogoBg is true.
 */
package com.ixraren.tvsports.brand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixraren.tvsports.home.weight.AutoSizeImageView;

public class BrandImageView extends AutoSizeImageView {
    private Sketcher mSketcher = new Sketcher();
    /**
     * Static, so one Paint is shared by every instance; each construction sets anti-aliasing on it
     * again.
     */
    private static Paint bitmapPaint = new Paint();
    public boolean drawLogoBg = true;

    public BrandImageView(Context context) {
        super(context);
        init();
    }

    public BrandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    protected void init() {
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSketcher.resizeProfile(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawLogoBg) {
            mSketcher.drawLogo(this, canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Takes effect on the next onDraw.
     */
    public void setDrawLogoBg(boolean drawLogoBg) {
        this.drawLogoBg = drawLogoBg;
    }
}
