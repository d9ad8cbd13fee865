/*
 * An edit row that inflates its own layout and keeps a fixed padding: a scaled 8 on the sides and
 * a scaled 16 on top and bottom. The padding is set in the constructor and set again after every
 * focus change. This is needed because the parent's focus listener swaps the background just
 * before it calls onFocusStateChanged, and a background drawable with its own padding can replace
 * the view's padding.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class EditTextUC2 extends EditTextUC {

    public EditTextUC2(Context context) {
        this(context, null);
    }

    public EditTextUC2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextUC2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int leftRightPadding = SizeUtil.getInstance(getContext()).scaleWidth(8);
        int topBottomPadding = SizeUtil.getInstance(getContext()).scaleWidth(16);
        setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_edit_text_uc2;
    }

    @Override
    public void onFocusStateChanged(boolean hasFocus) {
        //焦点改变时的属性动画
        if (hasFocus) {
            ScaleAnimationUtil.focusIn(this);
        } else {
            ScaleAnimationUtil.focusOut(this);
        }
        // Runs after the scale animation starts, so the padding set here is the one that stays
        // after the background swap.
        int leftRightPadding = SizeUtil.getInstance(getContext()).scaleWidth(8);
        int topBottomPadding = SizeUtil.getInstance(getContext()).scaleWidth(16);
        setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
    }
}
