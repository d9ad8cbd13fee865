/*
 * Fixed-size, focusable button that starts with a login label and swaps its background, text
 * colour and scale whenever focus changes. The constructor and onFocusChanged apply the same
 * scaled padding. onMeasure always reports the same scaled size, so the button's size never
 * depends on its text or its parent.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;

public class UserCenterButtonView extends Button {
	private int buttonType;
	private boolean deleteStyle;
	private boolean focused = true;

	public UserCenterButtonView(Context context) {
		this(context, null);
	}

	public UserCenterButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public UserCenterButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.btn_nor);
        setPadding(SizeUtil.getInstance(context).scale(8), SizeUtil.getInstance(context).scale(16),
                SizeUtil.getInstance(context).scale(8), SizeUtil.getInstance(context).scale(16));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.getInstance(context).scale(36));
        setTextColor(getResources().getColor(R.color.white_f2f2f2_60));
        // Default label 登录 (log in) until a caller replaces it.
        setText("登录");
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setClickable(true);
    }

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
			if(deleteStyle){
				setBackgroundResource(R.drawable.btn_delete_nor);
			}else{
				setBackgroundResource(R.drawable.detail_noborder_btn);
			}
			focused = true;
            ScaleAnimationUtil.focusIn(this);
			setTextColor(getResources().getColor(R.color.white_f2f2f2));
        } else {
			if(deleteStyle){
				setBackgroundResource(R.drawable.btn_delete_nor);
			}else{
				setBackgroundResource(R.drawable.btn_nor);
			}
            ScaleAnimationUtil.focusOut(this);
			setTextColor(getResources().getColor(R.color.white_f2f2f2_60));
        }
		// setBackgroundResource can replace the view's padding with the new drawable's own
		// padding, so the scaled 8/16 padding is reapplied after every background swap in either
		// branch.
		setPadding(SizeUtil.getInstance(getContext()).scale(8), SizeUtil.getInstance(getContext()).scale(16),
				SizeUtil.getInstance(getContext()).scale(8), SizeUtil.getInstance(getContext()).scale(16));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both measure specs are ignored and super.onMeasure is not run. The size is always 388 by
		// 126 scaled units, whatever the text or the parent offers.
		setMeasuredDimension(SizeUtil.getInstance(getContext()).scale(388), SizeUtil.getInstance(getContext()).scale(126));
	}
}
