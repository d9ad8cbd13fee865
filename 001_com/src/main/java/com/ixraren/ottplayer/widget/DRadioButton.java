/*
 * A RadioButton whose pixel text size is multiplied once by SizeUtil.screenWidthScale at
 * construction. The one-argument setTextSize also scales its value as pixels, while the
 * two-argument form passes its unit and size through unchanged.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.ixraren.ottplayer.util.SizeUtil;

public class DRadioButton extends RadioButton {

  public DRadioButton(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    treatment(context);
  }

  public DRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    treatment(context);
  }

  public DRadioButton(Context context) {
    super(context);
    treatment(context);
  }

  private void treatment(Context context){
    changeTextSize();
  }

  private void changeTextSize() {
    // rescale the current pixel text size by the screen width factor
    float size = getTextSize();
    setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

  @Override
  public void setTextSize(float size) {
    // For example, 18 with a factor of 1.5 gives 27 px.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

  private void setTextSize() {
    float size = getTextSize();
    setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

  /**
   * Passes straight through, so changeTextSize, which scales before calling it, scales only once.
   */
  @Override
  public void setTextSize(int unit, float size) {
    super.setTextSize(unit, size);
  }
}
