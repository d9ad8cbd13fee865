/*
 * Draws a circular progress ring: a full track circle with the progress arc over it, starting at
 * the top and sweeping clockwise by progress out of 90, with optional centered text. Layout
 * attributes fix sizes, colours and text once in the constructor, and setProgress is the only way
 * to change what is drawn afterwards.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class RoundProgressBar extends View {
    /// 中间进度百分比的字符串的画笔
    private Paint textPaint;

    /// 圆形颜色
    private int ringColor;
    /// 圆弧颜色
    private int progressColor;
    /// 轨道颜色
    private int trackColor;
    /// 中间进度百分比的字符串的颜色
    private int textColor;

    /// 半径
    private float radius;
    /// 圆弧半径
    private float arcRadius;
    /// 圆环的宽度
    private float strokeWidth;
    /// 中间字的大小
    private float textSize;

    /// 最大进度
    private int maxProgress = 90;
    /// 当前进度
    private int progress = 0;
    /// 是否显示中间的进度
    private boolean showText = false;

    /// 中间显示的文字
    private String text;

    ///中心点坐标
    private int centerX;
    private int centerY;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private float textWidth;
    //Text 高度
    private float textHeight;

    /**
     * This is the only constructor, so the view is always built with attributes, as when inflated
     * from a layout; attributes are read before the paints because the paints copy their colours
     * and widths.
     */
    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 读取布局文件设置给的属性值
     */
    private void readAttributes(Context context, AttributeSet attrs){
        // Values are fetched by position in the styleable array, so these indices must match the
        // attribute order declared for RoundProgressBar; defaults apply when an attribute is
        // absent.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundProgressBar, 0, 0);
        radius = typedArray.getDimension(0, 80);//半径

        strokeWidth = typedArray.getDimension(1, 10);//背景圆线宽

        ringColor = typedArray.getColor(2, Color.WHITE);//背景圆颜色

        progressColor = typedArray.getColor(3, Color.WHITE);//进度条颜色

        trackColor = typedArray.getColor(4, Color.WHITE);//背景轨道颜色

        textColor = typedArray.getColor(5, Color.WHITE);//文字字体颜色

        textSize = typedArray.getDimension(6, 80);//文字字体大小

        showText = typedArray.getBoolean(7, false);//文字显示

        text = typedArray.getString(8);//文字内容

        // Radius and stroke width are truncated to whole pixels and scaled for the screen; text
        // size is not scaled.
        radius = SizeUtil.getInstance(context).scaleSize((int) radius);
        strokeWidth = SizeUtil.getInstance(context).scaleSize((int) strokeWidth);
        // The stroke is drawn centered on arcRadius, so its inner edge sits on radius: radius 80
        // and stroke 10 after scaling give arcRadius 85 and a band from 80 to 90.
        arcRadius = radius + (strokeWidth / 2);
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(trackColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        ///设置百份比文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        ///文字高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full glyph height from ascent to descent, rounded up; onDraw uses a quarter of it to
        // lower the baseline toward the vertical center.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ///中心点坐标计算
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2 ;

        ///绘制轨道宽度
        RectF oval = new RectF();
        // Square bounds of side 2 * arcRadius around the center; right and bottom work out to the
        // center plus arcRadius.
        oval.left = centerX - arcRadius;
        oval.top = centerY - arcRadius;
        oval.right = arcRadius * 2 + (centerX - arcRadius);
        oval.bottom = arcRadius * 2 + (centerY - arcRadius);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);

        // At progress 0 or below only the track is drawn, and the text appears only once there is
        // some progress.
        if (progress > 0) {
            ///绘制进度圆弧
            RectF oval2 = new RectF();
            oval2.left = centerX - arcRadius;
            oval2.top = centerY - arcRadius;
            oval2.right = arcRadius * 2 + (centerX - arcRadius);
            oval2.bottom = arcRadius * 2 + (centerY - arcRadius);
            // -90 degrees is the top, and the sweep is progress as a share of maxProgress in
            // degrees: progress 45 of 90 draws 180 degrees, the right half.
            canvas.drawArc(oval2, -90, 360 * ((float) progress / maxProgress), false, progressPaint);

            if(showText){
                ///绘制进度条中间文字
                String text = "" + this.text;
                textWidth = textPaint.measureText(text, 0, text.length());
                // The text is centered horizontally by its measured width, and the baseline sits a
                // quarter of the text height below the center.
                float textX = centerX - textWidth / 2;
                float textY = centerY + textHeight / 4;
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
    }

    /**
     * 更新进度值
     */
    public void setProgress(int progress) {
        // The value is not clamped, so values above maxProgress sweep past a full circle;
        // postInvalidate allows calls from a non-UI thread.
        this.progress = progress;
        postInvalidate();
    }
}
