/*
 * A CheckBox whose pixel text size is multiplied once by SizeUtil.screenWidthScale when it is
 * constructed; later setTextSize calls are applied unscaled.
 */
package com.ixraren.ottplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.ixraren.ottplayer.util.SizeUtil;

public class DCheckBox extends CheckBox {

  public DCheckBox(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    treatment(context);
  }

  public DCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    treatment(context);
  }

  public DCheckBox(Context context) {
    super(context);
    treatment(context);
  }

  private void treatment(Context context){
    changeTextSize();
  }

  private void changeTextSize() {
    // rescale the current pixel text size by the screen width factor
    float size = getTextSize();
    // For example, 20 px with a factor of 1.5 becomes 30 px.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtil.screenWidthScale * size);
  }

}
