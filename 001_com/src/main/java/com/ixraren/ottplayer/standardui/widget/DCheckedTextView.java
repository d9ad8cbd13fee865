/*
 * CheckedTextView that scales text size, height and extra line spacing by
 * SizeUtil.screenWidthScale as each is set, and scales its initial text size once in the
 * constructor.
 */
package com.ixraren.ottplayer.standardui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;

import com.ixraren.protocols.utils.SizeUtil;

public class DCheckedTextView extends CheckedTextView {
	public DCheckedTextView(Context context) {
		super(context);
		treatment(context);
	}	

	public DCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		treatment(context);
	}

	public DCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		treatment(context);
	}

	/**
	 * The unit argument is ignored and size is taken as pixels:
	 * setTextSize(TypedValue.COMPLEX_UNIT_SP, 14) at scale 2 gives 28 px, not 14 sp converted.
	 */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size*SizeUtil.screenWidthScale);
	}
	
	@Override
	public void setHeight(int pixels) {
		// The product is truncated: 45 px at scale 1.5 gives 67 px.
		super.setHeight((int) (pixels*SizeUtil.screenWidthScale));
	}
	
	@Override
	public void setLineSpacing(float add, float mult) {
		// Only the extra spacing is scaled; the multiplier is relative to the scaled text height.
		super.setLineSpacing(add*SizeUtil.screenWidthScale, mult);
	}
	
	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		// Passes the style's pixel size back through the override above so that it is scaled too.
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
