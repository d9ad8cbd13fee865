/*
 * TextView that takes every text size as pixels scaled by SizeUtil.screenWidthScale, scales extra
 * line spacing the same way, and rescales sizes applied by a text appearance.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixraren.protocols.utils.SizeUtil;

public class DTextView extends TextView {

	public DTextView(Context context) {
		super(context);
		treatment(context);
	}

	public DTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		treatment(context);
	}

	public DTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		treatment(context);
	}

	/**
	 * The unit is ignored: setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10) at scale 1.5 sets 15 px.
	 * The constructor passes getTextSize() here, so the XML size is scaled once.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*SizeUtil.screenWidthScale);
	}
	
	@Override
	public void setLineSpacing(float add, float mult) {
		// add is in pixels and scales with the text; mult is a ratio and stays as given.
		super.setLineSpacing(add*SizeUtil.screenWidthScale, mult);
	}
	
	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
	}

	private void treatment(Context c){	
		float textSize = getTextSize();

		//textSize
		changeTextSize(textSize);					

		//viewSize
		changeViewSize();
	}

	private void changeTextSize(float textSize) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	private void changeViewSize() {
	}
}
