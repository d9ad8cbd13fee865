/*
 * Image view that paints a stroked frame around itself while it has focus. The frame is white
 * normally, and yellow with the VIP badge when ViewRelevance.isVipShow is set. findLeft and
 * findRight start a bouncing ValueAnimator whose update listener invalidates the view, and onDraw
 * shifts the frame sideways by the animator's current value. The frame rect sits mLimit pixels
 * outside the measured bounds on every side. setPosition stores the item index and also passes it
 * to a parent that implements the same interface.
 */
package com.ixraren.tvsports.home.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.weight.FindAnimator;
import com.sn.ott.support.utils.DimenUtil;
import com.sn.ott.support.utils.LogUtils;

public class FrameImageView extends AppCompatImageView
        implements FindAnimator, BlockLoaderView.iPosition {
    /**
     * Holds the latest nudge animation, replaced on each findLeft or findRight; onDraw reads its
     * value only while it is running.
     */
    private ValueAnimator mValueAnimator;
    private Paint mPaint;
    private Rect mRect;
    /**
     * Half the stroke width in pixels, used to push the rect outward, so a 4 px stroke gives
     * mLimit 2 and a rect from -2 to width + 2.
     */
    private int mLimit;

    public FrameImageView(Context context) {
        super(context);
        init();
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DimenUtil.dip2Px(getContext(), 2f));
        mLimit = (int) (mPaint.getStrokeWidth() / 2f);
        // Focusable so D-pad focus can land here, because onDraw draws the frame only while
        // hasFocus() is true.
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
        LogUtils.e(this, "onDraw :" + hasFocus());
        super.onDraw(canvas);
        // The rect is rebuilt from the measured size on every draw, and the animator's current
        // value is applied to it here.
        mRect = new Rect(-mLimit, -mLimit, getMeasuredWidth() + mLimit, getMeasuredHeight() + mLimit);
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            // The offset is the negated animated value, so the rect moves opposite to the sign of
            // the distance passed to doFindAnimator.
            mRect.offset(-(int) (float) mValueAnimator.getAnimatedValue(), 0);
        }
        if (hasFocus() && mRect != null) {
            if (ViewRelevance.isVipShow) {
                // The badge is drawn at its natural size at the top-left corner, and only while
                // the view is focused.
                canvas.drawBitmap(ViewRelevance.VipBitmap, 0, 0, mPaint);
            }
            mPaint.setColor(ViewRelevance.isVipShow ? getResources().getColor(R.color.yellow_FFD213) : Color.WHITE);
            canvas.drawRect(mRect, mPaint);
        }
    }


    int position;

    @Override
    public void setPosition(int position) {
        this.position = position;
        // Passing the index up lets a container that implements iPosition report the same position
        // as this child.
        if (getParent() instanceof BlockLoaderView.iPosition) {
            ((BlockLoaderView.iPosition) getParent()).setPosition(position);
        }
    }


    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void findLeft() {
        doFindAnimator(-ViewRelevance.DIM35);
    }

    @Override
    public void findRight() {
        doFindAnimator(ViewRelevance.DIM35);
    }


    private void doFindAnimator(int dis){
        // Cancelling first leaves a single animator driving the offset when presses come quickly.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // The keyframes go out, halfway back, out again and home; with dis 35 they are 0, 35, 17,
        // 35, 0, because dis/2 is integer division, and with dis -35 they are 0, -35, -17, -35, 0.
        mValueAnimator = ValueAnimator.ofFloat(0, dis, dis/2, dis, 0).setDuration(800);
        mValueAnimator.setInterpolator(new BounceInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDraw subtracts the current value from the rect it rebuilds.
                invalidate();
            }
        });
        mValueAnimator.start();

    }
}
