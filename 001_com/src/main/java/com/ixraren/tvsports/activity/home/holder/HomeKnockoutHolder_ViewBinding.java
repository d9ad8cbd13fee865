/*
 * Binds HomeKnockoutHolder's bracket RecyclerView and its loading overlay to their views, and
 * clears both fields on unbind.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class HomeKnockoutHolder_ViewBinding implements Unbinder {
  private HomeKnockoutHolder target;

  @UiThread
  public HomeKnockoutHolder_ViewBinding(HomeKnockoutHolder target, View source) {
    this.target = target;

    target.rvFinal = Utils.findRequiredViewAsType(source, R.id.rv_final, "field 'rvFinal'", RecyclerView.class);
    target.layLoading = Utils.findRequiredViewAsType(source, R.id.lay_loading, "field 'layLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeKnockoutHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFinal = null;
    target.layLoading = null;
  }
}
