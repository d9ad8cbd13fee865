/*
 * Draws an AutoSizeTextView that animates on focus and, while focused, strokes a rectangle just
 * outside its bounds. In VIP mode (ViewRelevance.isVipShow) it also draws ViewRelevance.VipBitmap
 * at its origin and colors the stroke yellow; otherwise the stroke is white. onMeasure sizes the
 * rectangle, onFocusChanged asks the parent to repaint that area, and onDraw paints the frame
 * before the text.
 */
package com.ixraren.tvsports.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.sn.ott.support.utils.AnimateUtils;
import com.sn.ott.support.utils.DimenUtil;

public class FocusFrameTextView extends AutoSizeTextView implements BlockLoaderView.iPosition {
    private static final String TAG = "FocusConstraintLayout";


    private Paint mPaint;
    private Rect mRect;

    public FocusFrameTextView(Context context) {
        super(context);
        init();
    }

    public FocusFrameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusFrameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // dip2Px turns 2 dp into pixels, so the frame keeps the same physical width on any screen
        // density.
        mPaint.setStrokeWidth(DimenUtil.dip2Px(getContext(),2));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Extends one stroke width past each edge. A 100x40 view with a 2 px stroke gives Rect(-2,
        // -2, 102, 42). It is rebuilt on every measure so it follows size changes.
        mRect = new Rect(-(int) mPaint.getStrokeWidth(), -(int) mPaint.getStrokeWidth(), getMeasuredWidth() + (int) mPaint.getStrokeWidth(), getMeasuredHeight() + (int) mPaint.getStrokeWidth());
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        AnimateUtils.doBlock(gainFocus,this);
        // mRect is null until the first measure, so no repaint is requested before then.
        if(getParent()!=null && mRect!=null){
            ((ViewGroup)getParent()).invalidate(mRect);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(TAG, "onDraw :" + hasFocus());
        // The frame and bitmap are drawn before super.onDraw, so the text paints over them.
        if(hasFocus()) {
            if (mRect != null) {
                if (ViewRelevance.isVipShow){
                    canvas.drawBitmap(ViewRelevance.VipBitmap, 0, 0, mPaint);
                }
                // The color is set again on each draw because the VIP flag can change between
                // frames.
                mPaint.setColor( ViewRelevance.isVipShow? getResources().getColor(R.color.yellow_FFD213):Color.WHITE);
                canvas.drawRect(mRect, mPaint);
            }
        }
        super.onDraw(canvas);
    }

    int position;
    /**
     * Stored only for iPosition; nothing in this class reads it.
     */
    @Override
    public void setPosition(int position) {
        this.position=position;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
