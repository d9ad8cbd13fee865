/*
 * CheckBox whose text size from XML or a style is multiplied by SizeUtil.screenWidthScale once, in
 * the constructor; sizes set afterwards through setTextSize keep their given value.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.ixraren.protocols.utils.SizeUtil;

public class DCheckBox extends CheckBox {
	
	public DCheckBox(Context context) {
		super(context);
		treatment(context);
	}

	public DCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		treatment(context);
	}	

	public DCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		treatment(context);
	}

	private void treatment(Context c) {	
		//textSize
		changeTextSize();
	}

	private void changeTextSize() {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize()*SizeUtil.screenWidthScale);
	}
}
