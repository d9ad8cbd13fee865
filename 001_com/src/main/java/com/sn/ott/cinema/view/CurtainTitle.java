/*
 * Shows a program title as one white line. Its pixel text size comes from DimenUtils.resetHeight
 * with a base of 40, and setProgramTitle turns a null title into empty text.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sn.ott.cinema.utils.DimenUtils;

/**
 * The program's title at the top of the curtain.
 */
public class CurtainTitle extends TextView {

    public CurtainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(context, 40));
    }

    public void setProgramTitle(String title) {
        setText(title == null ? "" : title);
    }
}
