/*
 * RadioButton that scales its initial pixel text size once by SizeUtil.screenWidthScale in the
 * constructor.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.ixraren.protocols.utils.SizeUtil;

public class DRadioButton extends RadioButton {
	
	public DRadioButton(Context context) {
		super(context);
		treatment(context);
	}
	
	public DRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		treatment(context);
	}	

	public DRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		treatment(context);
	}

	private void treatment(Context c){	
		//textSize
		changeTextSize();				
	}
	
	private void changeTextSize() {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize()*SizeUtil.screenWidthScale);
	}
	
	/**
	 * Only this one-argument form scales, and it treats size as pixels: 16 at scale 2 gives 32 px.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*SizeUtil.screenWidthScale);
	}
	
	/**
	 * Passes unit and size through unchanged; changeTextSize relies on this so that its already
	 * scaled size is not scaled again.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
	}
		
	private void setTextSize() {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize()*SizeUtil.screenWidthScale);
	}
}
