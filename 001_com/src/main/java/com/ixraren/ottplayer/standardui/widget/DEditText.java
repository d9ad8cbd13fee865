/*
 * EditText that scales its initial pixel text size once by SizeUtil.screenWidthScale and also
 * scales every later one-argument setTextSize call.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ixraren.protocols.utils.SizeUtil;

public class DEditText extends EditText {
    TypedArray typedArray;

    public DEditText(Context context) {
        super(context);
        treatment(context);

    }

    public DEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        treatment(context);

    }

    public DEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        treatment(context);
    }


    private void treatment(Context context){
        changeTextSize();
    }

    private void changeTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize()*SizeUtil.screenWidthScale);
    }

    /**
     * The one-argument form is taken as pixels, not scaled pixels: setTextSize(16) at scale 1.5
     * gives 24 px. The two-argument form passes through unscaled.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*SizeUtil.screenWidthScale);
    }
}
