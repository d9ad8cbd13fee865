/*
 * A Butter Knife binding for MessageViewFlipper that loads the two animations and the text color
 * into the target's package-private fields from the given context. There are no views or listeners
 * to release, so unbind does nothing.
 */
package com.ixraren.tvsports.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.Unbinder;

import com.ixraren.tvsports.R;

public class MessageViewFlipper_ViewBinding implements Unbinder {
  @Deprecated @UiThread
  public MessageViewFlipper_ViewBinding(MessageViewFlipper target, View source) {
    // This form only takes the context from the source view and delegates to the context-based
    // constructor.
    this(target, source.getContext());
  }

  @UiThread
  public MessageViewFlipper_ViewBinding(MessageViewFlipper target, Context context) {
    target.mInAnim = AnimationUtils.loadAnimation(context, R.anim.statusbar_bottom_in);
    target.mOutAnim = AnimationUtils.loadAnimation(context, R.anim.statusbar_top_out);
    target.mTextColor = ContextCompat.getColor(context, R.color.white_f2f2f2_60);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
