/*
 * A CheckedTextView that multiplies its text size, explicit height and extra line spacing by
 * SizeUtil.screenWidthScale. Construction rescales the current pixel size once through the
 * overridden setTextSize, and setTextAppearance rescales the size that the style leaves. Because
 * every setTextSize call scales again, passing getTextSize() back in compounds: 20 px at 1.5
 * becomes 30, then 45.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;

import com.ixraren.ottplayer.util.SizeUtil;

public class DCheckedTextView extends CheckedTextView {

  public DCheckedTextView(Context context) {
    super(context);
    treatment(context);
  }

  public DCheckedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    treatment(context);
  }

  public DCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    treatment(context);
  }

  @Override
  public void setTextSize(int unit, float size) {
    // the given unit is ignored; the scaled size is always applied in pixels
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

  @Override
  public void setHeight(int pixels) {
    // For example, 100 px at a factor of 1.5 becomes 150; fractions are dropped by the int cast.
    super.setHeight((int) (pixels * SizeUtil.screenWidthScale));
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    // Only the extra spacing is scaled; the multiplier is relative to the scaled text height.
    super.setLineSpacing(SizeUtil.screenWidthScale * add, mult);
  }

  @Override
  public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);
    // Reads the size the appearance applied and sends it through the scaling override once.
    float currTextSize = getTextSize();
    setTextSize(TypedValue.COMPLEX_UNIT_PX, currTextSize);
  }

  private void treatment(Context context) {
    float size = getTextSize();
    // The size is already in pixels, so the override scales it exactly once.
    changeTextSize(size);
    changeViewSize();
  }

  private void changeTextSize(float size) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  private void changeViewSize(){
  }

}
