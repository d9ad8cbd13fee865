/*
 * Draws a numbered circle for each point in a badge list, labelled from 1 in list order. Colors,
 * offsets, radii and text size come from XML attributes, are scaled by SizeUtil and are then baked
 * into the paints at construction. setBadges and clearBadges swap the list and request a redraw.
 * Detaching from the window drops the list.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.Point;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.ArrayList;

public class VoiceBadgeView extends View {
    private int bgColor = 0xe6010101;
    private int bgShadowColor = 0x66f2f2f2;
    private int preBgColor = 0xfffed833;
    private int textColor = 0xff000000;
    private float textHeight;
    private Paint bgPaint;
    private Paint preBgPaint;
    private Paint textPaint;

    private int xEdge;
    private int yEdge;

    private float bgRadius;
    private float bgShadowRadius;
    private float preBgRadius;
    private int textSize;

    /**
     * Held by reference, so changes the caller makes to the list appear on the next draw.
     */
    private ArrayList<Point> badges;

    /**
     * This constructor has no attributes, so initAttributes runs with the default values.
     */
    public VoiceBadgeView(@NonNull Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VoiceBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VoiceBadgeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes, the colors keep their field defaults and every size stays 0 before
        // scaling.
        if (attrs != null) {
            // Indices follow the attribute order of R.styleable.VoiceBadgeView
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VoiceBadgeView);
            bgColor = array.getColor(0, bgColor);
            bgShadowColor = array.getColor(1, bgShadowColor);
            preBgColor = array.getColor(2, preBgColor);
            textColor = array.getColor(3, textColor);

            xEdge = array.getDimensionPixelSize(4, 0);
            yEdge = array.getDimensionPixelSize(5, 0);

            bgRadius = array.getDimensionPixelSize(6, 0);
            bgShadowRadius = array.getDimensionPixelSize(7, 0);
            preBgRadius = array.getDimensionPixelSize(8, 0);

            textSize = array.getDimensionPixelSize(9, 0);

            array.recycle();
        }

        // Scaling runs after the attributes are read, so XML sizes are treated as unscaled design
        // values.
        SizeUtil sizeUtil = SizeUtil.getInstance(context);
        xEdge = sizeUtil.scaleInt(xEdge);
        yEdge = sizeUtil.scaleInt(yEdge);

        bgRadius = sizeUtil.scaleFloat(bgRadius);
        bgShadowRadius = sizeUtil.scaleFloat(bgShadowRadius);
        preBgRadius = sizeUtil.scaleFloat(preBgRadius);

        textSize = sizeUtil.scaleInt(textSize);

        // A software layer is needed so the shadow on bgPaint is drawn under the circles; hardware
        // acceleration on older platform versions supports shadow layers only for text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setShadowLayer(bgShadowRadius, 0, 0, bgShadowColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the ascent-to-descent span. With ascent -20 and descent 5 this is 12.5, and onDraw
        // lowers the baseline by 6.25 from the circle center to roughly center the digits.
        textHeight = Math.abs(fontMetrics.ascent - fontMetrics.descent) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setBadges supplies a non-empty list.
        if (badges == null || badges.isEmpty()) {
            return;
        }

        Point point;
        for (int i = 0; i < badges.size(); i++) {
            point = badges.get(i);
            // Every badge is shifted by the same xEdge and yEdge offset from its point.
            canvas.drawCircle(point.x + xEdge, point.y + yEdge, bgRadius, bgPaint);

            String text = Integer.toString((i + 1));
            float width = textPaint.measureText(text);
            // Subtracting half the measured width centers the label horizontally. For "10" of
            // width 20 at x 100, the text starts at 90 plus xEdge.
            canvas.drawText(text, point.x + xEdge - width / 2,  point.y + yEdge + textHeight / 2, textPaint);
        }

    }

    public void setBadges(ArrayList<Point> badges) {
        // postInvalidate lets this be called off the UI thread.
        this.badges = badges;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, badges stay cleared on reattach until setBadges is called again.
        badges = null;
    }

    public void clearBadges() {
        badges = null;
        postInvalidate();
    }

    /**
     * These setters only store the value and none invalidates the view. Colors, text size and
     * shadow radius were already copied into the paints, so only the paints, edges and circle
     * radius or text height affect the next draw directly.
     */
    public void setBgPaint(Paint bgPaint) {
        this.bgPaint = bgPaint;
    }

    public void setPreBgPaint(Paint preBgPaint) {
        this.preBgPaint = preBgPaint;
    }

    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgShadowColor(int bgShadowColor) {
        this.bgShadowColor = bgShadowColor;
    }

    public void setPreBgColor(int preBgColor) {
        this.preBgColor = preBgColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setXEdge(int xEdge) {
        this.xEdge = xEdge;
    }

    public void setYEdge(int yEdge) {
        this.yEdge = yEdge;
    }

    public void setBgRadius(float bgRadius) {
        this.bgRadius = bgRadius;
    }

    public void setBgShadowRadius(float bgShadowRadius) {
        this.bgShadowRadius = bgShadowRadius;
    }

    public void setPreBgRadius(float preBgRadius) {
        this.preBgRadius = preBgRadius;
    }

    public void setTextHeight(float textHeight) {
        this.textHeight = textHeight;
    }
}
