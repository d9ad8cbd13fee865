/*
 * A TextView whose one-argument setTextSize is read as dip. Its base size comes from app-wide
 * values in CommonApplication, chosen by styled attributes. setSelectTextColor and
 * restoreTextColor switch between the current text color and a fully opaque copy of it.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;

public class TextViewDip extends TextView {
	private float baseTextSize;
	private ColorStateList selectedColors;
	private ColorStateList normalColors;

	public TextViewDip(Context context) {
		this(context, null, 0);
	}

	public TextViewDip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewDip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewDip, defStyle, 0);
		// Attribute 0 picks the base: 0 gives the master size minus 2, and any other value gives
		// the float size. A positive attribute 2 overrides both, giving pixelHeight divided by
		// that value, so 1080 / 40 gives 27. Otherwise the size is base times attribute 1, which
		// defaults to 1.
		int flag = a.getInt(0, 0);
		if (flag == 0)
			baseTextSize = CommonApplication.sTvMasterTextSize - 2;
		else
			baseTextSize = CommonApplication.sTvFloatTextSize;
		float textSizeMultiple = a.getFloat(1, 1.0f);
		float textSizeHeight = a.getFloat(2, 0);
		if (textSizeHeight > 0)
			setTextSize(CommonApplication.pixelHeight / textSizeHeight);
		else
			setTextSize(baseTextSize * textSizeMultiple);
		a.recycle();
		getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); //抗锯齿
	}

	/**
	 * Scales from the stored base rather than the current size, so repeated calls do not compound.
	 */
	public void setForcePercentage(float percentage) {
		setTextSize(baseTextSize * percentage);
	}

	@Override
	public void setTextSize(float resid) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resid);
	}

	/**
	 * 设置选中状态的文字颜色（100%不透明）
	 */
	public void setSelectTextColor() {
		// The prior color is saved for restoreTextColor. Alpha is forced to 255 and RGB is kept,
		// so 0x99F2F2F2 becomes 0xFFF2F2F2.
		normalColors = ColorStateList.valueOf(getCurrentTextColor());
		int currentTextColor = getCurrentTextColor();
		selectedColors = ColorStateList.valueOf(
				(255 << 24) | (currentTextColor & 0x00ffffff));
		setTextColor(selectedColors);
	}

	/**
	 * 恢复普通状态文字颜色
	 */
	public void restoreTextColor() {
		// Does nothing if setSelectTextColor has never been called.
		if (normalColors != null) {
			setTextColor(normalColors);
		}
	}
}
