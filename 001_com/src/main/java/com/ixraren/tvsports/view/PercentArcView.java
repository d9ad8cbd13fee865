/*
 * Draws a progress ring: a full thin back ring, then a thicker arc that ends at the top and
 * reaches counter-clockwise by sweepAngle degrees, with round end dots and a white dot at the top.
 * Only setSweepAngle redraws; the other setters apply at the next draw.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;

public class PercentArcView extends View {

    private Paint paint;
    private float backCircleWidth = 15.4f;
    private float frontCircleWidth = 24;
    private float sweepAngle = 0f;
    private float miniWhiteCircleRadius = 6;

    public PercentArcView(Context context) {
        super(context);
    }

    public PercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // width holds the measured height and height the measured width; r is half of the smaller
        // side either way.
        int width = getMeasuredHeight();
        int height = getMeasuredWidth();

        if(width == 0 || height == 0) return;

        float r = width > height ? height / 2f : width / 2f;
        float height2 = width;
        float width2 = height;

        if(r <= 0) return;

        // Insetting by half the front stroke keeps the thick arc inside the view: a 200 px square
        // with a 24 px stroke gives 12..188 on both axes.
        RectF rectF = new RectF(frontCircleWidth/2, frontCircleWidth/2, height2-frontCircleWidth/2, width2-frontCircleWidth/2);
        if(paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // 后圆圈             #409eff
        paint.setColor(Color.parseColor("#409EFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(backCircleWidth);
        canvas.drawArc(rectF, 0, 360, false, paint);

        // 红线
        paint.setColor(Color.parseColor("#FF4747"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frontCircleWidth);
        // Angles run clockwise from 3 o'clock, so a sweep of 90 starts at 180 and ends at 270, the
        // top.
        canvas.drawArc(rectF, 270 - sweepAngle, sweepAngle, false, paint);

        // 红色小圆
        paint.setStyle(Paint.Style.FILL);
        if(sweepAngle != 0) {
            canvas.drawCircle(r, frontCircleWidth/2, frontCircleWidth/2, paint);
            // 左侧小圆
            canvas.rotate(-sweepAngle, r , r);
            // After rotating by -sweepAngle about (r, r), the same point lands on the arc's start;
            // the dots line up with the ring when the view is square.
            canvas.drawCircle(r, frontCircleWidth/2, frontCircleWidth/2, paint);
            // 还原旋转
            canvas.rotate(sweepAngle, r, r);
        }

        // 白色小小圆圈
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // Drawn after the rotation is undone, so the white dot sits at the top, even when the
        // sweep is zero.
        canvas.drawCircle(r, frontCircleWidth / 2, miniWhiteCircleRadius, paint);
    }

    public void setBackCircleWidth(float backCircleWidth) {
        this.backCircleWidth = backCircleWidth;
    }

    public void setFrontCircleWidth(float frontCircleWidth) {
        this.frontCircleWidth = frontCircleWidth;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setMiniWhiteCircleRadius(float miniWhiteCircleRadius) {
        this.miniWhiteCircleRadius = miniWhiteCircleRadius;
    }
}
