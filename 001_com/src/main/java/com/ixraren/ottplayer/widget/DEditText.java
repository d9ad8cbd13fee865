/*
 * An EditText whose pixel text size is multiplied once by SizeUtil.screenWidthScale at
 * construction; the one-argument setTextSize is also scaled.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ixraren.ottplayer.util.SizeUtil;

public class DEditText extends EditText {

  TypedArray typedArray;

  public DEditText(Context context) {
    super(context);
    treatment(context);
  }

  public DEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    treatment(context);
  }

  public DEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    treatment(context);
  }

  private void treatment(Context context){
    changeTextSize();
  }

  private void changeTextSize() {
    // rescale the current pixel text size by the screen width factor
    float size = getTextSize();
    // This two-argument overload is not overridden here, so the size is scaled only once.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

  /**
   * The size is taken as pixels, not the usual sp, and then scaled: 16 at a factor of 2 gives 32
   * px.
   */
  @Override
  public void setTextSize(float size) {
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

}
