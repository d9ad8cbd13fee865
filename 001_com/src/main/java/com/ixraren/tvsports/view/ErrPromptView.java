/*
 * A TextView that stays invisible until a result is shown: showSuccess shows a success icon with
 * no text, showError and showErrorRes show an error icon with the message, and the public success
 * field records which one was last shown.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.SizeUtil;

/**
 * 提示文案
 */
public class ErrPromptView extends TextView {
    /**
     * Written by showSuccess and showError; false before any result has been shown.
     */
    public boolean success = false;

    public ErrPromptView(Context context) {
        this(context, null);
    }

    public ErrPromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // INVISIBLE keeps the view's space in the layout, so showing a message later does not
        // shift its neighbours.
        setVisibility(INVISIBLE);
        getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        setCompoundDrawablePadding(scaleSize(12));
    }

    public void showSuccess() {
        success = true;
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_signup_result_true, 0, 0, 0);
        setText("");
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void showError(String text) {
        success = false;
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_error, 0, 0, 0);
        setText(text);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void showErrorRes(@StringRes int id) {
        // The string is resolved through the application context, not this view's context.
        showError(CommonApplication.mContext.getString(id));
    }

    private int scaleSize(int sizePixel) {
        // Converts a design-pixel size to screen pixels using the width scale factor.
        return SizeUtil.getInstance(CommonApplication.mContext).scaleWidth(sizePixel);
    }
}
