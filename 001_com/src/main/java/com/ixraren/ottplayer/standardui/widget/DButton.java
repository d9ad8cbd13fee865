/*
 * Button that, once during construction, multiplies its pixel text size by
 * SizeUtil.screenWidthScale: 20 px at a scale of 1.5 becomes 30 px. Later setTextSize calls are
 * not scaled.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ixraren.protocols.utils.SizeUtil;

public class DButton  extends Button {
	
	public DButton(Context context) {
		super(context);
		treatment(context);
	}

	public DButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		treatment(context);
	}	

	public DButton(Context context, AttributeSet attrs) {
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
}
