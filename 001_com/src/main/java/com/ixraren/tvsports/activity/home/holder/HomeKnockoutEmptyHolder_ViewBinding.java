/*
 * Binds the shimmer view field of HomeKnockoutEmptyHolder to the item_shimmer view in the layout
 * and clears it on unbind.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.widget.ShimmerView;

public class HomeKnockoutEmptyHolder_ViewBinding implements Unbinder {
  private HomeKnockoutEmptyHolder target;

  @UiThread
  public HomeKnockoutEmptyHolder_ViewBinding(HomeKnockoutEmptyHolder target, View source) {
    this.target = target;

    target.shimmerView = Utils.findRequiredViewAsType(source, R.id.item_shimmer, "field 'shimmerView'", ShimmerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeKnockoutEmptyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerView = null;
  }
}
