/*
 * Image view that always paints a stroked frame on its measured bounds, whether or not it has
 * focus. The frame is yellow with a scaled VIP badge when ViewRelevance.isVipShow is set, and
 * white otherwise. Frame and badge are drawn before the image content, so the image paints over
 * them, and setPosition only stores the index.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixraren.tvsports.R;

public class FrameView extends AppCompatImageView implements BlockLoaderView.iPosition {
    private Paint mPaint;
    private Rect mRect;
    private int mLimit;

    public FrameView(Context context) {
        super(context);
        init();
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // DIM3 comes from ViewRelevance.convertDimens, which must run before this view is built;
        // if it has not, the width is 0, which Paint draws as a hairline.
        mPaint.setStrokeWidth(ViewRelevance.DIM3);
        // With no inset the rect matches the bounds exactly, so the stroke is centred on the
        // view's edge.
        mLimit = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRect = new Rect(-mLimit, -mLimit, getMeasuredWidth() + mLimit, getMeasuredHeight() + mLimit);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mRect != null) {
            if (ViewRelevance.isVipShow) {
                // The badge is scaled into VipBitmapRect, set by convertDimens, instead of being
                // drawn at its natural size.
                canvas.drawBitmap(ViewRelevance.VipBitmap, null, ViewRelevance.VipBitmapRect, mPaint);
            }
            mPaint.setColor(ViewRelevance.isVipShow ? getResources().getColor(R.color.yellow_FFD213) : Color.WHITE);
            canvas.drawRect(mRect, mPaint);
        }
        super.onDraw(canvas);
    }


    int position;

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
