/*
 * Shows a time string in an LCD-style font loaded from the app's assets, using two TextViews from
 * the view_lcd_time layout: the time text and a second "shadow" text. Every constructor ends in
 * init, which inflates the layout into this LinearLayout and gives both texts the same typeface.
 * It then overrides their text, color and pixel size from the XML attributes. After construction,
 * the public setters change the two texts, their widths or one shared size.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;

import java.io.File;

public class LcdTimeView extends LinearLayout {

    /**
     * The path is relative to the assets folder, and File.separator is "/" on Android, which
     * AssetManager expects.
     */
    private static final String fontPath="fonts"+ File.separator+"LCDTimeDate.ttf";
    private TextView timeText;
    private TextView shadowText;
    /**
     * Kept so the width setters can reach SizeUtil after construction.
     */
    private Context context;

    public LcdTimeView(Context context) {
        this(context, null);
    }

    public LcdTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs and style 0 down to here, so init runs once per
     * instance whichever constructor is used.
     */
    public LcdTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context,attrs);
    }

    private void init( Context context, AttributeSet attrs) {
        this.context=context;
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view, so both findViewById lookups search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_lcd_time, this);
        timeText= (TextView) view.findViewById(R.id.lcd_time);
        shadowText= (TextView) view.findViewById(R.id.lcd_time_bg);
        // createFromAsset throws if the font asset is missing, so construction fails rather than
        // falling back to the default font.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),fontPath);
        timeText.setTypeface(tf);
        shadowText.setTypeface(tf);
        if (attrs!=null) {
            // Indices into R.styleable.LcdTimeView
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LcdTimeView);
            // Index 0 is the time text, 1 its size and 2 its color, and 3 to 5 are the same for
            // the shadow text. Colors and sizes fall back to what the inflated layout already set,
            // so attributes left out keep the layout's look.
            String tiemText = typedArray.getString(0);
            int timeTextColor = typedArray.getColor(2, timeText.getCurrentTextColor());
            int timeTextSize = typedArray.getDimensionPixelSize(1, (int) timeText.getTextSize());
            String shadowText2 = typedArray.getString(3);
            int shadowTextColor = typedArray.getColor(5, shadowText.getCurrentTextColor());
            int shadowTextSize = typedArray.getDimensionPixelSize(4, (int) shadowText.getTextSize());
            // A missing or empty text attribute leaves the layout's text in place instead of
            // blanking it.
            if (!TextUtils.isEmpty(tiemText)) {
                timeText.setText(tiemText);
            }
            timeText.setTextColor(timeTextColor);
            // getDimensionPixelSize already returns pixels, so the size is applied in PX units and
            // is not scaled a second time.
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,timeTextSize);
            if (!TextUtils.isEmpty(shadowText2)) {
                shadowText.setText(shadowText2);
            }
            shadowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,shadowTextSize);
            shadowText.setTextColor(shadowTextColor);
            // Recycled only after every attribute has been read; the array must not be used after
            // this.
            typedArray.recycle();
        }
    }

    public void setTimeText(String time){
        timeText.setText(time);
        invalidate();
    }
    public void setShadowText(String shadowtime){
        shadowText.setText(shadowtime);
        invalidate();
    }
    public void setTimeTextWidth(int width){
        // The requested width is first scaled to the screen by SizeUtil and then written into the
        // existing layout params. It shows once the view is next laid out.
        timeText.getLayoutParams().width=SizeUtil.getInstance(context).scaleWidth(width);
    }
    public void setShadowTextWidth(int width){
        shadowText.getLayoutParams().width=SizeUtil.getInstance(context).scaleWidth(width);
    }
    public void gettimeTextWidth(){
        // Only logs the time text's laid-out and measured widths and the shadow text's width;
        // nothing is returned.
        AppLogger.logVerbose("@@@mlcdddd"+timeText.getWidth()+"meswidth"+timeText.getMeasuredWidth()+"==="+"shadowwidth"+shadowText.getWidth());
    }

    /**
     * Uses one pixel size for both texts, so they stay the same size.
     */
    public void setTextSize(int whidth){
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,whidth);
        shadowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,whidth);
    }
}
