package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixraren.ottplayer.util.SizeUtil;

public class DTextView extends TextView {

  public DTextView(Context context) {
    super(context);
    treatment(context);
  }

  public DTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    treatment(context);
  }

  public DTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    treatment(context);
  }

  /**
   * Every text size set on this view, including from the constructor and appearance changes, is
   * multiplied by the screen width scale.
   */
  @Override
  public void setTextSize(int unit, float size) {
    // the given unit is ignored; the scaled size is always applied in pixels
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    // Only the extra spacing is scaled; the multiplier is relative to the scaled text height.
    super.setLineSpacing(SizeUtil.screenWidthScale * add, mult);
  }

  @Override
  public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);
    // The appearance size is reapplied through the override so it also gets the scale.
    float currTextSize = getTextSize();
    setTextSize(TypedValue.COMPLEX_UNIT_PX, currTextSize);
  }

  /**
   * The current size passes through the overriding setTextSize, so the constructor applies the
   * scale exactly once.
   */
  private void treatment(Context context) {
    float size = getTextSize();
    changeTextSize(size);
    changeViewSize();
  }

  private void changeTextSize(float size) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  private void changeViewSize(){
  }
}
